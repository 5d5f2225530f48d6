package blackboard.admin.persist.integration.impl;

import blackboard.admin.persist.integration.LmsIntegrationPersister;
import blackboard.data.ValidationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.NewBaseDbPersister;
import blackboard.platform.integration.CourseLmsIntegration;
import blackboard.platform.integration.service.LmsIntegrationManagerFactory;

/**
 * Every operation is handed to the manager from LmsIntegrationManagerFactory, which is fetched on
 * each call; this class writes nothing itself.
 */
public class LmsIntegrationDbPersister extends NewBaseDbPersister implements LmsIntegrationPersister
{

  /**
   * Saves the CourseLmsIntegration into the Database
   *
   * @param courseIntegration The CourseLmsIntegration to save
   */
  public void saveCourseIntegration(CourseLmsIntegration courseIntegration)
  {
    LmsIntegrationManagerFactory.getInstance().saveCourseIntegration(courseIntegration);
  }

  /**
   * @param userId  - The user id of the user being removed
   * @param integId - The Lms Integration Id (pk1)
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  @Override
  public void removeUserFromLmsIntegration(Id userId, Id integId) throws KeyNotFoundException, PersistenceException, ValidationException
  {
    // Takes userId first, then integId, the same order as addUserToLmsIntegration.
    LmsIntegrationManagerFactory.getInstance().removeUserFromLmsIntegration(userId, integId);
  }


  /**
   * Adds the user to the Lms Integration
   *
   * @param userId      - The user Id (pk1)
   * @param integId     - The Lms Integration Id (pk1)
   * @param lmsUsername - The username of the user in the LMS
   * @param sdidSource  - The sourcedid source of the user in the LMS (Optional)
   * @param sdidId      - The sourcedid id of the user in the LMS (Optional)
   * @throws PersistenceException
   * @throws ValidationException
   */
  public void addUserToLmsIntegration(Id userId, Id integId, String lmsUsername, String sdidSource, String sdidId) throws PersistenceException, ValidationException
  {
    // sdidSource and sdidId are optional and passed through unchanged.
    LmsIntegrationManagerFactory.getInstance().addUserToLmsIntegration(userId, integId, lmsUsername, sdidSource, sdidId);
  }


  /**
   * Sets the lms username for a user on the LMS Integration
   *
   * @param integId     - The Lms Integration Id (pk1)
   * @param userId      - The user Id (pk1)
   * @param lmsUsername - The username of the user in the LMS
   * @throws KeyNotFoundException
   * @throws ValidationException
   * @throws PersistenceException
   */
  @Override
  public void setLmsUsername(Id integId, Id userId, String lmsUsername) throws KeyNotFoundException, ValidationException, PersistenceException
  {
    // Unlike add and remove, integId comes first here. Both are Id, so swapped arguments still
    // compile and would target the wrong records.
    LmsIntegrationManagerFactory.getInstance().setLmsUsername(integId, userId, lmsUsername);
  }

}
