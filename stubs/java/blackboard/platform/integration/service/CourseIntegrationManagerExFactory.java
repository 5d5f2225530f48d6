// Stand-in for the LMS platform: hands out the course integration manager.
package blackboard.platform.integration.service;

public class CourseIntegrationManagerExFactory
{
  private static final CourseIntegrationManagerEx INSTANCE = new CourseIntegrationManagerEx();

  public static CourseIntegrationManagerEx getInstance()
  {
    return INSTANCE;
  }
}
