package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.db.BbDatabase;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.log.LogServiceFactory;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One area of a course clone. The compound operator runs each operator's database phase, then its
 * content directory phase, then its embedded id phase; the clone procedures record, in
 * tmp_key_maps, the new key of each row they copy under this clone's session id.
 */
public abstract class CloneOperator
{
  /** An href or src attribute; group 3 is the link. */
  private static final Pattern LINK = Pattern.compile("(href|src)\\s*=\\s*([\"'])(.*?)\\2", Pattern.CASE_INSENSITIVE);
  /** A folder named after a row's external id. */
  private static final Pattern ID_FOLDER = Pattern.compile("_\\d+_\\d+");

  private final AdminCourseCloneOperator _parent;
  private final Map<String, Map<String, String>> _idMaps = new HashMap<>();
  protected final CloneConfig _cfg;
  protected final Course _srcSite;
  protected final Course _tgtSite;
  protected final BbDatabase _bbDatabase;
  protected final String _sessionId;
  protected final BbPersistenceManager _pm;

  protected CloneOperator(AdminCourseCloneOperator parentOperator)
  {
    _parent = parentOperator;
    _cfg = parentOperator.getConfig();
    _srcSite = parentOperator.getSourceCourse();
    _tgtSite = parentOperator.getTargetCourse();
    _bbDatabase = parentOperator.getBbDatabase();
    _sessionId = parentOperator.getSessionId();
    _pm = parentOperator.getPersistenceManager();
  }

  public abstract void doDatabaseTranslation() throws Exception;

  public abstract void doContentDirectoryTranslation() throws Exception;

  public abstract void doEmbeddedDatabaseIdTranslation() throws Exception;

  /** The new name of a content folder named after an original id, or null when it has none. */
  public abstract String getDirectoryTranslation(String dir);

  protected void executeCloneProcedure(String name, int maxTransactionCount) throws PersistenceException, SQLException
  {
    executeCloneProcedure(name, maxTransactionCount, null);
  }

