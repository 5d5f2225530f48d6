-- Stand-in for the LMS platform: the tables of the LMS database that this module reads and writes.
CREATE TABLE data_source (pk1 BIGINT PRIMARY KEY, batch_uid VARCHAR(256));
