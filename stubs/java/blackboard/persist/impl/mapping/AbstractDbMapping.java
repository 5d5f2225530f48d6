// Stand-in for the LMS platform: the base of the database mappings.
package blackboard.persist.impl.mapping;

public abstract class AbstractDbMapping implements DbMapping
{
  private final String _name;
  private final boolean _bPrimaryKey;

  protected AbstractDbMapping(String name, DbMapping.Use eInsertUse, DbMapping.Use eUpdateUse, boolean bPrimaryKey)
  {
    _name = name;
    _bPrimaryKey = bPrimaryKey;
  }

  public String getName()
  {
    return _name;
  }

  public boolean isPrimaryKey()
  {
    return _bPrimaryKey;
  }

  /** The name a column is read under: with a table alias, a query selects it as alias_column. */
  protected String buildColumnName(String strTableAlias, String strColumnName)
  {
    return strTableAlias == null ? strColumnName : strTableAlias + "_" + strColumnName;
  }
}
