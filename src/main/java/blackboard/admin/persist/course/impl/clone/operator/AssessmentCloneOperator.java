package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.apis.assessment.QuestionBlockWrapper;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.qti.asi.AsiObject;
import blackboard.data.qti.asi.AsiObjects;
import blackboard.data.qti.asi.section.Section;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.qti.QtiEncodingUtil;
import blackboard.persist.qti.asi.AsiObjectDbLoader;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.FileUtilEx;
import blackboard.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * SQL-based clone operations for Assessment
 * 
 */
public class AssessmentCloneOperator extends CloneOperator
{
  // The charset of the last data field read, so that the rewritten text is written back in it.
  private String _dataCharset;

  /**
   * Construct a new assessment clone operator
   * 
   * @param parentOperator
   *          the compound operator that owns this one
   */
  public AssessmentCloneOperator( AdminCourseCloneOperator parentOperator )
  {
    super( parentOperator );
  }

  /**
   * Perform an assessment clone operation
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();
    // check whether we should copy assessment content
    if ( !_cfg.isAreaIncluded( CloneConfig.Area.ASSESSMENT ) )
    {
      // Skip this section...
      return;
    }

    // Migrate category
    executeCloneProcedure( "category_cp", _cfg.getMaximumTransactionCount() );
    
    //copy assessment creation setting
    executeCloneProcedure( "c_creation_setting_cp", _cfg.getMaximumTransactionCount() );
    
    // Migrate assessments. Check to see whether we should copy items
    String flag = "N";
    if ( _cfg.isAreaIncluded( CloneConfig.Area.ASSESSMENT_CARTRIDGE ) )
    {
      flag = "Y";
    }
    // Y is passed only when the assessment cartridge area is included as well.
    executeCloneProcedure( "qti_asi_data_cp", _cfg.getMaximumTransactionCount(), flag );
    
    // item categories are copied after the QTI_ASI_DATA rows
    executeCloneProcedure( "item_category_cp", _cfg.getMaximumTransactionCount() );

    executeCloneProcedure( "course_assessment_cp", _cfg.getMaximumTransactionCount() );
    //copy assessment creation setting
    executeCloneProcedure( "a_creation_setting_cp", _cfg.getMaximumTransactionCount() );

    // The elapsed time covers all six procedures. Nothing is reported when the area is skipped.
    doCallbackSegment( CloneCallback.Stage.ASSESSMENT, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.assessment"),
                       System.currentTimeMillis() - lStart );
    return;
  }

  @Override
  public String getDirectoryTranslation( String dir )
  {
    // Directory names are translated through the QTI_ASI_DATA id map.
    return getDirectoryTranslation( dir, "QTI_ASI_DATA" );
  }

  /**
   * Perform a directory clone operation - handle assessment sections only
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    // check whether we should copy assessment related stuff
    if ( !_cfg.isAreaIncluded( CloneConfig.Area.ASSESSMENT ) )
    {
      // Skip this section...
      return;
    }

    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(
                                                                                               Course.DATA_TYPE )).getRootDirectory( _tgtSite
        .getCourseId() );

    // The assessment directory is translated first, then assignment nested inside it, giving
    // root/assessment/assignment.
    tgtPath = new File( tgtPath, "assessment" );
    super.doDirectoryPathTranslation( tgtPath.getAbsolutePath() );

    tgtPath = new File( tgtPath, "assignment" );
    super.doDirectoryPathTranslation( tgtPath.getAbsolutePath() );

    return;
  }
  
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // Both steps read id maps filled by the database copy, so they run after it.
    updateQuestionBlockQuestionIds();
    updateEmbeddedFileReferences();
  }
  
  /**
   * Finds all question block AsiObjects and updates them to 
   * reference the correct ids of the copied questions
   * @throws PersistenceException
   * @throws ValidationException 
   */
  private void updateQuestionBlockQuestionIds() throws PersistenceException, ValidationException
  {
    //get all question blocks copied
    List<AsiObject> questionBlocks = AsiObjectDbLoader.Default.getInstance().loadQuestionBlocksByCourseId(_tgtSite.getId());

    // With no blocks the question id map is never loaded.
    if(null == questionBlocks || questionBlocks.isEmpty())
    {
      //nothing to update?
      return;
    }

    //get the question copy mapping
    Map<String, String> qtiMap = getDbBasedIdMap("QTI_ASI_DATA");

    //used to verify list of questions
    Collection<String> createdIdsForThisOperation = qtiMap.values();

    //for each question block, load via the QuestionBlockWrapper
    for(AsiObject qb : questionBlocks)
    {
      // Only blocks whose id is a new id from this session's QTI_ASI_DATA map are rewritten.
      // Blocks already in the target course are left alone. The map goes from original id to new
      // id, so the check is against its values.
      if(createdIdsForThisOperation.contains(qb.getId().toExternalString()))
      {
        Object dataObject = AsiObjects.invert(qb);
        
        // A block that does not invert to a Section is not persisted and flags a warning.
        if(dataObject instanceof Section)
        {
          QuestionBlockWrapper qbw = QuestionBlockWrapper.createWrapper((Section)dataObject);
          List<Id> ids = qbw.getQuestionIds();
          
          // A block with no question list is skipped without being persisted.
          if(ids == null)
          {
            continue;
          }
          
          List<Id> newIds = new ArrayList<Id>();
          
          //map the question ids
          for(Id id : ids)
          {
            // Question ids are looked up by their original external id. An unmapped question is
            // dropped from the block and a warning is flagged rather than failing the clone.
            String newId = qtiMap.get(id.toExternalString());
            
            if(newId != null)
            {
              newIds.add(Id.generateId(AsiObject.DATA_TYPE, newId));
            }
            else
            {
              LogServiceFactory.getInstance().logError("Failed to find mapping for original question id " + id.toExternalString() + " in question block " + qb.getId() + " - block created without a reference to this question");
              _cfg.setHadWarnings( true );
            }
          }
          
          // The mapped list replaces the block's whole list, keeping the order of the questions
          // that were mapped.
          qbw.setQuestionIds(newIds);
          
          //persist
          qbw.persist();
        }
        else
        {
          LogServiceFactory.getInstance().logError("Failed to load question block " + qb.getId() + " - question id references not updated.");
          //flag the warning
          _cfg.setHadWarnings( true );
        }
      }
    }
  }

