// Stand-in for the LMS platform: the LMS database, here an in-memory H2 database in SQL Server mode.
package blackboard.db;

public class BbDatabase
{
  /** The system property that sets the database URL. */
  public static final String URL_PROPERTY = "lms.db.url";

  private static final BbDatabase DEFAULT = new BbDatabase(
      System.getProperty(URL_PROPERTY, "jdbc:h2:mem:lms;MODE=MSSQLServer;DB_CLOSE_DELAY=-1"));

  private final ConnectionManager _connectionManager;

  public BbDatabase(String url)
  {
    _connectionManager = new ConnectionManager(url);
  }

  public static BbDatabase getDefaultInstance()
  {
    return DEFAULT;
  }

  public boolean isOracle()
  {
    return false;
  }

  public ConnectionManager getConnectionManager()
  {
    return _connectionManager;
  }
}