  /**
   * Calls the clone procedure with this session id, the source and target course and the
   * transaction count, and the flag when there is one.
   */
  protected void executeCloneProcedure(String name, int maxTransactionCount, String flag)
      throws PersistenceException, SQLException
  {
    Connection con = _bbDatabase.getConnectionManager().getConnection();
    try (CallableStatement stmt = con.prepareCall("{call " + name + "(?, ?, ?, ?" + (flag == null ? "" : ", ?") + ")}"))
    {
      stmt.setString(1, _sessionId);
      Bb5Util.setId(stmt, 2, _srcSite.getId());
      Bb5Util.setId(stmt, 3, _tgtSite.getId());
      stmt.setInt(4, maxTransactionCount);
      if (flag != null)
      {
        stmt.setString(5, flag);
      }
      stmt.execute();
    }
    finally
    {
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  protected void doCallbackSegment(CloneCallback.Stage stage, String message, long elapsedMillis)
  {
    _parent.getCallback().segmentFinished(stage, message, elapsedMillis);
  }

  /**
   * The rows of the table that this clone copied: original external id to new external id. It is
   * read once, after the clone procedures have filled tmp_key_maps.
   */
  protected Map<String, String> getDbBasedIdMap(String table) throws ConnectionNotAvailableException
  {
    Map<String, String> idMap = _idMaps.get(table);
    if (idMap != null)
    {
      return idMap;
    }
    idMap = new HashMap<>();
    Connection con = _bbDatabase.getConnectionManager().getConnection();
    try (PreparedStatement stmt = con.prepareStatement(
        "select old_pk1, new_pk1 from tmp_key_maps where session_id = ? and table_name = ?"))
    {
      stmt.setString(1, _sessionId);
      stmt.setString(2, table);
      ResultSet rst = stmt.executeQuery();
      while (rst.next())
      {
        idMap.put(Id.generateId(null, rst.getLong(1)).toExternalString(),
            Id.generateId(null, rst.getLong(2)).toExternalString());
      }
    }
    catch (SQLException e)
    {
      throw new IllegalStateException("Failed to read the id map of " + table, e);
    }
    finally
    {
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    _idMaps.put(table, idMap);
    return idMap;
  }

  /** The new id of a folder named after an original id of the table, or null. */
  protected String getDirectoryTranslation(String dir, String table)
  {
    try
    {
      return getDbBasedIdMap(table).get(dir);
    }
    catch (ConnectionNotAvailableException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Renames each folder directly under path that has a directory translation. */
  protected void doDirectoryPathTranslation(String path)
  {
    File[] dirs = new File(path).listFiles(File::isDirectory);
    if (dirs == null)
    {
      return;
    }
    for (File dir : dirs)
    {
      String newName = getDirectoryTranslation(dir.getName());
      if (newName != null && !newName.equals(dir.getName()) && !dir.renameTo(new File(dir.getParentFile(), newName)))
      {
        LogServiceFactory.getInstance().logError("Failed to rename " + dir + " to " + newName);
      }
    }
  }

  /**
   * Repoints the href and src links that name the source course at the target course, translating
   * the folders in them that are named after an original id. A link whose id folders all translate
   * is recorded as translated, any other as unresolved; links to elsewhere are left alone.
   */
  protected String parseVTBEText(String text, CSResultSet resultSet)
  {
    String srcSegment = "/" + _srcSite.getCourseId() + "/";
    StringBuilder out = new StringBuilder();
    int last = 0;
    Matcher matcher = LINK.matcher(text);
    while (matcher.find())
    {
      String link = matcher.group(3);
      int at = link.indexOf(srcSegment);
      if (at < 0)
      {
        continue;
      }
      String[] folders = link.substring(at + srcSegment.length()).split("/", -1);
      boolean bResolved = true;
      for (int i = 0; i < folders.length; i++)
      {
        if (ID_FOLDER.matcher(folders[i]).matches())
        {
          String translated = getDirectoryTranslation(folders[i]);
          bResolved &= translated != null;
          folders[i] = (translated != null) ? translated : folders[i];
        }
      }
      String newLink = link.substring(0, at) + "/" + _tgtSite.getCourseId() + "/" + String.join("/", folders);
      out.append(text, last, matcher.start(3)).append(newLink);
      last = matcher.end(3);
      if (bResolved)
      {
        resultSet.addTranslatedLink(newLink);
      }
      else
      {
        resultSet.addUnresolvedLink(newLink);
      }
    }
    return out.append(text.substring(last)).toString();
  }

  protected void addCsLinkStatus(CSResultSet resultSet)
  {
    _parent.addCsLinkStatus(resultSet);
  }

  protected List<PreparedStatement> prepareStatement(String select, Collection<String> ids, DataType dataType,
      Connection con, CloneConfig cfg) throws SQLException, PersistenceException
  {
    return prepareStatement(select, ids, dataType, con, cfg, " WHERE ", " pk1 ");
  }

  /**
   * The select, then the conjunction and "column IN (?, ...)", once for each chunk of the ids; a
   * chunk holds as many ids as the config's maximum transaction count.
   */
  protected List<PreparedStatement> prepareStatement(String select, Collection<String> ids, DataType dataType,
      Connection con, CloneConfig cfg, String conjunction, String column) throws SQLException, PersistenceException
  {
    List<String> idList = new ArrayList<>(ids);
    int chunkSize = Math.max(1, cfg.getMaximumTransactionCount());
    List<PreparedStatement> statements = new ArrayList<>();
    for (int from = 0; from < idList.size(); from += chunkSize)
    {
      List<String> chunk = idList.subList(from, Math.min(idList.size(), from + chunkSize));
      PreparedStatement stmt = con.prepareStatement(select + conjunction + column + " IN ("
          + String.join(", ", Collections.nCopies(chunk.size(), "?")) + ")");
      statements.add(stmt);
      for (int i = 0; i < chunk.size(); i++)
      {
        Bb5Util.setId(stmt, i + 1, Id.generateId(dataType, chunk.get(i)));
      }
    }
    return statements;
  }
}
