package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.db.StandInDb;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.ArrayList;
import java.util.List;

/** A course clone as a caller runs it: the callback records each finished stage. */
public class CloneRun implements CloneCallback
{
  public static final Course SOURCE = new Course(Id.generateId(Course.DATA_TYPE, 201), "SRC201", "B201");
  public static final Course TARGET = new Course(Id.generateId(Course.DATA_TYPE, 202), "TGT202", "B202");

  public final List<String> segments = new ArrayList<>();
  public final CloneConfig config = new CloneConfig();
  public final AdminCourseCloneOperator clone;

  public CloneRun(CloneConfig.Area... areas)
  {
    for (CloneConfig.Area area : areas)
    {
      config.includeArea(area);
    }
    clone = new AdminCourseCloneOperator(config, SOURCE, TARGET, this);
  }

  public void segmentFinished(Stage stage, String message, long elapsedMillis)
  {
    segments.add(stage + ": " + message);
  }

  /** Records, as the host's procedures would, that this clone copied a row to a new key. */
  public void copied(String table, long oldKey, long newKey) throws PersistenceException
  {
    StandInDb.update("INSERT INTO tmp_key_maps VALUES (?, ?, ?, ?)", clone.getSessionId(), table, oldKey, newKey);
  }

  /** Each procedure this clone called, as "name src tgt count flag". */
  public List<String> procedureCalls() throws PersistenceException
  {
    return StandInDb.query("SELECT name, src_crsmain_pk1, tgt_crsmain_pk1, max_tran_count, flag "
        + "FROM clone_procedure_call WHERE session_id = ? ORDER BY pk1", rst -> rst.getString(1) + " "
        + rst.getLong(2) + " " + rst.getLong(3) + " " + rst.getInt(4) + " " + rst.getString(5), clone.getSessionId());
  }
}
