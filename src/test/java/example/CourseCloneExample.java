/*
 * Builds a CloneConfig with the RUBRIC and STD_ALIGNMENT areas, pairs source course key 1 with
 * target key 2, and runs doClone. Each stage and message the progress callback receives is
 * printed, while its elapsedMillis argument is ignored.
 */
package example;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.data.course.Course;
import blackboard.persist.Id;

/** The README's example: clones a course's rubrics and standard alignments on the stand-in database. */
public class CourseCloneExample
{
  public static void main(String[] args) throws Exception
  {
    CloneConfig cfg = new CloneConfig();
    cfg.includeArea(CloneConfig.Area.RUBRIC);
    cfg.includeArea(CloneConfig.Area.STD_ALIGNMENT);
    Course source = new Course(Id.generateId(Course.DATA_TYPE, 1), "HIST101", "HIST101");
    Course target = new Course(Id.generateId(Course.DATA_TYPE, 2), "HIST101-COPY", "HIST101-COPY");
    new AdminCourseCloneOperator(cfg, source, target,
        (stage, message, elapsedMillis) -> System.out.println(stage + ": " + message)).doClone();
  }
}
