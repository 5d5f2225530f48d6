// Stand-in for the LMS platform: the persistence service, holding the database persistence manager.
package blackboard.platform.persistence;

import blackboard.db.BbDatabase;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DatabaseContainer;

public class PersistenceService
{
  private final BbPersistenceManager _dbPersistenceManager =
      new BbPersistenceManager(new DatabaseContainer(BbDatabase.getDefaultInstance()));

  public BbPersistenceManager getDbPersistenceManager()
  {
    return _dbPersistenceManager;
  }
}
