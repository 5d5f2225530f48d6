/*
 * Copies learning-standard associations in a course clone by running lrn_stds_association_cp when
 * the settings area is configured. It then reports the settings stage with a message specific to
 * these associations and the elapsed time. The other translation steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

public class StandardSubDocumentAssociationCloneOperator extends CloneOperator
{
  public StandardSubDocumentAssociationCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  public void doContentDirectoryTranslation()
    throws Exception
  {
  }

  public void doDatabaseTranslation() throws Exception
  {
    // This step is gated by the settings area, not a separate standards area.
    if (!this._cfg.isAreaIncluded(CloneConfig.Area.SETTING)) {
      return;
    }

    long lStart = System.currentTimeMillis();

    executeCloneProcedure("lrn_stds_association_cp", this._cfg.getMaximumTransactionCount());
    doCallbackSegment(CloneCallback.Stage.SETTING, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.std_sub_doc_association"), System.currentTimeMillis() - lStart);
  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  public String getDirectoryTranslation(String dir)
  {
    // Returns null rather than the directory passed in.
    return null;
  }
}
