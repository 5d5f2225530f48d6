// Stand-in for the LMS platform: loads gradebook columns from gradebook_main.
package blackboard.persist.gradebook.impl;

import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.db.StandInDb;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

public class OutcomeDefinitionDbLoader
{
  public static final class Default
  {
    public static OutcomeDefinitionDbLoader getInstance()
    {
      return new OutcomeDefinitionDbLoader();
    }
  }

  public OutcomeDefinition loadByCourseIdAndLinkRefId(Id courseId, String linkRefId) throws PersistenceException
  {
    List<OutcomeDefinition> rows = StandInDb.query("SELECT pk1, linkrefid FROM gradebook_main WHERE crsmain_pk1 = ? AND linkrefid = ?",
        rst -> new OutcomeDefinition(Id.generateId(new DataType(OutcomeDefinition.class), rst.getLong(1)), rst.getString(2)),
        courseId, linkRefId);
    if (rows.isEmpty())
    {
      throw new KeyNotFoundException("No gradebook column " + linkRefId + " in course " + courseId);
    }
    return rows.get(0);
  }
}
