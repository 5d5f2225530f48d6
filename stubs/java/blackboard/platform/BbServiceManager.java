// Stand-in for the LMS platform: the service manager that hands out the platform's services.
package blackboard.platform;

import blackboard.platform.persistence.PersistenceService;

public class BbServiceManager
{
  private static final PersistenceService PERSISTENCE_SERVICE = new PersistenceService();

  public static PersistenceService getPersistenceService()
  {
    return PERSISTENCE_SERVICE;
  }
}
