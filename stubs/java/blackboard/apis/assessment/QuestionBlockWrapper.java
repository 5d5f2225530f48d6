// Stand-in for the LMS platform: edits and saves a question block's list of questions.
package blackboard.apis.assessment;

import blackboard.data.qti.asi.section.Section;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;
import java.util.stream.Collectors;

public class QuestionBlockWrapper
{
  private final Section _section;

  private QuestionBlockWrapper(Section section)
  {
    _section = section;
  }

  public static QuestionBlockWrapper createWrapper(Section section)
  {
    return new QuestionBlockWrapper(section);
  }

  public List<Id> getQuestionIds()
  {
    return _section.getQuestionIds();
  }

  public void setQuestionIds(List<Id> questionIds)
  {
    _section.setQuestionIds(questionIds);
  }

  public void persist() throws PersistenceException
  {
    String keys = _section.getQuestionIds().stream().map(id -> String.valueOf(id.getKey())).collect(Collectors.joining(","));
    StandInDb.update("UPDATE QTI_ASI_DATA SET question_pk1s = ? WHERE pk1 = ?", keys, _section.getId());
  }
}
