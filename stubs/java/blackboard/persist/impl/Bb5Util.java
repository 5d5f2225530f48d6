// Stand-in for the LMS platform: binds and reads ids as row keys.
package blackboard.persist.impl;

import blackboard.persist.Container;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class Bb5Util
{
  public static void setId(PreparedStatement stmt, int pos, Id id) throws SQLException
  {
    if (id == null)
    {
      stmt.setNull(pos, Types.BIGINT);
    }
    else
    {
      stmt.setLong(pos, id.getKey());
    }
  }

  public static Id unmarshallId(ResultSet rst, int column, DataType dataType, Container container) throws SQLException
  {
    long key = rst.getLong(column);
    return rst.wasNull() ? null : Id.generateId(dataType, key);
  }
}
