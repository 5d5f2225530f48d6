/*
 * Copies a course's discussion board into a target course as one sub-operator of a larger course
 * clone. doDatabaseTranslation runs named stored procedures for course forums, and for group
 * forums when groups are included. Each copy uses either the full procedures, which also copy
 * per-user forum settings and message state, or the seed procedures, depending on the
 * exact-membership option. It then gives graded forums and threads in the target fresh link ref
 * ids and reports its elapsed time through the callback. doContentDirectoryTranslation and
 * doEmbeddedDatabaseIdTranslation later fix paths and embedded links in the copied rows. All
 * methods read the inherited fields _cfg, _srcSite, _tgtSite, _bbDatabase and _pm.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.discussionboard.Forum;
import blackboard.data.discussionboard.ForumProperties;
import blackboard.data.discussionboard.Message;
import blackboard.data.discussionboard.MessageAttachment;
import blackboard.data.discussionboard.datamanager.impl.ForumManagerImpl;
import blackboard.data.discussionboard.datamanager.impl.MessageManagerImpl;
import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.discussionboard.MessageDbLoader;
import blackboard.persist.gradebook.impl.OutcomeDefinitionDbLoader;
import blackboard.persist.gradebook.impl.OutcomeDefinitionDbPersister;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * This class handles cloning discussion board data.
 */
public class DiscussionBoardCloneOperator extends CloneOperator
{
  /**
   * Constructor
   * 
   * @param parentOperator This clone operator is a sub-operator 
   * (identifies the top level clone operator).
   */
  public DiscussionBoardCloneOperator(AdminCourseCloneOperator parentOperator){
    // Only the parent operator is passed up; the configuration, courses and database used by the
    // other methods are inherited fields, not set in this constructor.
    super(parentOperator);
  }

  /**
   * Runs the discussion board cloning stored procedures and then
   * gives graded content in the target course its own link ref ids.
   */
  public void doDatabaseTranslation() throws Exception
  {

    // The start time is taken before the area check, but an excluded discussion board returns
    // early, so no callback segment is reported in that case.
    long lStart = System.currentTimeMillis();    
    //Eliminate using the stored procedures if the Discussion Board is excluded
    if(!_cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_BOARD))
      return;

    // Start with the forum information
    executeCloneProcedure("course_conference_main_cp", _cfg.getMaximumTransactionCount());
    // Conference rows are copied before forum rows, and both before any message procedures. Every
    // procedure call here passes the configured maximum transaction count as its second argument.
    executeCloneProcedure("course_forum_main_cp", _cfg.getMaximumTransactionCount());

