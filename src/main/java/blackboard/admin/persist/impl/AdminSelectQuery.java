package blackboard.admin.persist.impl;

import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Base of the administrative selects: the table name doubles as the alias its columns are qualified
 * with, and each subclass writes its statement for one database.
 */
public abstract class AdminSelectQuery extends SimpleSelectQuery
{
  protected AdminSelectQuery(DbObjectMap map, String tableName)
  {
    super(map, tableName);
  }
}
