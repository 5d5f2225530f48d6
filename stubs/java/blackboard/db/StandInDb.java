// Stand-in for the LMS platform: runs the stand-in services' SQL on the stand-in database.
package blackboard.db;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class StandInDb
{
  public interface RowReader<T>
  {
    T read(ResultSet rst) throws SQLException, PersistenceException;
  }

  /** Runs an update and returns how many rows it changed. */
  public static int update(String sql, Object... args) throws PersistenceException
  {
    return run(sql, args, stmt -> stmt.executeUpdate());
  }

  public static <T> List<T> query(String sql, RowReader<T> reader, Object... args) throws PersistenceException
  {
    return run(sql, args, stmt -> {
      List<T> rows = new ArrayList<>();
      try (ResultSet rst = stmt.executeQuery())
      {
        while (rst.next())
        {
          rows.add(reader.read(rst));
        }
      }
      return rows;
    });
  }

  private interface Work<T>
  {
    T run(PreparedStatement stmt) throws SQLException, PersistenceException;
  }

  private static <T> T run(String sql, Object[] args, Work<T> work) throws PersistenceException
  {
    ConnectionManager manager = BbDatabase.getDefaultInstance().getConnectionManager();
    Connection con = manager.getConnection();
    try (PreparedStatement stmt = con.prepareStatement(sql))
    {
      for (int i = 0; i < args.length; i++)
      {
        if (args[i] instanceof Id)
        {
          Bb5Util.setId(stmt, i + 1, (Id) args[i]);
        }
        else
        {
          stmt.setObject(i + 1, args[i]);
        }
      }
      return work.run(stmt);
    }
    catch (SQLException e)
    {
      throw new PersistenceException(sql, e);
    }
    finally
    {
      manager.releaseConnection(con);
    }
  }
}
