/*
 * Maps a BbLink to three table columns (name, URL and description). The constructor fixes the
 * column names, and getColumns, unmarshall and marshall all use them in that same order.
 * unmarshall reads the three columns, qualified by a table alias, into a new BbLink. marshall
 * writes the link's fields into three consecutive prepared-statement parameters. Name and
 * description are bound as national-character strings, and the URL as a plain string.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.data.BbLink;
import blackboard.db.ConstraintViolationException;
import blackboard.db.DbUtil;
import blackboard.persist.Container;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.AbstractDbMapping;
import blackboard.persist.impl.mapping.DbMapping;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AdminDbBbLinkLoadMapping
  extends AbstractDbMapping
{
  /**
   * Set once in the constructor and never changed.
   */
  private String _strNameColumnName = null;
  private String _strUrlColumnName = null;
  private String _strDescColumnName = null;

  public AdminDbBbLinkLoadMapping(String strName, String strNameColumnName, String strUrlColumnName, String strDescColumnName, DbMapping.Use eInsertUse, DbMapping.Use eUpdateUse, boolean bPrimaryKey)
  {
    super(strName, eInsertUse, eUpdateUse, bPrimaryKey);
    this._strNameColumnName = strNameColumnName;
    this._strUrlColumnName = strUrlColumnName;
    this._strDescColumnName = strDescColumnName;
  }

  /**
   * This order must match the parameter order in marshall: name at nStartPos, URL at nStartPos +
   * 1, description at nStartPos + 2.
   */
  public String[] getColumns() {
    return new String[] { this._strNameColumnName, this._strUrlColumnName, this._strDescColumnName };
  }

  public Object unmarshall(Container container, ResultSet rst, String strTableAlias) throws SQLException
  {
    try {
      // Each column is qualified with the given alias through buildColumnName, so the same mapping
      // can read a table joined under different aliases.
      return new BbLink(DbUtil.getString(rst, buildColumnName(strTableAlias, this._strNameColumnName)), 
        DbUtil.getString(rst, buildColumnName(strTableAlias, this._strUrlColumnName)), 
        DbUtil.getString(rst, buildColumnName(strTableAlias, this._strDescColumnName)));
    }
    catch (ConstraintViolationException cve) {
    }
    return null;
  }

  public Object unmarshall(Container container, CallableStatement stmt, int nStartPos) throws SQLException, PersistenceException
  {
    throw new RuntimeException("Unmarshalling from a CallableStatement is not implemented yet");
  }

  public int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj) throws SQLException {
    BbLink bLink = (BbLink)obj;

    // A null link still binds all three parameters, as SQL nulls, so the statement's later
    // positions stay aligned.
    if (bLink != null) {
      // The container's Oracle flag goes to DbUtil so that national-character text is bound to
      // suit the database in use.
      DbUtil.setNString(stmt, nStartPos, bLink.getName(), ((DatabaseContainer)container).getBbDatabase().isOracle());
      DbUtil.setString(stmt, nStartPos + 1, bLink.getUrl());
      DbUtil.setNString(stmt, nStartPos + 2, bLink.getDescription(), ((DatabaseContainer)container).getBbDatabase().isOracle());
    } else {
      DbUtil.setNString(stmt, nStartPos, null, ((DatabaseContainer)container).getBbDatabase().isOracle());
      DbUtil.setString(stmt, nStartPos + 1, null);
      DbUtil.setNString(stmt, nStartPos + 2, null, ((DatabaseContainer)container).getBbDatabase().isOracle());
    }
    // Returns the number of parameters filled, so a caller can step past them: with nStartPos 4,
    // positions 4, 5 and 6 are set.
    return 3;
  }

  public void registerOutParameter(CallableStatement stmt, int nStartPos) throws SQLException
  {
    throw new RuntimeException("Output parameter handling for a CallableStatement is not implemented yet");
  }
}
