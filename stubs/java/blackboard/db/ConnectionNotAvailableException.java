// Stand-in for the LMS platform: no database connection could be had.
package blackboard.db;

import blackboard.persist.PersistenceException;

public class ConnectionNotAvailableException extends PersistenceException
{
  public ConnectionNotAvailableException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
