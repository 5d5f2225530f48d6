// Stand-in for the LMS platform: saves gradebook columns in gradebook_main.
package blackboard.persist.gradebook.impl;

import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.db.StandInDb;
import blackboard.persist.PersistenceException;

public class OutcomeDefinitionDbPersister
{
  public static final class Default
  {
    public static OutcomeDefinitionDbPersister getInstance()
    {
      return new OutcomeDefinitionDbPersister();
    }
  }

  public void persist(OutcomeDefinition outcomeDefinition) throws PersistenceException
  {
    StandInDb.update("UPDATE gradebook_main SET linkrefid = ? WHERE pk1 = ?", outcomeDefinition.getLinkId(),
        outcomeDefinition.getId());
  }
}
