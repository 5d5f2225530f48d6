/*
 * Holds the state that one clone shares with all its operators: the config, the source and target
 * courses, the callback, a random session id, and the persistence manager and database taken from
 * the platform service. Each operator copies these through the getters when it is constructed.
 * doClone then makes three passes over the operators in list order, and each pass runs on every
 * operator before the next pass starts. Operators append link statuses to a list that callers read
 * once the clone is done.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.operator.AssessmentCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.DiscussionBoardCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.RubricCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.StandardAlignmentCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.StandardSubDocumentAssociationCloneOperator;
import blackboard.data.course.Course;
import blackboard.db.BbDatabase;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DatabaseContainer;
import blackboard.platform.BbServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The start of a course clone: runs the database phase of every operator, then every content
 * directory phase, then every embedded id phase, all under one clone session id.
 */
public class AdminCourseCloneOperator
{
  private final CloneConfig _cfg;
  private final Course _srcSite;
  private final Course _tgtSite;
  private final CloneCallback _callback;
  /**
   * This is new for each instance. The clone procedures record keys under it, and the id maps read
   * back only the rows that carry it, so two clones never see each other's key maps.
   */
  private final String _sessionId = UUID.randomUUID().toString();
  private final BbPersistenceManager _pm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
  /**
   * Field initialisers run in declaration order, so _pm is already set here. A container that is
   * not a DatabaseContainer fails the cast at construction.
   */
  private final BbDatabase _bbDatabase = ((DatabaseContainer) _pm.getContainer()).getBbDatabase();
  private final List<CSResultSet> _linkStatus = new ArrayList<>();
  private final List<CloneOperator> _operators = new ArrayList<>();

  public AdminCourseCloneOperator(CloneConfig cfg, Course srcSite, Course tgtSite, CloneCallback callback)
  {
    _cfg = cfg;
    _srcSite = srcSite;
    _tgtSite = tgtSite;
    _callback = callback;
    // The order of this list is the order every phase runs in, and the order of the procedure
    // calls the tests expect.
    _operators.add(new RubricCloneOperator(this));
    _operators.add(new StandardAlignmentCloneOperator(this));
    _operators.add(new StandardSubDocumentAssociationCloneOperator(this));
    _operators.add(new AssessmentCloneOperator(this));
    _operators.add(new DiscussionBoardCloneOperator(this));
  }

  /**
   * An exception from any operator ends the clone at once: the later operators and phases do not
   * run, and nothing here undoes the work already done.
   */
  public void doClone() throws Exception
  {
    for (CloneOperator operator : _operators)
    {
      operator.doDatabaseTranslation();
    }
    for (CloneOperator operator : _operators)
    {
      operator.doContentDirectoryTranslation();
    }
    for (CloneOperator operator : _operators)
    {
      operator.doEmbeddedDatabaseIdTranslation();
    }
  }

  public CloneConfig getConfig()
  {
    return _cfg;
  }

  public Course getSourceCourse()
  {
    return _srcSite;
  }

  public Course getTargetCourse()
  {
    return _tgtSite;
  }

  public CloneCallback getCallback()
  {
    return _callback;
  }

  public String getSessionId()
  {
    return _sessionId;
  }

  public BbDatabase getBbDatabase()
  {
    return _bbDatabase;
  }

  public BbPersistenceManager getPersistenceManager()
  {
    return _pm;
  }

  /** The link status of every copied object whose links the clone rewrote. */
  public List<CSResultSet> getLinkStatus()
  {
    return _linkStatus;
  }

  /**
   * Package-private, so operators reach it only through CloneOperator.addCsLinkStatus.
   */
  void addCsLinkStatus(CSResultSet resultSet)
  {
    _linkStatus.add(resultSet);
  }
}
