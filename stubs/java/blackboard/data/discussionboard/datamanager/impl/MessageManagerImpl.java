// Stand-in for the LMS platform: saves messages in MSG_MAIN.
package blackboard.data.discussionboard.datamanager.impl;

import blackboard.data.discussionboard.Message;
import blackboard.db.StandInDb;
import blackboard.persist.PersistenceException;

public class MessageManagerImpl
{
  public void save(Message message) throws PersistenceException
  {
    StandInDb.update("UPDATE MSG_MAIN SET linkrefid = ? WHERE pk1 = ?", message.getLinkRefId(), message.getId());
  }
}
