// Stand-in for the LMS platform: a failure reported by a platform service.
package blackboard.platform;

public class BbServiceException extends Exception
{
  public BbServiceException(String message)
  {
    super(message);
  }
}
