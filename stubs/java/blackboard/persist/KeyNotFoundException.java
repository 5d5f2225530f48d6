// Stand-in for the LMS platform: no row has the key asked for.
package blackboard.persist;

public class KeyNotFoundException extends PersistenceException
{
  public KeyNotFoundException(String message)
  {
    super(message);
  }
}
