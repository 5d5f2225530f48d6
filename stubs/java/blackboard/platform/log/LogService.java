// Stand-in for the LMS platform: the log service, writing to java.util.logging.
package blackboard.platform.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogService
{
  private static final Logger LOG = Logger.getLogger("lms");

  public void logError(String message)
  {
    LOG.severe(message);
  }

  public void logError(String message, Throwable error)
  {
    LOG.log(Level.SEVERE, message, error);
  }

  public void logWarning(String message, Throwable error)
  {
    LOG.log(Level.WARNING, message, error);
  }
}
