/*
 * Tests the assessment operator through a full clone run. It checks the sequence of procedures and
 * the cartridge flag, the renaming of id-named content folders on disk to the ids recorded in
 * tmp_key_maps, and the rewriting of stored question data. That rewriting covers embedded ids,
 * links, question block lists and the charset each stored text declares.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneConfig.Area;
import blackboard.admin.persist.course.impl.clone.CloneRun;
import blackboard.db.StandInDb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class AssessmentCloneOperatorTest
{
  /**
   * A UTF-8 text holding a non-ASCII word, the embedded id _31_1, and an image link into the
   * source course's folder _41_1.
   */
  private static final String QUESTION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><q>Résumé _31_1 "
      + "<img src=\"/courses/SRC201/assessment/_41_1/a.png\"/></q>";
  /**
   * Declares ISO-8859-1, so a rewrite must store the text in that charset and not in UTF-8.
   */
  private static final String LATIN_QUESTION = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><q>Québec _31_1</q>";

  @Test
  public void callsTheSixProceduresInOrderWithTheCartridgeFlag() throws Exception
  {
    // Including the cartridge area turns the flag on qti_asi_data_cp, the third call, into Y. The
    // other five calls take no flag, and the count is the config's default of 500.
    CloneRun run = new CloneRun(Area.ASSESSMENT, Area.ASSESSMENT_CARTRIDGE);
    run.clone.doClone();
    assertEquals(List.of("category_cp 201 202 500 null", "c_creation_setting_cp 201 202 500 null",
        "qti_asi_data_cp 201 202 500 Y", "item_category_cp 201 202 500 null",
        "course_assessment_cp 201 202 500 null", "a_creation_setting_cp 201 202 500 null"), run.procedureCalls());
    assertEquals(List.of("ASSESSMENT: Assessments copied"), run.segments);

    run = new CloneRun(Area.ASSESSMENT);
    run.clone.doClone();
    assertEquals("qti_asi_data_cp 201 202 500 N", run.procedureCalls().get(2));
  }

  @Test
  public void renamesAssessmentAndAssignmentFoldersToTheNewIds() throws Exception
  {
    File root = Files.createTempDirectory("content").toFile();
    // Points the content root at a temporary directory. The folders are created under the target
    // course id, TGT202.
    System.setProperty("lms.content.dir", root.getPath());
    File assessment = new File(root, "TGT202/assessment");
    assertTrue(new File(assessment, "_41_1").mkdirs() && new File(assessment, "_99_1").mkdirs()
        && new File(assessment, "assignment/_43_1").mkdirs());
    CloneRun run = new CloneRun(Area.ASSESSMENT);
    // Maps _41_1 to _42_1 and _43_1 to _44_1. _99_1 has no entry.
    run.copied("QTI_ASI_DATA", 41, 42);
    run.copied("QTI_ASI_DATA", 43, 44);
    run.clone.doClone();
    assertTrue(new File(assessment, "_42_1").isDirectory());
    assertFalse(new File(assessment, "_41_1").exists());
    // A folder whose id has no mapping keeps its name.
    assertTrue(new File(assessment, "_99_1").isDirectory());
    // Folders one level down, under assignment, are renamed too.
    assertTrue(new File(assessment, "assignment/_44_1").isDirectory());
  }

  @Test
  public void repointsCopiedQuestionBlocksAndRewritesCopiedQuestionData() throws Exception
  {
    // Rows 42, 44, 52 and 48 are the copies named by the mappings below. Row 52 is a block listing
    // questions 41 and 45. Row 60 holds the same text as 42 but is not among this clone's copies.
    StandInDb.update("INSERT INTO QTI_ASI_DATA VALUES (42, 202, 'Q1', NULL, ?), (44, 202, 'Q2', NULL, ?), "
        + "(52, 202, 'Block', '41,45', ?), (60, 202, 'Old', NULL, ?), (48, 202, 'Q3', NULL, ?)",
        QUESTION.getBytes(StandardCharsets.UTF_8), "<q>plain</q>".getBytes(), "<section/>".getBytes(),
        QUESTION.getBytes(StandardCharsets.UTF_8), LATIN_QUESTION.getBytes(StandardCharsets.ISO_8859_1));
    CloneRun run = new CloneRun(Area.ASSESSMENT);
    run.copied("QTI_ASI_DATA", 41, 42);
    run.copied("QTI_ASI_DATA", 43, 44);
    run.copied("QTI_ASI_DATA", 51, 52);
    run.copied("QTI_ASI_DATA", 47, 48);
    // Gives the embedded id _31_1 in the question text its new value, _32_1.
    run.copied("FILES", 31, 32);
    run.clone.doClone();

    // question 45 has no copy: it is dropped from the block and the clone has a warning
    assertEquals(List.of("42"), StandInDb.query("SELECT question_pk1s FROM QTI_ASI_DATA WHERE pk1 = 52", rst -> rst.getString(1)));
    // Block 52's list becomes 42: 41 maps to 42, and 45 has no mapping, so it is dropped and a
    // warning is set.
    assertTrue(run.config.getHadWarnings());

    List<String> data = StandInDb.query("SELECT data FROM QTI_ASI_DATA WHERE pk1 IN (42, 44, 60) ORDER BY pk1",
        rst -> new String(rst.getBytes(1), StandardCharsets.UTF_8));
    // Row 42 gets _32_1, and its link moves from SRC201 folder _41_1 to TGT202 folder _42_1. Row
    // 44 has nothing to change. Row 60 is left as it was.
    assertEquals(List.of(QUESTION.replace("_31_1", "_32_1").replace("SRC201/assessment/_41_1", "TGT202/assessment/_42_1"),
        "<q>plain</q>", QUESTION), data);
    // the rewritten text is stored in the charset that its declaration names
    assertEquals(List.of(LATIN_QUESTION.replace("_31_1", "_32_1")), StandInDb.query("SELECT data FROM QTI_ASI_DATA WHERE pk1 = 48",
        rst -> new String(rst.getBytes(1), StandardCharsets.ISO_8859_1)));
    assertEquals(4, run.clone.getLinkStatus().size());
    CSResultSet q1 = run.clone.getLinkStatus().stream().filter(r -> r.getTitle().equals("Q1")).findFirst().get();
    // Q1's only id-named folder had a mapping, so its rewritten link counts as translated.
    assertEquals(List.of("/courses/TGT202/assessment/_42_1/a.png"), q1.getTranslatedLinks());
  }
}
