// Stand-in for the LMS platform: a row of QTI_ASI_DATA; a question block lists its questions' keys.
package blackboard.data.qti.asi;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class AsiObject
{
  public static final DataType DATA_TYPE = new DataType(AsiObject.class);

  private final Id _id;
  private final String _questionPk1s;

  public AsiObject(Id id, String questionPk1s)
  {
    _id = id;
    _questionPk1s = questionPk1s;
  }

  public Id getId()
  {
    return _id;
  }

  /** The keys of a question block's questions, comma separated; null for anything else. */
  public String getQuestionPk1s()
  {
    return _questionPk1s;
  }
}
