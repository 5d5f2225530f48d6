// Stand-in for the LMS platform: the database persistence manager.
package blackboard.persist;

public class BbPersistenceManager
{
  private final Container _container;

  public BbPersistenceManager(Container container)
  {
    _container = container;
  }

  public Container getContainer()
  {
    return _container;
  }
}
