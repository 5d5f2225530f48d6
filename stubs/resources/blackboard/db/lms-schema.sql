-- Stand-in for the LMS platform: the tables of the LMS database that this module reads and writes.
CREATE TABLE data_source (pk1 BIGINT PRIMARY KEY, batch_uid VARCHAR(256));
CREATE TABLE course_main (pk1 BIGINT PRIMARY KEY, course_id VARCHAR(100), batch_uid VARCHAR(256));
CREATE TABLE portal_role (pk1 BIGINT PRIMARY KEY, role_id VARCHAR(50), role_name VARCHAR(100));
CREATE TABLE lms_integration (pk1 BIGINT PRIMARY KEY, name VARCHAR(100), role_pk1 BIGINT, institution_glcid VARCHAR(100));
CREATE TABLE lms_integration_course (crsmain_pk1 BIGINT PRIMARY KEY, lms_integration_pk1 BIGINT,
  sourcedid_source VARCHAR(100), sourcedid_id VARCHAR(100));
CREATE TABLE lms_integration_user (users_pk1 BIGINT, lms_integration_pk1 BIGINT, lms_username VARCHAR(100),
  sourcedid_source VARCHAR(100), sourcedid_id VARCHAR(100), PRIMARY KEY (users_pk1, lms_integration_pk1));
