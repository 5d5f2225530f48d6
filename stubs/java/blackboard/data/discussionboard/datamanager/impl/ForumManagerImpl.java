// Stand-in for the LMS platform: loads and saves forums and their properties in FORUM_MAIN.
package blackboard.data.discussionboard.datamanager.impl;

import blackboard.data.discussionboard.Forum;
import blackboard.data.discussionboard.ForumProperties;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

public class ForumManagerImpl
{
  public List<Forum> loadByCourseId(Id courseId) throws PersistenceException
  {
    return StandInDb.query("SELECT pk1 FROM FORUM_MAIN WHERE crsmain_pk1 = ? ORDER BY pk1",
        rst -> new Forum(Id.generateId(Forum.DATA_TYPE, rst.getLong(1))), courseId);
  }

  public ForumProperties loadPropertiesById(Id forumId) throws PersistenceException
  {
    List<ForumProperties> rows = StandInDb.query("SELECT allow_forum_grading, allow_thread_grading, "
        + "forum_grade_lineitem_pk FROM FORUM_MAIN WHERE pk1 = ?", rst -> new ForumProperties(forumId,
        rst.getObject(1, Boolean.class), rst.getObject(2, Boolean.class), rst.getString(3)), forumId);
    if (rows.isEmpty())
    {
      throw new KeyNotFoundException("No forum " + forumId);
    }
    return rows.get(0);
  }

  public void saveProperties(ForumProperties properties) throws PersistenceException
  {
    StandInDb.update("UPDATE FORUM_MAIN SET forum_grade_lineitem_pk = ? WHERE pk1 = ?",
        properties.getForumGradeLineitemPk(), properties.getForumId());
  }
}
