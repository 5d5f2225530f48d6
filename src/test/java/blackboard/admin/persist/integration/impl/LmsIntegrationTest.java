/*
 * Exercises the LMS integration loader and persister through their Default instances against rows
 * seeded once for the class: two courses, one portal role, two integrations sharing glcId GLC1,
 * and a course link for course 102. The persister test writes links for course 101 and user 7,
 * then reads them back through the loader, so both must work on the same tables. The last test has
 * LmsIntegrationCourseResolver turn a membership's course sourcedid into the course's batch uid.
 */
package blackboard.admin.persist.integration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.admin.data.course.IMembership;
import blackboard.admin.persist.integration.LmsIntegrationLoader;
import blackboard.admin.persist.integration.LmsIntegrationPersister;
import blackboard.data.BbAttributes;
import blackboard.data.course.Course;
import blackboard.db.StandInDb;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.integration.CourseLmsIntegration;
import blackboard.platform.integration.LmsIntegration;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class LmsIntegrationTest
{
  /**
   * Key 12 is North, the only GLC1 integration whose role key exists.
   */
  private static final Id INTEGRATION = Id.generateId(LmsIntegration.DATA_TYPE, 12);
  private static final Id USER = Id.generateId(new DataType(Object.class), 7);

  @BeforeClass
  public static void seed() throws Exception
  {
    StandInDb.update("INSERT INTO course_main VALUES (101, 'C101', 'BATCH_C101'), (102, 'C102', 'BATCH_C102')");
    StandInDb.update("INSERT INTO portal_role VALUES (1, 'INSTRUCTOR_ROLE', 'Instructor')");
    // Integration 11 points at role 99, which portal_role lacks, so the GLC1 lookup must pass it
    // over although it shares the glcId.
    StandInDb.update("INSERT INTO lms_integration VALUES (11, 'Lost', 99, 'GLC1'), (12, 'North', 1, 'GLC1')");
    // Links course 102 to integration 12 under source SIS with sourcedid CRS-102, which the
    // resolver test looks up.
    StandInDb.update("INSERT INTO lms_integration_course VALUES (102, 12, 'SIS', 'CRS-102')");
  }

  @Test
  public void defaultInstancesAreTheRegisteredDbClasses() throws Exception
  {
    assertTrue(LmsIntegrationLoader.Default.getInstance() instanceof LmsIntegrationDbLoader);
    assertTrue(LmsIntegrationPersister.Default.getInstance() instanceof LmsIntegrationDbPersister);
  }

  @Test
  public void loadsTheIntegrationByGlcIdWithItsRoleNameLeavingOutOneWithoutARole() throws Exception
  {
    // Only integration 12 comes back, and its role name is the second portal_role value,
    // INSTRUCTOR_ROLE, not the third.
    LmsIntegration integration = LmsIntegrationLoader.Default.getInstance().getIntegrationByGlcId("GLC1");
    assertEquals(INTEGRATION, integration.getId());
    assertEquals("North", integration.getName());
    assertEquals("INSTRUCTOR_ROLE", integration.getRoleName());

    // An unknown glcId must throw KeyNotFoundException; a null or any other return reaches fail.
    try
    {
      LmsIntegrationLoader.Default.getInstance().getIntegrationByGlcId("NO-GLC");
      fail("an unknown glcId must not be found");
    }
    catch (KeyNotFoundException e)
    {
    }
  }

  @Test
  public void persisterAndLoaderMeetInTheIntegrationManager() throws Exception
  {
    LmsIntegrationLoader loader = LmsIntegrationLoader.Default.getInstance();
    LmsIntegrationPersister persister = LmsIntegrationPersister.Default.getInstance();
    Id course = Id.generateId(Course.DATA_TYPE, 101);

    // Links course 101 to integration 12, so the loader then finds its sourcedid CRS-101.
    persister.saveCourseIntegration(new CourseLmsIntegration(course, INTEGRATION, "SIS", "CRS-101"));
    assertEquals("CRS-101", loader.getCourseIntegration(course).getSourcedidId());

    // Adds user 7 under source SIS with sourcedid U7, after which exactly one integration matches
    // SIS/U7.
    persister.addUserToLmsIntegration(USER, INTEGRATION, "jdoe", "SIS", "U7");
    List integrations = loader.getIntegrationsByUsersSourcedId("SIS", "U7");
    assertEquals(1, integrations.size());
    assertEquals(INTEGRATION, ((LmsIntegration) integrations.get(0)).getId());

    // The username jdoe is replaced by jane, checked straight in lms_integration_user.
    persister.setLmsUsername(INTEGRATION, USER, "jane");
    assertEquals(List.of("jane"), StandInDb.query("SELECT lms_username FROM lms_integration_user WHERE users_pk1 = ?",
        rst -> rst.getString(1), USER));

    // After removal, the same lookup gives an empty list rather than throwing.
    persister.removeUserFromLmsIntegration(USER, INTEGRATION);
    assertTrue(loader.getIntegrationsByUsersSourcedId("SIS", "U7").isEmpty());
  }

  @Test
  public void resolvesAMembershipsCourseSourcedidToTheCourseBatchUid() throws Exception
  {
    LmsIntegration integration = LmsIntegrationLoader.Default.getInstance().getIntegrationByGlcId("GLC1");
    BbAttributes attributes = new BbAttributes();
    // Written as a lambda, IMembership has a single abstract method, here returning the attributes
    // the test edits.
    IMembership membership = () -> attributes;

    attributes.setString("source", "SIS");
    // With a source but no sourcedid set, the id attribute stays null.
    LmsIntegrationCourseResolver.resolveBatchUid(integration, membership, "source", "id");
    assertNull(attributes.getString("id"));

    attributes.setString("id", "CRS-102");
    // CRS-102 under SIS matches the seeded link to course 102, so its batch uid BATCH_C102
    // replaces the sourcedid.
    LmsIntegrationCourseResolver.resolveBatchUid(integration, membership, "source", "id");
    assertEquals("BATCH_C102", attributes.getString("id"));

    attributes.setString("id", "NO-SUCH-COURSE");
    try
    {
      // An unmatched sourcedid throws PersistenceException and leaves the attribute unchanged.
      LmsIntegrationCourseResolver.resolveBatchUid(integration, membership, "source", "id");
      fail("an unknown sourcedid must not resolve");
    }
    catch (PersistenceException e)
    {
      assertEquals("NO-SUCH-COURSE", attributes.getString("id"));
    }
  }
}
