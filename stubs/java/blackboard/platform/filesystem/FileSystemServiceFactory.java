// Stand-in for the LMS platform: the file system service, handing out each data type's file manager.
package blackboard.platform.filesystem;

import blackboard.persist.DataType;
import blackboard.platform.filesystem.manager.CourseFileManager;

public class FileSystemServiceFactory
{
  public static FileSystemServiceFactory getInstance()
  {
    return new FileSystemServiceFactory();
  }

  public CourseFileManager getFileManager(DataType dataType)
  {
    return new CourseFileManager();
  }
}
