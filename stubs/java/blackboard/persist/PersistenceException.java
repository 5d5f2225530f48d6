// Stand-in for the LMS platform: the base persistence failure.
package blackboard.persist;

public class PersistenceException extends Exception
{
  public PersistenceException(String message)
  {
    super(message);
  }

  public PersistenceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
