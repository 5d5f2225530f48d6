// Stand-in for the LMS platform: the conditions of a query on its main object map, joined by AND.
package blackboard.platform.query;

import blackboard.persist.Container;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Criteria
{
  public static class Criterion
  {
    private final Mapping _mapping;
    private final Object _value;

    Criterion(Mapping mapping, Object value)
    {
      _mapping = mapping;
      _value = value;
    }
  }

  private final DbObjectMap _map;
  private final String _alias;
  private final List<Criterion> _criteria = new ArrayList<>();

  public Criteria(DbObjectMap map, String alias)
  {
    _map = map;
    _alias = alias;
  }

  public Criterion equal(String name, Object value)
  {
    return new Criterion(_map.getMapping(name), value);
  }

  public void add(Criterion criterion)
  {
    _criteria.add(criterion);
  }

  /** The WHERE clause, empty when there is no condition. */
  public String toSql()
  {
    List<String> conditions = new ArrayList<>();
    for (Criterion criterion : _criteria)
    {
      conditions.add(_alias + "." + criterion._mapping.getColumns()[0] + " = ?");
    }
    return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
  }

  public void bind(Container container, PreparedStatement stmt) throws SQLException
  {
    int nPos = 1;
    for (Criterion criterion : _criteria)
    {
      nPos += criterion._mapping.marshall(container, stmt, nPos, criterion._value);
    }
  }
}
