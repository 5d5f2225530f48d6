-- Stand-in for the LMS platform: the tables of the LMS database that this module reads and writes.
CREATE TABLE data_source (pk1 BIGINT PRIMARY KEY, batch_uid VARCHAR(256));
CREATE TABLE course_main (pk1 BIGINT PRIMARY KEY, course_id VARCHAR(100), batch_uid VARCHAR(256));
CREATE TABLE portal_role (pk1 BIGINT PRIMARY KEY, role_id VARCHAR(50), role_name VARCHAR(100));
CREATE TABLE lms_integration (pk1 BIGINT PRIMARY KEY, name VARCHAR(100), role_pk1 BIGINT, institution_glcid VARCHAR(100));
CREATE TABLE lms_integration_course (crsmain_pk1 BIGINT PRIMARY KEY, lms_integration_pk1 BIGINT,
  sourcedid_source VARCHAR(100), sourcedid_id VARCHAR(100));
CREATE TABLE lms_integration_user (users_pk1 BIGINT, lms_integration_pk1 BIGINT, lms_username VARCHAR(100),
  sourcedid_source VARCHAR(100), sourcedid_id VARCHAR(100), PRIMARY KEY (users_pk1, lms_integration_pk1));
CREATE TABLE tmp_key_maps (session_id VARCHAR(64), table_name VARCHAR(64), old_pk1 BIGINT, new_pk1 BIGINT);
CREATE TABLE clone_procedure_call (pk1 BIGINT IDENTITY PRIMARY KEY, name VARCHAR(64), session_id VARCHAR(64),
  src_crsmain_pk1 BIGINT, tgt_crsmain_pk1 BIGINT, max_tran_count INT, flag CHAR(1));
CREATE ALIAS rubrics_cp FOR "blackboard.db.CloneProcedures.rubrics_cp";
CREATE ALIAS std_alignment_cp FOR "blackboard.db.CloneProcedures.std_alignment_cp";
CREATE ALIAS lrn_stds_association_cp FOR "blackboard.db.CloneProcedures.lrn_stds_association_cp";
CREATE ALIAS category_cp FOR "blackboard.db.CloneProcedures.category_cp";
CREATE ALIAS c_creation_setting_cp FOR "blackboard.db.CloneProcedures.c_creation_setting_cp";
CREATE ALIAS item_category_cp FOR "blackboard.db.CloneProcedures.item_category_cp";
CREATE ALIAS course_assessment_cp FOR "blackboard.db.CloneProcedures.course_assessment_cp";
CREATE ALIAS a_creation_setting_cp FOR "blackboard.db.CloneProcedures.a_creation_setting_cp";
CREATE ALIAS course_conference_main_cp FOR "blackboard.db.CloneProcedures.course_conference_main_cp";
CREATE ALIAS course_forum_main_cp FOR "blackboard.db.CloneProcedures.course_forum_main_cp";
CREATE ALIAS course_msg_attachment_cp FOR "blackboard.db.CloneProcedures.course_msg_attachment_cp";
CREATE ALIAS user_forum_settings_c_cp FOR "blackboard.db.CloneProcedures.user_forum_settings_c_cp";
CREATE ALIAS user_msg_state_c_cp FOR "blackboard.db.CloneProcedures.user_msg_state_c_cp";
CREATE ALIAS course_msg_main_seed_cp FOR "blackboard.db.CloneProcedures.course_msg_main_seed_cp";
CREATE ALIAS course_msg_attachment_seed_cp FOR "blackboard.db.CloneProcedures.course_msg_attachment_seed_cp";
CREATE ALIAS group_conference_main_cp FOR "blackboard.db.CloneProcedures.group_conference_main_cp";
CREATE ALIAS group_forum_main_cp FOR "blackboard.db.CloneProcedures.group_forum_main_cp";
CREATE ALIAS group_msg_main_cp FOR "blackboard.db.CloneProcedures.group_msg_main_cp";
CREATE ALIAS group_msg_attachment_cp FOR "blackboard.db.CloneProcedures.group_msg_attachment_cp";
CREATE ALIAS user_forum_settings_g_cp FOR "blackboard.db.CloneProcedures.user_forum_settings_g_cp";
CREATE ALIAS user_msg_state_g_cp FOR "blackboard.db.CloneProcedures.user_msg_state_g_cp";
CREATE ALIAS group_msg_main_seed_cp FOR "blackboard.db.CloneProcedures.group_msg_main_seed_cp";
CREATE ALIAS group_msg_attachment_seed_cp FOR "blackboard.db.CloneProcedures.group_msg_attachment_seed_cp";
CREATE ALIAS qti_asi_data_cp FOR "blackboard.db.CloneProcedures.qti_asi_data_cp";
CREATE ALIAS course_msg_main_cp FOR "blackboard.db.CloneProcedures.course_msg_main_cp";
CREATE TABLE QTI_ASI_DATA (pk1 BIGINT PRIMARY KEY, crsmain_pk1 BIGINT, title VARCHAR(255), question_pk1s VARCHAR(1000), data BLOB);
CREATE TABLE FORUM_MAIN (pk1 BIGINT PRIMARY KEY, crsmain_pk1 BIGINT, name VARCHAR(255), description CLOB,
  allow_forum_grading BOOLEAN, allow_thread_grading BOOLEAN, forum_grade_lineitem_pk VARCHAR(64));
CREATE TABLE MSG_MAIN (pk1 BIGINT PRIMARY KEY, forummain_pk1 BIGINT, subject VARCHAR(255), msg_text CLOB, linkrefid VARCHAR(64));
CREATE TABLE MSG_ATTACHMENT (pk1 BIGINT PRIMARY KEY, msgmain_pk1 BIGINT, attachment VARCHAR(1000));
CREATE TABLE gradebook_main (pk1 BIGINT PRIMARY KEY, crsmain_pk1 BIGINT, linkrefid VARCHAR(64));
