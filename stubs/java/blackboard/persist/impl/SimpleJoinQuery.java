// Stand-in for the LMS platform: a select over a main object map joined to others; each row comes
// back as a list of the main object and each joined object asked for, in join order.
package blackboard.persist.impl;

import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.platform.query.Criteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SimpleJoinQuery extends SimpleSelectQuery
{
  public enum JoinType
  {
    Inner(" INNER JOIN ");

    private final String _sql;

    JoinType(String sql)
    {
      _sql = sql;
    }
  }

  private static class Join
  {
    final DbObjectMap _map;
    final String _alias;
    final String _sql;
    final boolean _bInResult;

    Join(DbObjectMap map, String alias, String sql, boolean bInResult)
    {
      _map = map;
      _alias = alias;
      _sql = sql;
      _bInResult = bInResult;
    }
  }

  private final List<Join> _joins = new ArrayList<>();
  private final Criteria _criteria;

  public SimpleJoinQuery(DbObjectMap map, String alias)
  {
    super(map, alias);
    _criteria = new Criteria(map, alias);
  }

  /** Joins map on its joinKey property equal to the main map's parentKey property. */
  public void addJoin(JoinType type, DbObjectMap map, String alias, String joinKey, String parentKey, boolean bInResult)
  {
    String sql = type._sql + map.getTableName() + " " + alias + " ON " + alias + "."
        + map.getMapping(joinKey).getColumns()[0] + " = " + _alias + "." + _map.getMapping(parentKey).getColumns()[0];
    _joins.add(new Join(map, alias, sql, bInResult));
  }

  public Criteria getCriteria()
  {
    return _criteria;
  }

  private static void appendColumns(StringBuilder sql, DbObjectMap map, String alias)
  {
    for (Mapping mapping : map.getMappings())
    {
      for (String column : mapping.getColumns())
      {
        sql.append(sql.length() > 7 ? ", " : "").append(alias).append('.').append(column)
            .append(" AS ").append(alias).append('_').append(column);
      }
    }
  }

  @Override
  protected Statement prepareStatement(Connection con) throws SQLException
  {
    StringBuilder sql = new StringBuilder("SELECT ");
    appendColumns(sql, _map, _alias);
    for (Join join : _joins)
    {
      if (join._bInResult)
      {
        appendColumns(sql, join._map, join._alias);
      }
    }
    sql.append(" FROM ").append(_map.getTableName()).append(' ').append(_alias);
    for (Join join : _joins)
    {
      sql.append(join._sql);
    }
    PreparedStatement stmt = con.prepareStatement(sql.append(_criteria.toSql()).toString());
    _criteria.bind(getContainer(), stmt);
    return stmt;
  }

  @Override
  protected Object processRow(ResultSet rst) throws SQLException
  {
    List<Object> row = new ArrayList<>();
    row.add(_map.unmarshall(getContainer(), rst, _alias));
    for (Join join : _joins)
    {
      if (join._bInResult)
      {
        row.add(join._map.unmarshall(getContainer(), rst, join._alias));
      }
    }
    return row;
  }
}
