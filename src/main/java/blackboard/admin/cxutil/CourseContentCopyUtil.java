package blackboard.admin.cxutil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for content copied from one course to another.
 */
public class CourseContentCopyUtil
{
  /** An external id, _key_1, standing on its own (not part of a longer number). */
  private static final Pattern EXTERNAL_ID = Pattern.compile("(?<!\\d)_\\d+_\\d+(?!\\d)");

  /**
   * Replaces each external id in the text that the map holds with the id it maps to, in one pass,
   * so that a replaced id is not mapped again.
   */
  public static String resolveTextBasedMapping(Map<String, String> idMap, String text)
  {
    Matcher matcher = EXTERNAL_ID.matcher(text);
    StringBuilder out = new StringBuilder();
    while (matcher.find())
    {
      matcher.appendReplacement(out, Matcher.quoteReplacement(idMap.getOrDefault(matcher.group(), matcher.group())));
    }
    return matcher.appendTail(out).toString();
  }
}
