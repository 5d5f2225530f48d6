package blackboard.admin.persist.course;

/**
 * Told by a course clone each time one of its stages is done.
 */
public interface CloneCallback
{
  /** The stages a clone reports. */
  enum Stage
  {
    ASSESSMENT, DISCUSSION_BOARD, RUBRIC, SETTING, STD_ALIGNMENT
  }

  void segmentFinished(Stage stage, String message, long elapsedMillis);
}
