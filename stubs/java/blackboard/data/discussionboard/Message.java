// Stand-in for the LMS platform: a discussion message, a row of MSG_MAIN.
package blackboard.data.discussionboard;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Message
{
  public static final DataType DATA_TYPE = new DataType(Message.class);

  private final Id _id;
  private String _linkRefId;

  public Message(Id id, String linkRefId)
  {
    _id = id;
    _linkRefId = linkRefId;
  }

  public Id getId()
  {
    return _id;
  }

  public String getLinkRefId()
  {
    return _linkRefId;
  }

  public void setLinkRefId(String linkRefId)
  {
    _linkRefId = linkRefId;
  }
}
