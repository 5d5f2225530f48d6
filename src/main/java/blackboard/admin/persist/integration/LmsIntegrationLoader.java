package blackboard.admin.persist.integration;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.BbServiceManager;
import blackboard.platform.integration.CourseLmsIntegration;
import blackboard.platform.integration.LmsIntegration;

import java.util.List;

/**
 * Loader contract for LMS integration records. Implementations are looked up by TYPE through the
 * database persistence manager, so TYPE must match the registered loader name.
 */
public interface LmsIntegrationLoader extends Loader
{
  /**
   * The loader type name
   */
  public static final String TYPE = "LmsIntegrationLoader";

  
  /**
   * 
   * @param glcId - the institution id in the GLC
   * @return the LmsIntegration with the specified id
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  
  LmsIntegration getIntegrationByGlcId(String glcId) throws KeyNotFoundException, PersistenceException;

  /**
   * @param courseId the course pk1 to retrieve the LMS integration for
   * @return the courseLmsIntegration
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  CourseLmsIntegration getCourseIntegration(Id courseId) throws KeyNotFoundException,
      PersistenceException;

  /**
   * Retrieves a List of LmsIntegrations that the user is a part of
   *
   * @param sdidSource The sdidSource of the User
   * @param sdidId     The sdidId of the User
   * @return A list of the LmsIntegrations that the User is a part of
   */
  List getIntegrationsByUsersSourcedId(String sdidSource, String sdidId) throws KeyNotFoundException, PersistenceException;


  /**
   * Default Loader
   */
  public static final class Default
  {
    /**
     * Looks the loader up again on every call; nothing is cached here.
     */
    public static LmsIntegrationLoader getInstance() throws PersistenceException
    {
      // The cast assumes the loader registered under TYPE implements this interface; any other
      // registration fails here with ClassCastException.
      return (LmsIntegrationLoader) BbServiceManager.getPersistenceService().getDbPersistenceManager().getLoader(TYPE);
    }
  }
}
