// Stand-in for the LMS platform: the course content folders, under the folder the lms.content.dir
// system property names.
package blackboard.platform.filesystem.manager;

import java.io.File;

public class CourseFileManager
{
  public File getRootDirectory(String courseId)
  {
    String root = System.getProperty("lms.content.dir", new File(System.getProperty("java.io.tmpdir"), "lms-content").getPath());
    return new File(root, courseId);
  }
}
