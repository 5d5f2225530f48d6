// Stand-in for the LMS platform: a select over one object map, with filters and orders; a subclass
// writes the statement and run() turns each row into the map's data object.
package blackboard.persist.impl;

import blackboard.persist.Container;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.platform.BbServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public abstract class SimpleSelectQuery
{
  /** A filter on a mapped property: 1 equal, 2 LIKE, 3 IS NULL, 4 IS NOT NULL, 5 <=, 6 >=. */
  public static class Where
  {
    public final String _strName;
    public final int _type;
    public final Object _obj;

    Where(String strName, int type, Object obj)
    {
      _strName = strName;
      _type = type;
      _obj = obj;
    }
  }

  public static class OrderBy
  {
    public final String _strName;
    public final boolean _bAscending;

    OrderBy(String strName, boolean bAscending)
    {
      _strName = strName;
      _bAscending = bAscending;
    }
  }

  protected final DbObjectMap _map;
  protected final String _alias;
  protected final List<Where> _whereList = new ArrayList<>();
  protected final List<OrderBy> _orderByList = new ArrayList<>();

  protected SimpleSelectQuery(DbObjectMap map, String alias)
  {
    _map = map;
    _alias = alias;
  }

  public void addWhere(String name, Object value)
  {
    _whereList.add(new Where(name, 1, value));
  }

  public void addLikeWhere(String name, String pattern)
  {
    _whereList.add(new Where(name, 2, pattern));
  }

  public void addIsNullWhere(String name)
  {
    _whereList.add(new Where(name, 3, null));
  }

  public void addIsNotNullWhere(String name)
  {
    _whereList.add(new Where(name, 4, null));
  }

  public void addLessThanOrEqualWhere(String name, Object value)
  {
    _whereList.add(new Where(name, 5, value));
  }

  public void addGreaterThanOrEqualWhere(String name, Object value)
  {
    _whereList.add(new Where(name, 6, value));
  }

  public void addOrderBy(String name, boolean bAscending)
  {
    _orderByList.add(new OrderBy(name, bAscending));
  }

  public Container getContainer()
  {
    return BbServiceManager.getPersistenceService().getDbPersistenceManager().getContainer();
  }

  protected abstract Statement prepareStatement(Connection con) throws SQLException, PersistenceException;

  protected Object processRow(ResultSet rst) throws SQLException
  {
    return _map.unmarshall(getContainer(), rst, null);
  }

  /** Runs the query on the connection and returns one object a row. */
  public List<Object> run(Connection con) throws SQLException, PersistenceException
  {
    List<Object> results = new ArrayList<>();
    try (PreparedStatement stmt = (PreparedStatement) prepareStatement(con); ResultSet rst = stmt.executeQuery())
    {
      while (rst.next())
      {
        results.add(processRow(rst));
      }
    }
    return results;
  }
}
