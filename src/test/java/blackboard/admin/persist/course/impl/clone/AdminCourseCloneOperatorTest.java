/*
 * Runs clones through CloneRun and checks that the included areas alone decide which procedures
 * are called, with what arguments, and which stages reach the callback.
 */
package blackboard.admin.persist.course.impl.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.admin.persist.course.CloneConfig.Area;

import java.util.List;

import org.junit.Test;

public class AdminCourseCloneOperatorTest
{
  @Test
  public void callsTheRubricStandardAndSettingProceduresAndReportsEachStage() throws Exception
  {
    CloneRun run = new CloneRun(Area.RUBRIC, Area.STD_ALIGNMENT, Area.SETTING);
    // The count reaches each procedure as its fourth argument. With no flag, the recorded flag
    // column is null and prints as "null".
    run.config.setMaximumTransactionCount(50);
    run.clone.doClone();
    assertEquals(List.of("rubrics_cp 201 202 50 null", "std_alignment_cp 201 202 50 null",
        "lrn_stds_association_cp 201 202 50 null"), run.procedureCalls());
    // The sub-document association operator reports under the SETTING stage.
    assertEquals(List.of("RUBRIC: Rubrics copied", "STD_ALIGNMENT: Standard alignments copied",
        "SETTING: Standard sub-document associations copied"), run.segments);
  }

  @Test
  public void areasLeftOutAreNeitherCalledNorReported() throws Exception
  {
    // No area is included, so no operator calls a procedure or reports a stage.
    CloneRun run = new CloneRun();
    run.clone.doClone();
    assertTrue(run.procedureCalls().isEmpty());
    assertTrue(run.segments.isEmpty());
  }
}
