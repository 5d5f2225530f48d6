// Stand-in for the LMS platform: makes unique ids.
package blackboard.util;

import java.util.UUID;

public class UuidFactory
{
  public static String createFormattedUuid()
  {
    return UUID.randomUUID().toString();
  }
}
