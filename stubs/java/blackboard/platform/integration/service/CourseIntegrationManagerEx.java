// Stand-in for the LMS platform: finds courses by their sourcedid in an LMS integration.
package blackboard.platform.integration.service;

import blackboard.data.course.Course;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;

public class CourseIntegrationManagerEx
{
  /** The course with that sourcedid in the integration, or null. */
  public Course getCourseBySourcedid(Id integrationId, String sdidSource, String sdidId) throws PersistenceException
  {
    List<Course> courses = StandInDb.query("SELECT c.pk1, c.course_id, c.batch_uid FROM course_main c "
        + "JOIN lms_integration_course l ON l.crsmain_pk1 = c.pk1 "
        + "WHERE l.lms_integration_pk1 = ? AND l.sourcedid_source = ? AND l.sourcedid_id = ?",
        rst -> new Course(Id.generateId(Course.DATA_TYPE, rst.getLong(1)), rst.getString(2), rst.getString(3)),
        integrationId, sdidSource, sdidId);
    return courses.isEmpty() ? null : courses.get(0);
  }
}
