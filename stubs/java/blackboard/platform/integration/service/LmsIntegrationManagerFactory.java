// Stand-in for the LMS platform: hands out the LMS integration manager.
package blackboard.platform.integration.service;

public class LmsIntegrationManagerFactory
{
  private static final LmsIntegrationManager INSTANCE = new LmsIntegrationManager();

  public static LmsIntegrationManager getInstance()
  {
    return INSTANCE;
  }
}
