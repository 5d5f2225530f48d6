// Stand-in for the LMS platform: a course's link to an LMS integration and its sourcedid there.
package blackboard.platform.integration;

import blackboard.persist.Id;

public class CourseLmsIntegration
{
  private final Id _courseId;
  private final Id _lmsIntegrationId;
  private final String _sourcedidSource;
  private final String _sourcedidId;

  public CourseLmsIntegration(Id courseId, Id lmsIntegrationId, String sourcedidSource, String sourcedidId)
  {
    _courseId = courseId;
    _lmsIntegrationId = lmsIntegrationId;
    _sourcedidSource = sourcedidSource;
    _sourcedidId = sourcedidId;
  }

  public Id getCourseId()
  {
    return _courseId;
  }

  public Id getLmsIntegrationId()
  {
    return _lmsIntegrationId;
  }

  public String getSourcedidSource()
  {
    return _sourcedidSource;
  }

  public String getSourcedidId()
  {
    return _sourcedidId;
  }
}
