// Stand-in for the LMS platform: the LMS integration manager, over the stand-in database.
package blackboard.platform.integration.service;

import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.annotation.AnnotationMappingFactory;
import blackboard.platform.integration.CourseLmsIntegration;
import blackboard.platform.integration.LmsIntegration;

import java.util.List;

public class LmsIntegrationManager
{
  private static final DbObjectMap MAP = AnnotationMappingFactory.getMap(LmsIntegration.class);

  public CourseLmsIntegration getCourseIntegration(Id courseId)
  {
    try
    {
      List<CourseLmsIntegration> rows = StandInDb.query(
          "SELECT lms_integration_pk1, sourcedid_source, sourcedid_id FROM lms_integration_course WHERE crsmain_pk1 = ?",
          rst -> new CourseLmsIntegration(courseId, Id.generateId(LmsIntegration.DATA_TYPE, rst.getLong(1)),
              rst.getString(2), rst.getString(3)), courseId);
      return rows.isEmpty() ? null : rows.get(0);
    }
    catch (PersistenceException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public void saveCourseIntegration(CourseLmsIntegration courseIntegration)
  {
    try
    {
      StandInDb.update("DELETE FROM lms_integration_course WHERE crsmain_pk1 = ?", courseIntegration.getCourseId());
      StandInDb.update("INSERT INTO lms_integration_course VALUES (?, ?, ?, ?)", courseIntegration.getCourseId(),
          courseIntegration.getLmsIntegrationId(), courseIntegration.getSourcedidSource(),
          courseIntegration.getSourcedidId());
    }
    catch (PersistenceException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public List<LmsIntegration> getIntegrationsByUsersSourcedId(String sdidSource, String sdidId) throws PersistenceException
  {
    return StandInDb.query("SELECT li.* FROM lms_integration li JOIN lms_integration_user u "
        + "ON u.lms_integration_pk1 = li.pk1 WHERE u.sourcedid_source = ? AND u.sourcedid_id = ?",
        rst -> (LmsIntegration) MAP.unmarshall(null, rst, null), sdidSource, sdidId);
  }

  public void addUserToLmsIntegration(Id userId, Id integId, String lmsUsername, String sdidSource, String sdidId)
      throws PersistenceException
  {
    StandInDb.update("INSERT INTO lms_integration_user VALUES (?, ?, ?, ?, ?)", userId, integId, lmsUsername,
        sdidSource, sdidId);
  }

  public void setLmsUsername(Id integId, Id userId, String lmsUsername) throws PersistenceException
  {
    if (StandInDb.update("UPDATE lms_integration_user SET lms_username = ? WHERE users_pk1 = ? AND lms_integration_pk1 = ?",
        lmsUsername, userId, integId) == 0)
    {
      throw new KeyNotFoundException("User " + userId + " is not in integration " + integId);
    }
  }

  public void removeUserFromLmsIntegration(Id userId, Id integId) throws PersistenceException
  {
    if (StandInDb.update("DELETE FROM lms_integration_user WHERE users_pk1 = ? AND lms_integration_pk1 = ?",
        userId, integId) == 0)
    {
      throw new KeyNotFoundException("User " + userId + " is not in integration " + integId);
    }
  }
}
