/*
 * Clones rubric data during a course clone by running the rubrics_cp procedure when the rubric
 * area is configured, then reporting the rubric stage with its elapsed time. No directory or
 * embedded-id work is done here.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

public class RubricCloneOperator extends CloneOperator
{
  public RubricCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  public void doDatabaseTranslation() throws Exception
  {
    // Timing starts before the area check, but an excluded area returns without any callback.
    long lStart = System.currentTimeMillis();

    if (!this._cfg.isAreaIncluded(CloneConfig.Area.RUBRIC)) {
      return;
    }

    executeCloneProcedure("rubrics_cp", this._cfg.getMaximumTransactionCount());

    // Elapsed milliseconds cover only the procedure call.
    doCallbackSegment(CloneCallback.Stage.RUBRIC, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.rubric"), System.currentTimeMillis() - lStart);
  }

  public String getDirectoryTranslation(String dir)
  {
    // Directory names pass through unchanged.
    return dir;
  }

  public void doContentDirectoryTranslation()
    throws Exception
  {
  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }
}
