// Stand-in for the LMS platform: maps one property of a data object onto columns.
package blackboard.persist.impl.mapping;

import blackboard.persist.Container;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface Mapping
{
  String getName();

  String[] getColumns();

  boolean isPrimaryKey();

  /** Binds the value from nStartPos on and returns how many parameters it set. */
  int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj) throws SQLException;

  Object unmarshall(Container container, ResultSet rst, String strTableAlias) throws SQLException;
}
