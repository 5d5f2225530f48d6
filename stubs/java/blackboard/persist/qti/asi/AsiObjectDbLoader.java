// Stand-in for the LMS platform: loads ASI objects from QTI_ASI_DATA.
package blackboard.persist.qti.asi;

import blackboard.data.qti.asi.AsiObject;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;

public class AsiObjectDbLoader
{
  public static final class Default
  {
    public static AsiObjectDbLoader getInstance()
    {
      return new AsiObjectDbLoader();
    }
  }

  public List<AsiObject> loadQuestionBlocksByCourseId(Id courseId) throws PersistenceException
  {
    return StandInDb.query("SELECT pk1, question_pk1s FROM QTI_ASI_DATA WHERE crsmain_pk1 = ? AND question_pk1s IS NOT NULL",
        rst -> new AsiObject(Id.generateId(AsiObject.DATA_TYPE, rst.getLong(1)), rst.getString(2)), courseId);
  }
}
