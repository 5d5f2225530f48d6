// Stand-in for the LMS platform: the clone procedures of the LMS database. Each records its call in
// clone_procedure_call and copies nothing; the rows a clone copies are seeded as the host leaves them.
package blackboard.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CloneProcedures
{
  /**
   * Only the call is recorded; no tmp_key_maps row is written, so the id maps CloneOperator reads
   * stay empty unless a test seeds them, as CloneRun.copied does for the host's procedures.
   */
  private static void record(Connection con, String name, String sessionId, long src, long tgt, int max, String flag)
      throws SQLException
  {
    try (PreparedStatement stmt = con.prepareStatement("INSERT INTO clone_procedure_call "
        + "(name, session_id, src_crsmain_pk1, tgt_crsmain_pk1, max_tran_count, flag) VALUES (?, ?, ?, ?, ?, ?)"))
    {
      stmt.setString(1, name);
      stmt.setString(2, sessionId);
      stmt.setLong(3, src);
      stmt.setLong(4, tgt);
      stmt.setInt(5, max);
      stmt.setString(6, flag);
      stmt.execute();
    }
  }

  public static void rubrics_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "rubrics_cp", s, src, tgt, max, null); }
  public static void std_alignment_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "std_alignment_cp", s, src, tgt, max, null); }
  public static void lrn_stds_association_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "lrn_stds_association_cp", s, src, tgt, max, null); }
  public static void category_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "category_cp", s, src, tgt, max, null); }
  public static void c_creation_setting_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "c_creation_setting_cp", s, src, tgt, max, null); }
  public static void item_category_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "item_category_cp", s, src, tgt, max, null); }
  public static void course_assessment_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_assessment_cp", s, src, tgt, max, null); }
  public static void a_creation_setting_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "a_creation_setting_cp", s, src, tgt, max, null); }
  public static void course_conference_main_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_conference_main_cp", s, src, tgt, max, null); }
  public static void course_forum_main_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_forum_main_cp", s, src, tgt, max, null); }
  public static void course_msg_attachment_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_msg_attachment_cp", s, src, tgt, max, null); }
  public static void user_forum_settings_c_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "user_forum_settings_c_cp", s, src, tgt, max, null); }
  public static void user_msg_state_c_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "user_msg_state_c_cp", s, src, tgt, max, null); }
  public static void course_msg_main_seed_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_msg_main_seed_cp", s, src, tgt, max, null); }
  public static void course_msg_attachment_seed_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "course_msg_attachment_seed_cp", s, src, tgt, max, null); }
  public static void group_conference_main_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_conference_main_cp", s, src, tgt, max, null); }
  public static void group_forum_main_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_forum_main_cp", s, src, tgt, max, null); }
  public static void group_msg_main_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_msg_main_cp", s, src, tgt, max, null); }
  public static void group_msg_attachment_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_msg_attachment_cp", s, src, tgt, max, null); }
  public static void user_forum_settings_g_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "user_forum_settings_g_cp", s, src, tgt, max, null); }
  public static void user_msg_state_g_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "user_msg_state_g_cp", s, src, tgt, max, null); }
  public static void group_msg_main_seed_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_msg_main_seed_cp", s, src, tgt, max, null); }
  public static void group_msg_attachment_seed_cp(Connection c, String s, long src, long tgt, int max) throws SQLException { record(c, "group_msg_attachment_seed_cp", s, src, tgt, max, null); }
  public static void qti_asi_data_cp(Connection c, String s, long src, long tgt, int max, String flag) throws SQLException { record(c, "qti_asi_data_cp", s, src, tgt, max, flag); }
  public static void course_msg_main_cp(Connection c, String s, long src, long tgt, int max, String flag) throws SQLException { record(c, "course_msg_main_cp", s, src, tgt, max, flag); }
}
