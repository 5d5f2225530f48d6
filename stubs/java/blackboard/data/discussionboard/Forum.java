// Stand-in for the LMS platform: a discussion forum, a row of FORUM_MAIN.
package blackboard.data.discussionboard;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Forum
{
  public static final DataType DATA_TYPE = new DataType(Forum.class);

  private final Id _id;

  public Forum(Id id)
  {
    _id = id;
  }

  public Id getId()
  {
    return _id;
  }
}
