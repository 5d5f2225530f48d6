// Stand-in for the LMS platform: a value breaks a constraint of the object that would hold it.
package blackboard.db;

import blackboard.persist.PersistenceException;

public class ConstraintViolationException extends PersistenceException
{
  public ConstraintViolationException(String message)
  {
    super(message);
  }
}
