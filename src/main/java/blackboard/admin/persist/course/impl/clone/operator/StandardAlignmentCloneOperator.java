/*
 * Copies standard alignments in a course clone: when the alignment area is configured it runs
 * std_alignment_cp with the configured transaction limit and reports the stage's elapsed time.
 * Directory and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

public class StandardAlignmentCloneOperator extends CloneOperator
{
  public StandardAlignmentCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  public void doContentDirectoryTranslation()
    throws Exception
  {
  }

  public void doDatabaseTranslation() throws Exception
  {
    if (!this._cfg.isAreaIncluded(CloneConfig.Area.STD_ALIGNMENT)) {
      return;
    }

    // Timing starts only after the area check passes, so the reported time covers just the
    // procedure.
    long lStart = System.currentTimeMillis();

    executeCloneProcedure("std_alignment_cp", this._cfg.getMaximumTransactionCount());

    doCallbackSegment(CloneCallback.Stage.STD_ALIGNMENT, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.std_alignment"), System.currentTimeMillis() - lStart);
  }

  public void doEmbeddedDatabaseIdTranslation()
    throws Exception
  {
  }

  public String getDirectoryTranslation(String dir)
  {
    // Returns null rather than the directory passed in.
    return null;
  }
}
