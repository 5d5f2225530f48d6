// Stand-in for the LMS platform: a container backed by the LMS database.
package blackboard.persist;

import blackboard.db.BbDatabase;

public class DatabaseContainer implements Container
{
  private final BbDatabase _bbDatabase;

  public DatabaseContainer(BbDatabase bbDatabase)
  {
    _bbDatabase = bbDatabase;
  }

  public BbDatabase getBbDatabase()
  {
    return _bbDatabase;
  }
}
