package blackboard.admin.snapshot.config;

import java.util.ResourceBundle;

/**
 * Gives the administrative module's messages, from its message bundle.
 */
public class ConfigurationManager
{
  private static final String BUNDLE = "blackboard.admin.snapshot.config.messages";

  public static String getGlobalLocaleExceptionMessage(String key)
  {
    return ResourceBundle.getBundle(BUNDLE).getString(key);
  }
}
