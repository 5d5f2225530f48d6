/*
 * Builds a DbObjectMap that maps a small test class to a table, then checks the two database forms
 * of the category select. The SQL Server form runs against the default database on real rows, and
 * its filters, ordering and joined parent and data source batch uids are checked from the rows it
 * returns. The Oracle form runs against proxy objects that record the SQL text and each bound
 * value, so its join syntax and placeholder order can be asserted without a database.
 */
package blackboard.admin.persist.category.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import blackboard.db.BbDatabase;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.ClobMapping;
import blackboard.persist.impl.mapping.DbColumnMapping;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class CategorySelectQueryTest
{
  /**
   * The field names are the property names the mapping and the where and order calls use.
   */
  static class TestCategory
  {
    Id id;
    String batchUid;
    String title;
    Date modified;
    Date startDate;
    String parentBatchUid;
    String dataSourceBatchUid;
  }

  private static final DataType CATEGORY = new DataType(TestCategory.class);

  /**
   * The table has no parent_batch_uid or data_src_batch_uid column. As the assertions show, the
   * queries fill these two properties by joining on parent_pk1 and data_src_pk1, the column named
   * in each constructor call.
   */
  private static final DbObjectMap MAP = new DbObjectMap(TestCategory.class, "test_category",
      new DbColumnMapping("id", "pk1", CATEGORY, true),
      new DbColumnMapping("batchUid", "batch_uid", null, false),
      new ClobMapping("title", "title"),
      new DbColumnMapping("modified", "dtmodified", null, false),
      new DbColumnMapping("startDate", "start_date", null, false),
      new DbColumnMapping("parentBatchUid", "parent_batch_uid", null, false),
      new DbColumnMapping("dataSourceBatchUid", "data_src_batch_uid", null, false));

  /**
   * Takes a month from 1 upward and turns it into Calendar's zero-based month; the year matches
   * the inserted rows.
   */
  private static Calendar day(int month, int day)
  {
    return new GregorianCalendar(2026, month - 1, day);
  }

  /**
   * run returns an untyped list, so each row is cast to the mapped class.
   */
  private static List<TestCategory> run(SimpleSelectQuery query, Connection con) throws Exception
  {
    List<TestCategory> rows = new ArrayList<>();
    for (Object row : query.run(con))
    {
      rows.add((TestCategory) row);
    }
    return rows;
  }

  @Test
  public void sqlServerFormSelectsFilteredOrderedCategoriesWithParentAndDataSource() throws Exception
  {
    BbDatabase db = BbDatabase.getDefaultInstance();
    Connection con = db.getConnectionManager().getConnection();
    try (Statement ddl = con.createStatement())
    {
      ddl.execute("CREATE TABLE test_category (pk1 BIGINT, batch_uid VARCHAR(64), title CLOB, dtmodified TIMESTAMP, "
          + "start_date TIMESTAMP, parent_pk1 BIGINT, data_src_pk1 BIGINT)");
      // Data source 1 is DS_A and data source 2 is DS_B, matched against each row's data_src_pk1.
      ddl.execute("INSERT INTO data_source VALUES (1, 'DS_A'), (2, 'DS_B')");
      ddl.execute("INSERT INTO test_category VALUES "
          + "(1, 'ROOT_A', 'Science', '2026-01-10', '2026-01-01', NULL, 1), "
          + "(2, 'CHILD_A', 'Biology', '2026-03-10', '2026-03-01', 1, 1), "
          + "(3, 'CHILD_B', 'Biochemistry', '2026-06-10', '2026-06-01', 1, 2), "
          + "(4, 'ROOT_B', 'Botany', '2026-02-10', NULL, NULL, 2)");

      CategoryMssqlSelectQuery query = new CategoryMssqlSelectQuery(MAP, "test_category", "parent_pk1");
      // With title LIKE 'B%', rows 2, 3 and 4 remain. Modified on or after the first of month 2
      // and on or before the first of month 5 then keeps 2 (month 3) and 4 (month 2) and drops 3
      // (month 6).
      query.addLikeWhere("title", "B%");
      // The mapping has no such property, and the query still runs without failing.
      query.addWhere("noSuchProperty", "skipped");
      query.addGreaterThanOrEqualWhere("modified", day(2, 1));
      query.addLessThanOrEqualWhere("modified", day(5, 1));
      // false gives descending order, so ROOT_B comes before CHILD_A.
      query.addOrderBy("batchUid", false);
      List<TestCategory> rows = run(query, con);
      assertEquals(2, rows.size());
      assertEquals("ROOT_B", rows.get(0).batchUid);
      // ROOT_B has no parent, yet it is still returned with a null parent uid, so the parent join
      // is an outer join.
      assertNull(rows.get(0).parentBatchUid);
      assertEquals("DS_B", rows.get(0).dataSourceBatchUid);
      assertEquals("CHILD_A", rows.get(1).batchUid);
      assertEquals(Id.generateId(CATEGORY, 2), rows.get(1).id);
      assertEquals("ROOT_A", rows.get(1).parentBatchUid);
      assertEquals("DS_A", rows.get(1).dataSourceBatchUid);

      // A column named like a date is compared as "on or after" the value.
      query = new CategoryMssqlSelectQuery(MAP, "test_category", "parent_pk1");
      // A parent of ROOT_A keeps rows 2 and 3, DS_B keeps only 3, and start date on or after the
      // first of month 5 keeps 3 (month 6).
      query.addWhere("parentBatchUid", "ROOT_A");
      query.addWhere("dataSourceBatchUid", "DS_B");
      query.addWhere("startDate", day(5, 1));
      rows = run(query, con);
      assertEquals(1, rows.size());
      assertEquals("CHILD_B", rows.get(0).batchUid);
      // The CLOB title is read back as a plain string.
      assertEquals("Biochemistry", rows.get(0).title);

      query = new CategoryMssqlSelectQuery(MAP, "test_category", "parent_pk1");
      // A null parent keeps the two roots, 1 and 4; both have titles, and ascending order puts
      // ROOT_A first.
      query.addIsNullWhere("parentBatchUid");
      query.addIsNotNullWhere("title");
      query.addOrderBy("batchUid", true);
      rows = run(query, con);
      assertEquals(2, rows.size());
      assertEquals("ROOT_A", rows.get(0).batchUid);
      assertEquals("ROOT_B", rows.get(1).batchUid);

      // IS NOT NULL on a date column binds nothing and keeps the rows whose date is set.
      query.addIsNotNullWhere("startDate");
      // The same query object is run again, so the new condition adds to the earlier ones. ROOT_B
      // has a null start date and drops out.
      rows = run(query, con);
      assertEquals(1, rows.size());
      assertEquals("ROOT_A", rows.get(0).batchUid);
    }
    finally
    {
      try (Statement ddl = con.createStatement())
      {
        // Drops the table and empties data_source even when an assertion has failed, so the next
        // run starts from the same state.
        ddl.execute("DROP TABLE IF EXISTS test_category");
        ddl.execute("DELETE FROM data_source");
      }
      db.getConnectionManager().releaseConnection(con);
    }
  }

  @Test
  public void oracleFormWritesTheOuterJoinAndBindsEachValueOnItsPlaceholder() throws Exception
  {
    List<String> sql = new ArrayList<>();
    Map<Integer, Object> bound = new TreeMap<>();
    // Records each set call as placeholder index to value and returns null for every other method.
    PreparedStatement stmt = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { PreparedStatement.class }, (proxy, method, args) -> {
          if (method.getName().startsWith("set"))
          {
            bound.put((Integer) args[0], args[1]);
          }
          return null;
        });
    // Treats every call as prepareStatement with the SQL as its first argument, so the query must
    // make no other Connection call.
    Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { Connection.class }, (proxy, method, args) -> {
          sql.add((String) args[0]);
          return stmt;
        });

    CategoryOracleSelectQuery query = new CategoryOracleSelectQuery(MAP, "test_category", "parent_pk1");
    query.addLikeWhere("title", "B%");
    query.addWhere("noSuchProperty", "skipped");
    query.addIsNullWhere("parentBatchUid");
    query.addIsNotNullWhere("startDate");
    query.addLessThanOrEqualWhere("modified", day(5, 1));
    query.addWhere("dataSourceBatchUid", "DS_B");
    query.addOrderBy("batchUid", true);
    assertSame(stmt, query.prepareStatement(con));

    // Runs of whitespace are collapsed, so line breaks in the generated SQL do not affect the
    // match.
    String text = sql.get(0).replaceAll("\\s+", " ");
    // The conditions appear in the order they were added, followed by the data source join and the
    // Oracle (+) outer join to the parent alias. IS NULL and IS NOT NULL add no placeholder, and
    // the unknown property adds nothing.
    assertTrue(text, text.contains(" FROM test_category, data_source, test_category parent WHERE "
        + "test_category.title LIKE ? AND parent.batch_uid IS NULL AND test_category.start_date IS NOT NULL "
        + "AND test_category.dtmodified <= ? "
        + "AND data_source.batch_uid = ? AND data_source.pk1 = test_category.data_src_pk1 "
        + "AND test_category.parent_pk1 = parent.pk1(+) ORDER BY batch_uid ASC"));
    // Only three placeholders are bound: the LIKE pattern, the upper bound on modified (the
    // Calendar bound as a Timestamp of its milliseconds), and the data source uid.
    assertEquals(3, bound.size());
    assertEquals("B%", bound.get(1));
    assertEquals(new Timestamp(day(5, 1).getTimeInMillis()), bound.get(2));
    assertEquals("DS_B", bound.get(3));
  }
}
