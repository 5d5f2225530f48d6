package blackboard.admin.persist.integration;

import blackboard.data.ValidationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.BbServiceManager;
import blackboard.platform.integration.CourseLmsIntegration;

/**
 * Persister contract for course and user membership data of LMS integrations.
 * saveCourseIntegration declares no checked exceptions, unlike the user membership methods.
 */
public interface LmsIntegrationPersister extends Persister
{
  /**
   * The Module type handle
   */
  public static final String TYPE = "LmsIntegrationPersister";


  /**
   * Saves the CourseLmsIntegration into the Database
   *
   * @param courseIntegration The CourseLmsIntegration to save
   */
  public void saveCourseIntegration(CourseLmsIntegration courseIntegration);

  /**
   * @param userId  - The user id of the user being removed
   * @param integId - The Lms Integration Id (pk1)
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public void removeUserFromLmsIntegration(Id userId, Id integId) throws KeyNotFoundException, PersistenceException, ValidationException;

  /**
   * Adds the user to the Lms Integration
   *
   * @param userId          - The user Id (pk1)
   * @param integId         - The Lms Integration Id (pk1)
   * @param lmsUsername     - The username of the user in the LMS
   * @param sdidSource      - The sourcedid source of the user in the LMS (Optional)
   * @param sdidId          - The sourcedid id of the user in the LMS (Optional)
   * @throws PersistenceException
   * @throws ValidationException
   */
  void addUserToLmsIntegration(Id userId, Id integId, String lmsUsername, String sdidSource, String sdidId) throws PersistenceException, ValidationException;


  /**
   * Sets the lms username for a user on the LMS Integration
   *
   * @param integId         - The Lms Integration Id (pk1)
   * @param userId          - The user Id (pk1)
   * @param lmsUsername     - The username of the user in the LMS
   * @throws KeyNotFoundException
   * @throws ValidationException
   * @throws PersistenceException
   */
  public void setLmsUsername(Id integId, Id userId, String lmsUsername) throws KeyNotFoundException, ValidationException, PersistenceException;

  /**
   * Default Persister
   */
  public static final class Default
  {
    /**
     * Looks the persister up again on every call; nothing is cached here.
     */
    public static LmsIntegrationPersister getInstance() throws PersistenceException
    {
      // Uses this interface's TYPE, not the loader's, and the cast assumes the persister
      // registered under it implements this interface.
      return (LmsIntegrationPersister)BbServiceManager.getPersistenceService().getDbPersistenceManager()
          .getPersister(TYPE);
    }
  }
}
