// Stand-in for the LMS platform: maps a text property onto a CLOB column.
package blackboard.persist.impl.mapping;

import blackboard.persist.Container;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ClobMapping extends AbstractDbMapping implements IDbLobMapping
{
  private final String _column;

  public ClobMapping(String name, String column)
  {
    super(name, DbMapping.Use.INPUT, DbMapping.Use.INPUT, false);
    _column = column;
  }

  public String[] getColumns()
  {
    return new String[] { _column };
  }

  public int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj) throws SQLException
  {
    stmt.setCharacterStream(nStartPos, obj == null ? null : new StringReader((String) obj));
    return 1;
  }

  /** Binds the value as a plain string, as a comparison with the column needs. */
  public int marshallAsString(Container container, PreparedStatement stmt, int nStartPos, Object obj) throws SQLException
  {
    stmt.setString(nStartPos, (String) obj);
    return 1;
  }

  public Object unmarshall(Container container, ResultSet rst, String strTableAlias) throws SQLException
  {
    return rst.getString(buildColumnName(strTableAlias, _column));
  }
}
