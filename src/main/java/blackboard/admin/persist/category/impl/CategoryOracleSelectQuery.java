/*
 * Builds the Oracle select for rows of the table given to the constructor, listing the table,
 * data_source and a parent copy of the table in FROM and joining them all in WHERE.
 * prepareStatement turns the inherited where list into conditions, adds the data-source join and
 * an Oracle (+) outer join to the parent, appends the order-by list, then binds values in
 * where-list order, skipping criteria whose field has no mapping in both passes.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.ClobMapping;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IDbLobMapping;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

public class CategoryOracleSelectQuery extends AdminSelectQuery
{
  private final String _tableName;
  /**
   * Column of the main table holding the parent row's pk1; used only in the (+) join.
   */
  private final String _parentKey;

  public CategoryOracleSelectQuery(DbObjectMap map, String tableName, String parentKey)
  {
    super(map, tableName);
    this._tableName = tableName;
    this._parentKey = parentKey;
  }

  protected Statement prepareStatement(Connection con)
    throws SQLException, PersistenceException
  {
    StringBuilder sql = new StringBuilder();
    SimpleSelectQuery.Where where = null;
    SimpleSelectQuery.OrderBy orderBy = null;
    Mapping mapping = null;

    // FROM lists three tables with no join; every join condition is added in WHERE below.
    sql.append("SELECT " + this._tableName + ".*, parent.batch_uid as parent_batch_uid,  data_source.batch_uid as data_src_batch_uid  FROM " + this._tableName + ", data_source, " + this._tableName + " parent ");

    if (this._whereList.size() > 0) {
      sql.append(" WHERE ");
      int actualCount = 0;
      for (int i = 0; i < this._whereList.size(); i++)
      {
        where = this._whereList.get(i);

        mapping = this._map.getMapping(where._strName);

        if (mapping != null)
        {
          // Counting only mapped criteria keeps a skipped one from leaving a stray AND.
          if (actualCount > 0) {
            sql.append(" AND ");
          }
          actualCount++;

          String[] aColumns = mapping.getColumns();
          for (int j = 0; j < aColumns.length; j++)
          {
            String strName = aColumns[j];
            // Computed aliases can't appear in WHERE, so they become their source columns; the
            // rest are prefixed to tell them from the parent alias.
            if (strName.equals("data_src_batch_uid"))
              strName = "data_source.batch_uid";
            else if (strName.equals("parent_batch_uid"))
              strName = "parent.batch_uid";
            else {
              strName = this._tableName + "." + strName;
            }
            if (j > 0) {
              sql.append(" AND ");
            }
            // Names containing date get >= ? unless the type is 3 or 4; then type 2 gives LIKE, 4
            // IS NOT NULL, 3 IS NULL, 5 <=, 6 >=, others = ?. Example: one criterion of type 5 on
            // a column named end gives t.end <=  ? .
            if ((strName.indexOf("date") > -1) && (where._type != 3) && (where._type != 4))
              sql.append(strName + " >=  ? ");
            else if (where._type == 2)
              sql.append(strName + " LIKE ?");
            else if (where._type == 4) {
              sql.append(strName + " IS NOT NULL");
            }
            else if (where._type == 3) {
              sql.append(strName + " IS NULL");
            }
            else if (where._type == 5)
              sql.append(strName + " <=  ? ");
            else if (where._type == 6)
              sql.append(strName + " >=  ? ");
            else
              sql.append(strName + " = ?");
          }
        }
      }
    }
    // Opens WHERE when no criteria did, so the parent join below can always start with AND.
    if (this._whereList.size() > 0)
      sql.append(" AND data_source.pk1 = " + this._tableName + ".data_src_pk1 ");
    else {
      sql.append(" WHERE data_source.pk1 = " + this._tableName + ".data_src_pk1 ");
    }

    // (+) on the parent side keeps rows with no parent, giving them a null parent_batch_uid.
    sql.append(" AND " + this._tableName + "." + this._parentKey + " = parent.pk1(+) ");

    if (this._orderByList.size() > 0)
    {
      sql.append(" ORDER BY ");

      for (int i = 0; i < this._orderByList.size(); i++)
      {
        if (i > 0) {
          sql.append(", ");
        }
        orderBy = this._orderByList.get(i);

        mapping = this._map.getMapping(orderBy._strName);
        String[] aColumns = mapping.getColumns();
        for (int j = 0; j < aColumns.length; j++)
        {
          if (j > 0) {
            sql.append(", ");
          }
          sql.append(aColumns[j] + " " + (orderBy._bAscending ? "ASC" : "DESC"));
        }
      }
    }

    PreparedStatement stmt = con.prepareStatement(sql.toString());

    if (this._whereList.size() > 0)
    {
      // Positions start at 1 and advance by what each bind reports, so the next value never
      // overwrites a multi-column mapping's values.
      int nStartPos = 1;
      for (int i = 0; i < this._whereList.size(); i++)
      {
        where = this._whereList.get(i);

        mapping = this._map.getMapping(where._strName);
        if (mapping != null) {
          if ((where._type == 1) || (where._type == 2))
          {
            // LOB mappings are bound as plain strings through ClobMapping.
            if ((mapping instanceof IDbLobMapping)) {
              nStartPos += ((ClobMapping)mapping).marshallAsString(getContainer(), stmt, nStartPos, where._obj);
            }
            else {
              nStartPos += mapping.marshall(getContainer(), stmt, nStartPos, where._obj);
            }

          }

          if ((where._type == 5) || (where._type == 6)) {
            DbUtil.setCalendar(stmt, nStartPos, (Calendar)where._obj);
            nStartPos++;
          }
        }
      }
    }

    return stmt;
  }
}