  /**
   * Method loads the QTI_ASI_DATA mappings and reads the assessment question body xml
   * for the question text and attempts to update course files links to use the 
   * NEW course files ids.
   * 
   * @throws SQLException 
   * @throws ConnectionNotAvailableException 
   * 
   */
  private void updateEmbeddedFileReferences() throws ConnectionNotAvailableException, SQLException, IOException
  {
    PreparedStatement select = null;
    PreparedStatement update = null;
    Connection con = null;

    // The select is limited to rows of the target course that this session created, as recorded in
    // tmp_key_maps. Rows that existed before the clone are never rewritten.
    String qrySelect = "select pk1, title, data from QTI_ASI_DATA " +
      "where crsmain_pk1 = ? and pk1 in ( " +
      "select new_pk1 from tmp_key_maps where session_id = ? and table_name='QTI_ASI_DATA' )";

    String qryUpdate = "update QTI_ASI_DATA set data = ? where pk1 = ?";
    
    int trancount = 0;

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();      
      select = con.prepareStatement( qrySelect );
      update = con.prepareStatement( qryUpdate );

      Bb5Util.setId( select, 1, _tgtSite.getId() ); // crsmain_pk1
      select.setString( 2, _sessionId ); // session id

      ResultSet rst = select.executeQuery();

      Map<String, String> filesIdMap = getDbBasedIdMap( "FILES" );
      QtiEncodingUtil qeu = new QtiEncodingUtil();
      
      while( rst.next() )
      {
        Id asiObjectId = Bb5Util.unmarshallId( rst, 1, AsiObject.DATA_TYPE, _pm.getContainer());

        String data = buildNewDataField( rst, asiObjectId, filesIdMap, qeu );
        
        // A null result means the field was empty or unchanged. No update is issued and the commit
        // counter does not advance.
        if ( null == data )
        {
          // no changes here
          continue;
        }

        DbUtil.setBlob( _bbDatabase, update, 1, data.getBytes( _dataCharset ) );
        Bb5Util.setId( update, 2, asiObjectId );
        update.execute();
        
        // Commits only once the counter passes the limit, so with a limit of 500 the first commit
        // follows the 501st update and the counter restarts at zero. Skipped rows do not count.
        if ( ++trancount > _cfg.getMaximumTransactionCount())
        {
          trancount =0;
          con.commit();
        }        
      }

      DbUtil.closeResultSet( rst );
    }
    finally
    {
      DbUtil.closeStatement( select );
      DbUtil.closeStatement( update );

      _bbDatabase.getConnectionManager().releaseConnection( con );
    }
  }

  /**
   * Read the contents of the data field from the result set and
   * update the file links
   * 
   * @param rst
   * @param asiObjectId
   * @param filesIdMap
   * @param qeu
   * 
   * @return new contents of the data field with updated file links, NULL if the field is empty or unchanged
   * @throws SQLException
   * @throws IOException
   */
  private String buildNewDataField( ResultSet rst, Id asiObjectId, Map<String, String> filesIdMap, QtiEncodingUtil qeu ) throws SQLException, IOException
  {
    String data = readDataField( rst, qeu );
    if ( StringUtil.isEmpty( data ))
    {
      return null;
    }
    
    String title = DbUtil.getString( rst, "title", null );
    // A null title becomes empty for the link status record and the log message.
    if ( null == title )
    {
      title="";
    }
      
    // Course file ids are remapped first, then links are parsed. If parsing throws, the remapped
    // text is still kept.
    String replace = CourseContentCopyUtil.resolveTextBasedMapping( filesIdMap, data );      

    // parseVTBEText takes a CSResultSet to store the link status information in
    CSResultSet resultSet = new CSResultSet( _tgtSite.getId(), asiObjectId, title, "cx.import.copy.link.component.name.assessment" );
      
    try
    {
      replace = parseVTBEText( replace, resultSet );
    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError( "Failed to update Course Files link in the assessment question with title: " + title, e );
    }
    // Link status is recorded even when parsing failed.
    addCsLinkStatus( resultSet );
      
    // The comparison is against the stored text, so a change from either step triggers an update.
    if ( data.equals( replace ))
    {
      //no changes to the text here
      return null;
    }
    
    return replace; 
  }


  /**
   * Read the contents of the data field from the result set
   * @param rst
   * @param qeu
   * @throws SQLException 
   * @throws IOException 
   */
  private String readDataField( ResultSet rst, QtiEncodingUtil qeu) throws SQLException, IOException
  {
    InputStream stream = null;
    InputStreamReader reader = null;

    try
    {
      byte[] dataBlob = DbUtil.getBlob( _bbDatabase, rst, "data" );
      stream = new ByteArrayInputStream( dataBlob );
      // The charset is taken from the blob's content instead of being assumed.
      _dataCharset = qeu.getEncoding( stream );
      reader = new InputStreamReader( stream, _dataCharset );
      
      return FileUtilEx.readWholeString( reader );
    }
    finally
    {
      // Closing the reader also closes the underlying byte stream.
      if ( null != reader )
      {
        reader.close();
      }
    }
  }
}
