// Stand-in for the LMS platform: a forum's grading settings.
package blackboard.data.discussionboard;

import blackboard.persist.Id;

public class ForumProperties
{
  private final Id _forumId;
  private final Boolean _allowForumGrading;
  private final Boolean _allowThreadGrading;
  private String _forumGradeLineitemPk;

  public ForumProperties(Id forumId, Boolean allowForumGrading, Boolean allowThreadGrading, String forumGradeLineitemPk)
  {
    _forumId = forumId;
    _allowForumGrading = allowForumGrading;
    _allowThreadGrading = allowThreadGrading;
    _forumGradeLineitemPk = forumGradeLineitemPk;
  }

  public Id getForumId()
  {
    return _forumId;
  }

  public Boolean getAllowForumGrading()
  {
    return _allowForumGrading;
  }

  public Boolean getAllowThreadGrading()
  {
    return _allowThreadGrading;
  }

  public String getForumGradeLineitemPk()
  {
    return _forumGradeLineitemPk;
  }

  public void setForumGradeLineitemPk(String forumGradeLineitemPk)
  {
    _forumGradeLineitemPk = forumGradeLineitemPk;
  }
}
