// Stand-in for the LMS platform: hands out and releases database connections; the first connection
// runs the stand-in schema.
package blackboard.db;

import org.h2.tools.RunScript;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionManager
{
  private final String _url;
  private boolean _schemaLoaded = false;

  ConnectionManager(String url)
  {
    _url = url;
  }

  public synchronized Connection getConnection() throws ConnectionNotAvailableException
  {
    try
    {
      Connection con = DriverManager.getConnection(_url);
      if (!_schemaLoaded)
      {
        try (Reader schema = new InputStreamReader(
            ConnectionManager.class.getResourceAsStream("lms-schema.sql"), StandardCharsets.UTF_8))
        {
          RunScript.execute(con, schema);
        }
        _schemaLoaded = true;
      }
      return con;
    }
    catch (Exception e)
    {
      throw new ConnectionNotAvailableException("No connection to " + _url, e);
    }
  }

  public void releaseConnection(Connection con)
  {
    try
    {
      if (con != null)
      {
        con.close();
      }
    }
    catch (SQLException e)
    {
      // a connection that fails to close is dropped all the same
    }
  }
}
