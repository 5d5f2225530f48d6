package blackboard.admin.persist.integration.impl;

import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.admin.persist.integration.LmsIntegrationLoader;
import blackboard.data.role.PortalRole;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.SimpleJoinQuery;
import blackboard.persist.impl.mapping.FilteredDbObjectMap;
import blackboard.persist.impl.mapping.annotation.AnnotationMappingFactory;
import blackboard.persist.role.impl.PortalRoleDbMap;
import blackboard.platform.integration.CourseLmsIntegration;
import blackboard.platform.integration.LmsIntegration;
import blackboard.platform.integration.service.LmsIntegrationManagerFactory;
import blackboard.platform.query.Criteria;

import java.util.List;

/**
 * Only getIntegrationByGlcId queries the database here; the other lookups go to the integration
 * manager.
 */
public class LmsIntegrationDbLoader extends AdminNewBaseDbLoader implements LmsIntegrationLoader
{
  public LmsIntegration getIntegrationByGlcId(String glcId)
          throws KeyNotFoundException, PersistenceException
  {
    // Maps only the RoleID column of the portal role, which is all the role name needs.
    FilteredDbObjectMap portalRoleMap = new FilteredDbObjectMap(PortalRoleDbMap.MAP, new String[]{"RoleID"});
    SimpleJoinQuery query = new SimpleJoinQuery(AnnotationMappingFactory.getMap(LmsIntegration.class), "li");
    // Inner join on roleId, so an integration whose roleId matches no portal role is not returned.
    query.addJoin(SimpleJoinQuery.JoinType.Inner, portalRoleMap, "role", "id", "roleId", true);
    Criteria c = query.getCriteria();
    c.add(c.equal("institutionGlcid", glcId));

    // Each row holds the joined objects in join order: the integration at index 0, the role at
    // index 1.
    List<List> list = super.loadList(query, null);
    // Uses only the first row; later rows with the same glcId are ignored.
    if (list.isEmpty())
      throw new KeyNotFoundException("No integration with glcId " + glcId);
    List integrationList = list.get(0);
    LmsIntegration integration = (LmsIntegration)integrationList.get(0);
    PortalRole role = (PortalRole)integrationList.get(1);
    // The role name is not read from the integration row; it is filled from the joined role's
    // RoleID.
    integration.setRoleName(role.getRoleID());

    return integration;
  }

  /**
   * Retrieves the CourseLmsIntegration for a Course
   *
   * @param courseId The Id of the Course
   * @return The CourseLmsIntegration object for the Course
   */
  public CourseLmsIntegration getCourseIntegration(Id courseId)
  {
    return LmsIntegrationManagerFactory.getInstance().getCourseIntegration(courseId);
  }

  /**
   * Retrieves a List of LmsIntegrations that the user is a part of
   *
   * @param sdidSource The sdidSource of the User
   * @param sdidId     The sdidId of the User
   * @return A list of the LmsIntegrations that the User is a part of
   */
  public List getIntegrationsByUsersSourcedId(String sdidSource, String sdidId) throws KeyNotFoundException,
          PersistenceException
  {
    return LmsIntegrationManagerFactory.getInstance().getIntegrationsByUsersSourcedId(sdidSource, sdidId);
  }


}
