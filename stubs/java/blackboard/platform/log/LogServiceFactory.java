// Stand-in for the LMS platform: hands out the log service.
package blackboard.platform.log;

public class LogServiceFactory
{
  private static final LogService INSTANCE = new LogService();

  public static LogService getInstance()
  {
    return INSTANCE;
  }
}
