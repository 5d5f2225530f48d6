/*
 * Checks that AdminDbBbLinkLoadMapping writes a BbLink into three parameters of a prepared
 * statement and rebuilds it from a result set, for a full link and for null. The test creates and
 * drops its own table on a connection borrowed from the database's connection manager, and gives
 * the connection back in the finally block.
 */
package blackboard.admin.persist.course.impl.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import blackboard.data.BbLink;
import blackboard.db.BbDatabase;
import blackboard.persist.Container;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.impl.mapping.DbMapping;
import blackboard.platform.BbServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class AdminDbBbLinkLoadMappingTest
{
  @Test
  public void writesALinkAsThreeColumnsAndReadsItBack() throws Exception
  {
    Container container = BbServiceManager.getPersistenceService().getDbPersistenceManager().getContainer();
    BbDatabase db = ((DatabaseContainer) container).getBbDatabase();
    AdminDbBbLinkLoadMapping mapping = new AdminDbBbLinkLoadMapping("link", "link_name", "link_url", "link_desc",
        DbMapping.Use.INPUT, DbMapping.Use.INPUT, false);
    Connection con = db.getConnectionManager().getConnection();
    try (Statement ddl = con.createStatement())
    {
      ddl.execute("CREATE TABLE link_test (pk1 INT, link_name NVARCHAR(100), link_url VARCHAR(100), link_desc NVARCHAR(100))");
      PreparedStatement insert = con.prepareStatement("INSERT INTO link_test VALUES (?, ?, ?, ?)");
      insert.setInt(1, 1);
      // Starting at parameter 2, marshall fills three parameters (name, URL, description) and
      // returns that count, leaving parameter 1 for pk1.
      assertEquals(3, mapping.marshall(container, insert, 2, new BbLink("Syllabus", "http://lms.test/s", "Week one")));
      insert.execute();
      insert.setInt(1, 2);
      // A null link still fills three parameters, so the row inserts with every link column null.
      assertEquals(3, mapping.marshall(container, insert, 2, null));
      insert.execute();

      ResultSet rst = ddl.executeQuery("SELECT * FROM link_test ORDER BY pk1");
      rst.next();
      BbLink link = (BbLink) mapping.unmarshall(container, rst, null);
      assertEquals("Syllabus", link.getName());
      assertEquals("http://lms.test/s", link.getUrl());
      assertEquals("Week one", link.getDescription());
      rst.next();
      assertNull(rst.getString("link_url"));
      // When the stored URL is null, unmarshall gives null rather than a link.
      assertNull(mapping.unmarshall(container, rst, null));
      ddl.execute("DROP TABLE link_test");
    }
    finally
    {
      db.getConnectionManager().releaseConnection(con);
    }
  }
}
