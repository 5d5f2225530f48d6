// Stand-in for the LMS platform: maps a property onto one column; with a data type the value is an Id.
package blackboard.persist.impl.mapping;

import blackboard.db.DbUtil;
import blackboard.persist.Container;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

public class DbColumnMapping extends AbstractDbMapping
{
  private final String _column;
  private final DataType _idType;

  public DbColumnMapping(String name, String column, DataType idType, boolean bPrimaryKey)
  {
    super(name, DbMapping.Use.INPUT, DbMapping.Use.INPUT, bPrimaryKey);
    _column = column;
    _idType = idType;
  }

  public String[] getColumns()
  {
    return new String[] { _column };
  }

  public int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj) throws SQLException
  {
    if (_idType != null)
    {
      Bb5Util.setId(stmt, nStartPos, (Id) obj);
    }
    else if (obj instanceof Calendar)
    {
      DbUtil.setCalendar(stmt, nStartPos, (Calendar) obj);
    }
    else
    {
      stmt.setObject(nStartPos, obj);
    }
    return 1;
  }

  public Object unmarshall(Container container, ResultSet rst, String strTableAlias) throws SQLException
  {
    String column = buildColumnName(strTableAlias, _column);
    if (_idType == null)
    {
      return rst.getObject(column);
    }
    long key = rst.getLong(column);
    return rst.wasNull() ? null : Id.generateId(_idType, key);
  }
}