    // Exact membership copies all messages and attachments plus each user's forum settings and
    // message read state; otherwise only the seed procedures run and no per-user state is copied.
    if( _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT)){
      // The flag is "Y" only when the discussion cartridge area is also included, and only
      // course_msg_main_cp receives it; the group message procedures take no flag.
      String flag = "N";
      if(_cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_CARTRIDGE)) {
        flag = "Y";
      }
      executeCloneProcedure("course_msg_main_cp", _cfg.getMaximumTransactionCount(), flag);
      executeCloneProcedure("course_msg_attachment_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("user_forum_settings_c_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("user_msg_state_c_cp", _cfg.getMaximumTransactionCount());

    }else{
      executeCloneProcedure("course_msg_main_seed_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("course_msg_attachment_seed_cp", _cfg.getMaximumTransactionCount());

    }

    // Group conferences and forums are copied only when the group area is included, with the same
    // exact-membership or seed split as course forums.
    if(_cfg.isAreaIncluded(CloneConfig.Area.GROUP)){
      executeCloneProcedure("group_conference_main_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("group_forum_main_cp", _cfg.getMaximumTransactionCount());

      if( _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT)){
        executeCloneProcedure("group_msg_main_cp", _cfg.getMaximumTransactionCount());
        executeCloneProcedure("group_msg_attachment_cp", _cfg.getMaximumTransactionCount());
        executeCloneProcedure("user_forum_settings_g_cp", _cfg.getMaximumTransactionCount());
        executeCloneProcedure("user_msg_state_g_cp", _cfg.getMaximumTransactionCount());
      }else{
        executeCloneProcedure("group_msg_main_seed_cp", _cfg.getMaximumTransactionCount());
        executeCloneProcedure("group_msg_attachment_seed_cp", _cfg.getMaximumTransactionCount());
      }
    }
    
    // Runs after every procedure, because it loads the forums the procedures just created in the
    // target course.
    doLinkrefIdCheck();

    // Report the finished segment through the callback
    doCallbackSegment(CloneCallback.Stage.DISCUSSION_BOARD, 
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.discussionboard"), 
        System.currentTimeMillis() - lStart);
  }

  /**
   * Graded forums and graded threads copied into the target course still
   * carry the link ref ids of the source course; they get new ones here,
   * along with the matching outcome definitions.
   * 
   * @throws PersistenceException 
   * @throws ValidationException 
   */
  private void doLinkrefIdCheck() throws PersistenceException, ValidationException
  {
    // Both forum lists are loaded once and reused for every source forum, so each target forum is
    // matched against all graded source forums.
    Course srcCrs = _srcSite;
    Course tgtCrs = _tgtSite;
    List<Forum> srcForums = null;
    List<Forum> tgtForums = null;

    ForumManagerImpl forumMgr = new ForumManagerImpl();
    srcForums = forumMgr.loadByCourseId(srcCrs.getId());
    tgtForums = forumMgr.loadByCourseId(tgtCrs.getId());
    
    // A null or empty list on either side leaves nothing to relink, so the check stops here.
    if (null == srcForums || srcForums.size() <= 0)
      return;
    if (null == tgtForums || tgtForums.size() <= 0)
      return;
    
    // Forum grading takes precedence: a forum with both forum and thread grading only goes through
    // the forum path. Thread grading is handled only when the gradebook area is included, while
    // the forum path runs regardless and checks the gradebook itself.
    for (Forum sf : srcForums)
    {
      ForumProperties sfp = forumMgr.loadPropertiesById(sf.getId());
      
      // Check for graded forums
      if (sfp.getAllowForumGrading() != null  && sfp.getAllowForumGrading()
          && !"".equals(sfp.getForumGradeLineitemPk()))
      {
        doGradedForumLinkrefIdCheck(sfp,tgtCrs,tgtForums, forumMgr);
      }
      // Check for graded threads on the forum
      else if (sfp.getAllowThreadGrading() != null && 
               sfp.getAllowThreadGrading() && 
               _cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK))
      {
        doGradedThreadsLinkrefIdCheck(sf,tgtCrs,tgtForums);
      }
    }
  }

  /**
   * Target forums are matched by carrying the same grade line item pk as the source forum.
   * Properties are loaded for every target forum on each call, so the cost grows with the number
   * of graded source forums times the number of target forums.
   */
  private void doGradedForumLinkrefIdCheck(ForumProperties sfp, Course tgtCrs, List<Forum> tgtForums, ForumManagerImpl forumMgr) throws PersistenceException, ValidationException
  {
    String sLinkrefId = sfp.getForumGradeLineitemPk();
    String tLinkrefId;
    
    for (Forum tf: tgtForums)
    {
      ForumProperties tfp = forumMgr.loadPropertiesById(tf.getId());
      tLinkrefId = tfp.getForumGradeLineitemPk(); 

      // Target forums with no line item pk, or a different one, are left alone.
      if (tLinkrefId == null || !tLinkrefId.equals(sLinkrefId))
        continue;

      // Update the forum's prop, then OutcomeDefinition
      tLinkrefId = UuidFactory.createFormattedUuid();
      // Each matching target forum gets its own new UUID, so two target forums that both carried
      // "abc" end up with two different ids.
      tfp.setForumGradeLineitemPk(tLinkrefId);

      // The forum properties are saved before the outcome definition is touched. With the
      // gradebook excluded, only this change is made.
      forumMgr.saveProperties(tfp);

      if (_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK)) 
      {
        // The target course's outcome definition is found by the old source id, the one the copied
        // forum still carried.
        OutcomeDefinitionDbLoader ocLoader = OutcomeDefinitionDbLoader.Default.getInstance();
        OutcomeDefinition od = null;
        try{
          od = ocLoader.loadByCourseIdAndLinkRefId(tgtCrs.getId(), sLinkrefId);
        }catch(KeyNotFoundException knfe){
          // A missing outcome definition only logs a warning; the forum keeps its new id and the
          // loop goes on.
          LogServiceFactory.getInstance().logWarning("Unable to retrieve outcome definition", knfe);
        }

        if (null != od) 
        {
          // Set the linkId to the new tLinkrefId and persist
          od.setLinkId(tLinkrefId);
          OutcomeDefinitionDbPersister odPersister = OutcomeDefinitionDbPersister.Default.getInstance();
          odPersister.persist(od);
        }
      }
    }
  }

  /**
   * Each message of the source forum that has a link ref id is matched by that id in the target.
   * The id is replaced both in the target course's outcome definition and in the first target
   * message that carries it.
   */
  private void doGradedThreadsLinkrefIdCheck(Forum sf, Course tgtCrs, List<Forum> tgtForums) throws PersistenceException, ValidationException
  {
    MessageManagerImpl messageMgr = new MessageManagerImpl();
    // Messages are loaded from the source forum, not the target; their link ref ids are the keys
    // for finding the copies.
    List<Message> topMsgs = MessageDbLoader.Default.getInstance().loadByForumId(sf.getId());
    
    for(Message sMsg: topMsgs)
    {
      String linkrefId = sMsg.getLinkRefId();
      if (StringUtil.notEmpty(linkrefId))
      {
        // The UUID is created before the outcome definition lookup, so the target message is
        // relinked even when no outcome definition is found.
        String newMsgLinkrefId = UuidFactory.createFormattedUuid();// New uuid generated
        
        OutcomeDefinitionDbLoader ocLoader = OutcomeDefinitionDbLoader.Default.getInstance();
        OutcomeDefinition od = null;
        try{
          od = ocLoader.loadByCourseIdAndLinkRefId(tgtCrs.getId(), linkrefId);
        }catch(KeyNotFoundException knfe){
          LogServiceFactory.getInstance().logWarning("Unable to retrieve outcome definition", knfe);
        }

        if (null != od) 
        {
          // Set the linkId to the new newMsgLinkrefId and persist
          od.setLinkId(newMsgLinkrefId);
          OutcomeDefinitionDbPersister odPersister = OutcomeDefinitionDbPersister.Default.getInstance();
          odPersister.persist(od);
        }
        
        // Update target message thread of the same linkrefid
        for (Forum tf: tgtForums)
        {
          try {
            // A target forum without a message under this link ref id throws KeyNotFoundException,
            // which is swallowed so the next target forum is tried.
            Message msg = MessageDbLoader.Default.getInstance().loadByForumIdAndLinkRefId(tf.getId(), linkrefId);
            msg.setLinkRefId(newMsgLinkrefId);
            messageMgr.save(msg);
            // Only the first target forum holding the message is updated. If no target forum holds
            // it, only the outcome definition changes.
            break;
          } catch(KeyNotFoundException knfe){}
        }
      }
    }
  }

  /**
   * Translate directory paths
   */
  public String getDirectoryTranslation(String dir)
  {
    // Uses the inherited two-argument translation with the table name "MSG_MAIN".
    return getDirectoryTranslation(dir, "MSG_MAIN");
  }

  /**
   * Translates directory paths under the target course's discussion board directory.
   */
  public void doContentDirectoryTranslation() throws Exception
  {
    // Same area check as doDatabaseTranslation, so paths are only translated when the board was
    // copied.
    if(!_cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_BOARD))
      return;

    // The root is looked up by the target course's course id string through the course file
    // manager.
    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance()
        .getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());

    // Only the "db" subdirectory under the course root is translated, and it is passed as an
    // absolute path.
    tgtPath = new File(tgtPath, "db");
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
  }
  
  /**
   * Discussion Forum descriptions, Message texts and Message attachments
   * need Embedded DB Id Translation. 
   */
  public void doEmbeddedDatabaseIdTranslation() throws Exception 
  {
    // The three passes run in this order. Each one opens and releases its own connection, and a
    // pass with an empty id map does nothing.
    updateEmbeddedDatabaseIdForForum();
    updateEmbeddedDatabaseIdForMessage();
    updateEmbeddedDatabaseIdForMessageAttachment();
  }

  /**
   * Updates embedded links and embedded course file links in the 
   * Discussion Forum description field
   * @throws Exception
   */
  private void updateEmbeddedDatabaseIdForForum() throws Exception 
  {
    // The map's values are the forum ids whose descriptions are rescanned; an empty map means no
    // forums to process.
    Map<String, String> forumIdMap = getDbBasedIdMap("FORUM_MAIN");
    if (forumIdMap.isEmpty())
    {
      return;
    }
    
    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    // The clause has no WHERE; the prepareStatement helper adds the id filter and returns a list
    // of statements that are run one after another.
    String selectClause = " select pk1, description, name from FORUM_MAIN ";
    String qryUpdate = "update FORUM_MAIN set description = ? where pk1 = ?";
    int trancount = 0;

    try 
    {
      // One connection and one update statement are shared by every select statement and row in
      // this pass.
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);
      
      selectStmtList = prepareStatement(selectClause,forumIdMap.values(), Forum.DATA_TYPE, con, _cfg);
      for (PreparedStatement select : selectStmtList) {
        try
        {
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String text = null;
            String name = null;
            try
            {
              // Column 1 is pk1, turned into a forum Id for the status record and for the update.
              Id cId = Bb5Util.unmarshallId(rst, 1, Forum.DATA_TYPE, _pm.getContainer());
              text = DbUtil.getClob(_bbDatabase, rst, "description", null);
              name = DbUtil.getString(rst, "name", null);
              
              // Null or empty descriptions are skipped, and no link status is recorded for them.
              if(StringUtil.notEmpty(text))
              {
                // A status record is made per forum, holding the target course id, forum id, forum
                // name and a message key; parseVTBEText receives it while rewriting the text.
                resultSet = new CSResultSet(_tgtSite.getId(), cId, name,
                    "cx.import.copy.link.component.name.discussion.forum");
                String replace = parseVTBEText(text, resultSet);

                // The row is written only when parsing changed the text, so unchanged descriptions
                // cost no update.
                if (!StringUtil.isEqual(text, replace))
                {
                    DbUtil.setNClob(_bbDatabase, update, 1, replace);
                    Bb5Util.setId(update, 2, cId);
                    update.execute();
                    trancount++;
                    // commit transactions made so far
                    if(trancount > _cfg.getMaximumTransactionCount()){
                    trancount = 0;
                    con.commit();
                  }
                }
              }
            }
           catch(Exception e)
           {
             // A failure on one forum is logged with its name and description, and the loop goes
             // on to the next row.
             LogServiceFactory.getInstance().logError(
             "Failed to update embedded Course Files link in the Discussion Forum with name: "+
              name + ", description:" + text,e);
           }
           finally
           {
             // The status is added whenever a record was built, even if parsing or the update then
             // failed.
             if(resultSet != null)
               addCsLinkStatus(resultSet);
            }
          }
          DbUtil.closeResultSet(rst);
        }
        catch (Exception e)
        {
          // A failure in running or reading a whole select statement is logged, and the next
          // statement in the list is still tried.
          LogServiceFactory.getInstance().logError(
              "Failed to load Discussion Forums for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.closeStatement(select);
        }
      }
    } finally {
      // The update statement is closed and the connection released even when an exception escapes
      // the loop.
      DbUtil.closeStatement(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    
  }
  
  /**
   * Updates embedded links and embedded course file links in the 
   * Discussion Message text field
   * @throws Exception
   */
  private void updateEmbeddedDatabaseIdForMessage() throws Exception 
  {
    // Same steps as the forum pass, applied to message text, with the subject used as the name in
    // the status record and log.
    Map<String, String> msgIdMap = getDbBasedIdMap("MSG_MAIN");
    if (msgIdMap.isEmpty())
    {
      return;
    }
    
    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    String selectClause = " select pk1, msg_text, subject from MSG_MAIN ";
    String qryUpdate = "update MSG_MAIN set msg_text = ? where pk1 = ?";
    int trancount = 0;

    try 
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);
      
      selectStmtList = prepareStatement(selectClause,msgIdMap.values(), Message.DATA_TYPE, con, _cfg);
      for (PreparedStatement select : selectStmtList) {
        try
        {
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String text = null;
            String name = null;
            try
            {
              // Column 1 is the message pk1, unmarshalled as a message Id.
              Id cId = Bb5Util.unmarshallId(rst, 1, Message.DATA_TYPE, _pm.getContainer());
              text = DbUtil.getClob(_bbDatabase, rst, "msg_text", null);
              name = DbUtil.getString(rst, "subject", null);
              
              if(StringUtil.notEmpty(text))
              {
                // Messages use their own message key, so their link status is reported apart from
                // that of forums.
                resultSet = new CSResultSet(_tgtSite.getId(), cId, name,
                    "cx.import.copy.link.component.name.discussion.message");
                String replace = parseVTBEText(text, resultSet);

                if (!StringUtil.isEqual(text, replace))
                {
                    DbUtil.setNClob(_bbDatabase, update, 1, replace);
                    Bb5Util.setId(update, 2, cId);
                    update.execute();
                    trancount++;
                    // commit transactions made so far
                    if (trancount > _cfg.getMaximumTransactionCount()){
                    trancount = 0;
                    con.commit();
                  }
                }
              }
            }
           catch(Exception e)
           {
             LogServiceFactory.getInstance().logError(
             "Failed to update embedded Course Files link in the Discussion Message with subject: "+
              name + ", text:" + text,e);
           }
           finally
           {
             if(resultSet != null)
               addCsLinkStatus(resultSet);
           }
          }
          DbUtil.closeResultSet(rst);
        }
        catch (Exception e)
        {
          LogServiceFactory.getInstance().logError(
              "Failed to load Discussion Messages for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.closeStatement(select);
        }
      }
    } finally {
      DbUtil.closeStatement(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    
  }
  
  /**
   * Updates embedded links and embedded course file links in the 
   * Discussion Message attachment field
   * @throws Exception
   */
  private void updateEmbeddedDatabaseIdForMessageAttachment() throws Exception 
  {
    // Same steps again, for attachment values, with the owning message's subject as the name.
    Map<String, String> msgAttachIdMap = getDbBasedIdMap("MSG_ATTACHMENT");
    if (msgAttachIdMap.isEmpty())
    {
      return;
    }
    
    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    // The join on msgmain_pk1 brings in the parent message's subject.
    String selectClause = " select a.pk1, a.attachment, m.subject from MSG_MAIN m, MSG_ATTACHMENT a " + 
                          "WHERE a.msgmain_pk1 = m.pk1 ";
    String qryUpdate = "update MSG_ATTACHMENT set attachment = ? where pk1 = ?";
    int trancount = 0;

    try 
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);
      
      // Because the clause already contains WHERE, the helper is told to add its id filter with "
      // AND " on a.pk1, not on the message key.
      selectStmtList = prepareStatement(selectClause,msgAttachIdMap.values(), MessageAttachment.DATA_TYPE, con, _cfg, " AND ", " a.pk1 ");
      for (PreparedStatement select : selectStmtList) {
        try
        {
          ResultSet rst = select.executeQuery();
          while (rst.next())
          {
            CSResultSet resultSet = null;
            String text = null;
            String name = null;
            try
            {
              Id cId = Bb5Util.unmarshallId(rst, 1, MessageAttachment.DATA_TYPE, _pm.getContainer());            
              // The attachment is read as a plain string, unlike the clob reads in the other two
              // passes, but it is written back below through setNClob.
              text = DbUtil.getString(rst, "attachment", null);
              name = DbUtil.getString(rst, "subject", null);
              
              if(StringUtil.notEmpty(text))
              {
                // Attachments reuse the message key, so their status is reported under discussion
                // messages.
                resultSet = new CSResultSet(_tgtSite.getId(), cId, name,
                    "cx.import.copy.link.component.name.discussion.message");
                String replace = parseVTBEText(text, resultSet);

                if (!StringUtil.isEqual(text, replace))
                {
                    DbUtil.setNClob(_bbDatabase, update, 1, replace);
                    Bb5Util.setId(update, 2, cId);
                    update.execute();
                    trancount++;
                    // commit transactions made so far
                    if (trancount > _cfg.getMaximumTransactionCount()){
                    trancount = 0;
                    con.commit();
                  }
                }
              }
            }
           catch(Exception e)
           {
             // The log gives the parent message subject and the attachment value of the row that
             // failed.
             LogServiceFactory.getInstance().logError(
             "Failed to update embedded Course Files link in the attachment for Discussion Message with subject: "+
              name + ", text:" + text,e);
           }
           finally
           {
             if(resultSet != null)
               addCsLinkStatus(resultSet);
           }
          }
          DbUtil.closeResultSet(rst);
        }
        catch (Exception e)
        {
          LogServiceFactory.getInstance().logError(
              "Failed to load Discussion Messages for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.closeStatement(select);
        }
      }
    } finally {
      DbUtil.closeStatement(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    
  }

}
