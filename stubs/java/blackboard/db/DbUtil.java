// Stand-in for the LMS platform: JDBC helpers.
package blackboard.db;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

public class DbUtil
{
  public static void setString(PreparedStatement stmt, int pos, String value) throws SQLException
  {
    stmt.setString(pos, value);
  }

  public static void setNString(PreparedStatement stmt, int pos, String value, boolean bOracle)
      throws SQLException
  {
    if (bOracle)
    {
      stmt.setNString(pos, value);
    }
    else
    {
      stmt.setString(pos, value);
    }
  }

  public static String getString(ResultSet rst, String column) throws SQLException
  {
    return rst.getString(column);
  }

  public static void setCalendar(PreparedStatement stmt, int pos, Calendar value) throws SQLException
  {
    stmt.setTimestamp(pos, value == null ? null : new Timestamp(value.getTimeInMillis()));
  }

  public static String getString(ResultSet rst, String column, String defaultValue) throws SQLException
  {
    String value = rst.getString(column);
    return value == null ? defaultValue : value;
  }

  public static void setBlob(BbDatabase db, PreparedStatement stmt, int pos, byte[] value) throws SQLException
  {
    stmt.setBytes(pos, value);
  }

  public static byte[] getBlob(BbDatabase db, ResultSet rst, String column) throws SQLException
  {
    return rst.getBytes(column);
  }

  public static void closeResultSet(ResultSet rst)
  {
    try
    {
      if (rst != null)
      {
        rst.close();
      }
    }
    catch (SQLException e)
    {
      // closing is best effort
    }
  }

  public static void closeStatement(Statement stmt)
  {
    try
    {
      if (stmt != null)
      {
        stmt.close();
      }
    }
    catch (SQLException e)
    {
      // closing is best effort
    }
  }

  public static String getClob(BbDatabase db, ResultSet rst, String column, String defaultValue) throws SQLException
  {
    return getString(rst, column, defaultValue);
  }

  public static void setNClob(BbDatabase db, PreparedStatement stmt, int pos, String value) throws SQLException
  {
    stmt.setCharacterStream(pos, value == null ? null : new StringReader(value));
  }
}
