/*
 * Tests the discussion board step of a course clone through CloneRun, which builds a clone for the
 * given areas and lets each test check what doClone did: the recorded procedure calls, StandInDb
 * rows, folders under the lms.content.dir root, and the link status list. Each test inserts the
 * rows the copy is expected to have left, and uses run.copied to record which source key became
 * which target key, so only the follow-up work is checked. That follow-up work is the order of the
 * procedures, the renewal of grading link ids, the renaming of attachment folders, and the
 * rewriting of links in copied text.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneConfig.Area;
import blackboard.admin.persist.course.impl.clone.CloneRun;
import blackboard.db.StandInDb;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class DiscussionBoardCloneOperatorTest
{
  /**
   * Points into source course SRC201 at folder _601_1; once MSG_MAIN 601 is mapped to 602, the
   * rewrite turns it into NEW_LINK, changing both the course id and the folder key.
   */
  private static final String LINK = "<a href=\"/courses/SRC201/db/_601_1/f.txt\">f</a>";
  private static final String NEW_LINK = "<a href=\"/courses/TGT202/db/_602_1/f.txt\">f</a>";
  /**
   * Folder key 777 is mapped by no run.copied call, so the rewrite can change only its course id
   * and the path is reported as unresolved.
   */
  private static final String UNKNOWN = "<img src='/courses/SRC201/db/_777_1/x.png'>";

  /**
   * Clears every table the tests insert into, so rows from one test never reach the next.
   */
  @After
  public void emptyBoards() throws Exception
  {
    for (String table : List.of("FORUM_MAIN", "MSG_MAIN", "MSG_ATTACHMENT", "gradebook_main"))
    {
      StandInDb.update("DELETE FROM " + table);
    }
  }

  /**
   * Returns column 1 of the first row; an empty result makes get(0) throw
   * IndexOutOfBoundsException, which fails the test instead of yielding null.
   */
  private static String one(String sql) throws Exception
  {
    return StandInDb.query(sql, rst -> rst.getString(1)).get(0);
  }

  @Test
  public void callsTheExactOrSeedAndGroupProceduresInOrder() throws Exception
  {
    // Each recorded call reads: name, source key 201, target key 202, max transaction count 500,
    // flag. With MEMBERSHIP_EXACT chosen, the exact procedures run course first, then group, and
    // each side ends with the user forum settings and message state copies. course_msg_main_cp
    // gets Y because DISCUSSION_CARTRIDGE is also chosen.
    CloneRun run = new CloneRun(Area.DISCUSSION_BOARD, Area.MEMBERSHIP_EXACT, Area.DISCUSSION_CARTRIDGE, Area.GROUP);
    run.clone.doClone();
    assertEquals(List.of("course_conference_main_cp 201 202 500 null", "course_forum_main_cp 201 202 500 null",
        "course_msg_main_cp 201 202 500 Y", "course_msg_attachment_cp 201 202 500 null",
        "user_forum_settings_c_cp 201 202 500 null", "user_msg_state_c_cp 201 202 500 null",
        "group_conference_main_cp 201 202 500 null", "group_forum_main_cp 201 202 500 null",
        "group_msg_main_cp 201 202 500 null", "group_msg_attachment_cp 201 202 500 null",
        "user_forum_settings_g_cp 201 202 500 null", "user_msg_state_g_cp 201 202 500 null"), run.procedureCalls());
    // All twelve calls report a single progress segment.
    assertEquals(List.of("DISCUSSION_BOARD: Discussion boards copied"), run.segments);

    // Without DISCUSSION_CARTRIDGE, the flag of course_msg_main_cp, the third call, turns from Y
    // to N.
    run = new CloneRun(Area.DISCUSSION_BOARD, Area.MEMBERSHIP_EXACT);
    run.clone.doClone();
    assertEquals("course_msg_main_cp 201 202 500 N", run.procedureCalls().get(2));

    // Without MEMBERSHIP_EXACT, the message and attachment procedures switch to their _seed_cp
    // forms and every flag is null. The user settings and message state procedures are skipped,
    // leaving eight calls.
    run = new CloneRun(Area.DISCUSSION_BOARD, Area.GROUP);
    run.clone.doClone();
    assertEquals(List.of("course_conference_main_cp 201 202 500 null", "course_forum_main_cp 201 202 500 null",
        "course_msg_main_seed_cp 201 202 500 null", "course_msg_attachment_seed_cp 201 202 500 null",
        "group_conference_main_cp 201 202 500 null", "group_forum_main_cp 201 202 500 null",
        "group_msg_main_seed_cp 201 202 500 null", "group_msg_attachment_seed_cp 201 202 500 null"), run.procedureCalls());
  }

  @Test
  public void gradedForumsAndThreadsGetNewLinkRefIdsWithTheirOutcomeDefinitions() throws Exception
  {
    // Forums 301 and 302 belong to source course 201. In target course 202, 311 is forum-graded
    // with line item LI-1, 312 is thread-graded with an empty line item, and 310 is not graded.
    StandInDb.update("INSERT INTO FORUM_MAIN (pk1, crsmain_pk1, allow_forum_grading, allow_thread_grading, "
        + "forum_grade_lineitem_pk) VALUES (301, 201, TRUE, FALSE, 'LI-1'), (302, 201, FALSE, TRUE, ''), "
        + "(310, 202, FALSE, FALSE, NULL), (311, 202, TRUE, FALSE, 'LI-1'), (312, 202, FALSE, TRUE, '')");
    StandInDb.update("INSERT INTO MSG_MAIN (pk1, forummain_pk1, linkrefid) VALUES (401, 302, 'T-1'), (402, 302, NULL), "
        + "(411, 312, 'T-1')");
    // Columns 501 and 502 sit in target course 202 and point at LI-1 and T-1; 503 sits in source
    // 201 and also points at LI-1.
    StandInDb.update("INSERT INTO gradebook_main VALUES (501, 202, 'LI-1'), (502, 202, 'T-1'), (503, 201, 'LI-1')");
    new CloneRun(Area.DISCUSSION_BOARD, Area.GRADEBOOK).clone.doClone();

    String forumLink = one("SELECT forum_grade_lineitem_pk FROM FORUM_MAIN WHERE pk1 = 311");
    // The target forum gets a fresh id, and column 501 is moved to that same value.
    assertNotEquals("LI-1", forumLink);
    assertEquals(forumLink, one("SELECT linkrefid FROM gradebook_main WHERE pk1 = 501"));
    // Source rows keep LI-1 even though they share it with the target's copies.
    assertEquals("LI-1", one("SELECT forum_grade_lineitem_pk FROM FORUM_MAIN WHERE pk1 = 301"));
    assertEquals("LI-1", one("SELECT linkrefid FROM gradebook_main WHERE pk1 = 503"));

    String threadLink = one("SELECT linkrefid FROM MSG_MAIN WHERE pk1 = 411");
    // Thread 411 likewise gets a fresh id that column 502 follows, while source message 401 keeps
    // T-1.
    assertNotEquals("T-1", threadLink);
    assertEquals(threadLink, one("SELECT linkrefid FROM gradebook_main WHERE pk1 = 502"));
    assertEquals("T-1", one("SELECT linkrefid FROM MSG_MAIN WHERE pk1 = 401"));
  }

  /**
   * Folders named _<key>_1 under <content root>/TGT202/db are renamed from a copied message's
   * source key to its target key.
   */
  @Test
  public void renamesDiscussionBoardFoldersToTheNewIds() throws Exception
  {
    File root = Files.createTempDirectory("content").toFile();
    // The clone finds the content root through this property, so setting it before doClone directs
    // the rename into the temporary folder.
    System.setProperty("lms.content.dir", root.getPath());
    File db = new File(root, "TGT202/db");
    assertTrue(new File(db, "_601_1").mkdirs());
    CloneRun run = new CloneRun(Area.DISCUSSION_BOARD);
    // Maps MSG_MAIN 601 to 602, which renames _601_1 to _602_1.
    run.copied("MSG_MAIN", 601, 602);
    run.clone.doClone();
    assertTrue(new File(db, "_602_1").isDirectory());
    assertFalse(new File(db, "_601_1").exists());
  }

  @Test
  public void rewritesLinksInCopiedForumsMessagesAndAttachments() throws Exception
  {
    StandInDb.update("INSERT INTO FORUM_MAIN (pk1, crsmain_pk1, name, description) VALUES (321, 202, 'Forum', ?)", LINK);
    StandInDb.update("INSERT INTO MSG_MAIN (pk1, forummain_pk1, subject, msg_text) VALUES (421, 321, 'Hi', ?), "
        + "(422, 321, 'Plain', 'no links'), (423, 321, 'Old', ?)", LINK, LINK);
    StandInDb.update("INSERT INTO MSG_ATTACHMENT VALUES (431, 421, ?)", LINK + UNKNOWN);
    CloneRun run = new CloneRun(Area.DISCUSSION_BOARD);
    // The procedure calls otherwise pass 500 as max_tran_count; this run lowers it to 1.
    run.config.setMaximumTransactionCount(1);
    // Only target rows listed here are rewritten: forum 321, messages 421 and 422, attachment 431.
    // The 601 to 602 mapping has no row of its own; it only lets the folder key in LINK resolve.
    run.copied("FORUM_MAIN", 320, 321);
    run.copied("MSG_MAIN", 601, 602);
    run.copied("MSG_MAIN", 420, 421);
    run.copied("MSG_MAIN", 419, 422);
    run.copied("MSG_ATTACHMENT", 430, 431);
    run.clone.doClone();

    assertEquals(NEW_LINK, one("SELECT description FROM FORUM_MAIN WHERE pk1 = 321"));
    assertEquals(NEW_LINK, one("SELECT msg_text FROM MSG_MAIN WHERE pk1 = 421"));
    assertEquals("no links", one("SELECT msg_text FROM MSG_MAIN WHERE pk1 = 422"));
    // Message 423 was never listed as copied, so its identical link stays as it was.
    assertEquals(LINK, one("SELECT msg_text FROM MSG_MAIN WHERE pk1 = 423"));
    // The known link is fully rewritten; the unknown one gets only the new course id.
    assertEquals(NEW_LINK + UNKNOWN.replace("SRC201", "TGT202"), one("SELECT attachment FROM MSG_ATTACHMENT WHERE pk1 = 431"));
    // Four entries match the four listed rows that exist (321, 421, 422, 431), including 422,
    // which has no links; the attachment comes last.
    assertEquals(4, run.clone.getLinkStatus().size());
    CSResultSet attachment = run.clone.getLinkStatus().get(3);
    assertEquals(431, attachment.getObjectId().getKey());
    // The unresolved path is reported after rewriting, so it already shows TGT202.
    assertEquals(List.of("/courses/TGT202/db/_777_1/x.png"), attachment.getUnresolvedLinks());
  }
}
