// Stand-in for the LMS platform: turns a stored ASI object into its data object.
package blackboard.data.qti.asi;

import blackboard.data.qti.asi.section.Section;
import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

public class AsiObjects
{
  /** A question block becomes its Section; any other object is returned as it is. */
  public static Object invert(AsiObject asiObject)
  {
    if (asiObject.getQuestionPk1s() == null)
    {
      return asiObject;
    }
    List<Id> questionIds = new ArrayList<>();
    for (String key : asiObject.getQuestionPk1s().split(","))
    {
      if (!key.isEmpty())
      {
        questionIds.add(Id.generateId(AsiObject.DATA_TYPE, Long.parseLong(key)));
      }
    }
    return new Section(asiObject.getId(), questionIds);
  }
}
