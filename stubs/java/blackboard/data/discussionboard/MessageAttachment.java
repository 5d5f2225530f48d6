// Stand-in for the LMS platform: a message's attachment, a row of MSG_ATTACHMENT.
package blackboard.data.discussionboard;

import blackboard.persist.DataType;

public class MessageAttachment
{
  public static final DataType DATA_TYPE = new DataType(MessageAttachment.class);
}
