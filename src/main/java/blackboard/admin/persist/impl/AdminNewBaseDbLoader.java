package blackboard.admin.persist.impl;

import blackboard.db.ConnectionManager;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.SimpleSelectQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Base of the administrative loaders: runs a query on a connection and returns its rows.
 */
public abstract class AdminNewBaseDbLoader
{
  /**
   * Runs the query and returns one object a row. With a null connection one is taken from the
   * query's database and released afterwards; a connection passed in is left open.
   */
  protected List loadList(SimpleSelectQuery query, Connection con) throws PersistenceException
  {
    ConnectionManager manager = ((DatabaseContainer) query.getContainer()).getBbDatabase().getConnectionManager();
    Connection useCon = (con != null) ? con : manager.getConnection();
    try
    {
      return query.run(useCon);
    }
    catch (SQLException e)
    {
      throw new PersistenceException("Query failed", e);
    }
    finally
    {
      if (con == null)
      {
        manager.releaseConnection(useCon);
      }
    }
  }
}
