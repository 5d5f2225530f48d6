// Stand-in for the LMS platform: a data object's values are not valid.
package blackboard.data;

public class ValidationException extends Exception
{
  public ValidationException(String message)
  {
    super(message);
  }
}
