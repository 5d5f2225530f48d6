/*
 * Rewrites a membership's sourcedid id attribute in place with the batch UID of the course that
 * this integration maps to the given sourcedid source and id.
 */
package blackboard.admin.persist.integration.impl;

import blackboard.admin.data.course.IMembership;
import blackboard.data.BbAttributes;
import blackboard.data.course.Course;
import blackboard.persist.PersistenceException;
import blackboard.platform.integration.LmsIntegration;
import blackboard.platform.integration.service.CourseIntegrationManagerExFactory;

public class LmsIntegrationCourseResolver
{
  public static void resolveBatchUid(LmsIntegration integration, IMembership obj, String sourcedidSourceAttrib, String sourcedidIdAttrib)
      throws PersistenceException
  {
    BbAttributes attribs = obj.getBbAttributes();  
    String id = attribs.getString(sourcedidIdAttrib);
    String source = attribs.getString(sourcedidSourceAttrib);

    // A missing id leaves the membership untouched, but a null source is still passed to the
    // lookup.
    if (null == id) {
      return;
    }

    Course course = CourseIntegrationManagerExFactory.getInstance().getCourseBySourcedid(
        integration.getId(),
        source,
        id);

    // An unmatched sourcedid fails the whole call instead of keeping the raw id.
    if (null == course) {
      throw new PersistenceException("Could not find course with sourcedid (" +
          source + ", " + id + ")");
    }      

    // The same id attribute now holds a batch UID, while the source attribute is left as read.
    attribs.setString(sourcedidIdAttrib, course.getBatchUid());
  }
}
