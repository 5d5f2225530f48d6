// Stand-in for the LMS platform: string helpers.
package blackboard.util;

import java.util.Objects;

public class StringUtil
{
  public static boolean isEmpty(String value)
  {
    return value == null || value.isEmpty();
  }

  public static boolean notEmpty(String value)
  {
    return !isEmpty(value);
  }

  public static boolean isEqual(String first, String second)
  {
    return Objects.equals(first, second);
  }
}
