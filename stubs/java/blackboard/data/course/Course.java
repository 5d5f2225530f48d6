// Stand-in for the LMS platform: a course, a row of course_main.
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Unlike the platform's Course, these three values have no setters.
 */
public class Course
{
  public static final DataType DATA_TYPE = new DataType(Course.class);

  private Id _id;
  private String _courseId;
  private String _batchUid;

  public Course(Id id, String courseId, String batchUid)
  {
    _id = id;
    _courseId = courseId;
    _batchUid = batchUid;
  }

  public Id getId()
  {
    return _id;
  }

  public String getCourseId()
  {
    return _courseId;
  }

  public String getBatchUid()
  {
    return _batchUid;
  }
}
