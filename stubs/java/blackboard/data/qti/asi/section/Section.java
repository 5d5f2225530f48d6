// Stand-in for the LMS platform: an assessment section; a question block's section lists its questions.
package blackboard.data.qti.asi.section;

import blackboard.persist.Id;

import java.util.List;

public class Section
{
  private final Id _id;
  private List<Id> _questionIds;

  public Section(Id id, List<Id> questionIds)
  {
    _id = id;
    _questionIds = questionIds;
  }

  public Id getId()
  {
    return _id;
  }

  public List<Id> getQuestionIds()
  {
    return _questionIds;
  }

  public void setQuestionIds(List<Id> questionIds)
  {
    _questionIds = questionIds;
  }
}
