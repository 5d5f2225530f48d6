// Stand-in for the LMS platform: loads messages from MSG_MAIN.
package blackboard.persist.discussionboard;

import blackboard.data.discussionboard.Message;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

public class MessageDbLoader
{
  public static final class Default
  {
    public static MessageDbLoader getInstance()
    {
      return new MessageDbLoader();
    }
  }

  private static final String SELECT = "SELECT pk1, linkrefid FROM MSG_MAIN WHERE forummain_pk1 = ?";

  private static List<Message> load(String sql, Object... args) throws PersistenceException
  {
    return StandInDb.query(sql, rst -> new Message(Id.generateId(Message.DATA_TYPE, rst.getLong(1)), rst.getString(2)), args);
  }

  public List<Message> loadByForumId(Id forumId) throws PersistenceException
  {
    return load(SELECT + " ORDER BY pk1", forumId);
  }

  public Message loadByForumIdAndLinkRefId(Id forumId, String linkRefId) throws PersistenceException
  {
    List<Message> messages = load(SELECT + " AND linkrefid = ? ORDER BY pk1", forumId, linkRefId);
    if (messages.isEmpty())
    {
      throw new KeyNotFoundException("No message " + linkRefId + " in forum " + forumId);
    }
    return messages.get(0);
  }
}
