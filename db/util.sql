-- Sample large-object row read by DBUtilTest (CLOB and BLOB columns as MariaDB has them)
DROP TABLE IF EXISTS UTIL_LOB;
CREATE TABLE UTIL_LOB (
  ID INT PRIMARY KEY,
  C_TEXT LONGTEXT,
  C_BLOB BLOB
);
INSERT INTO UTIL_LOB (ID, C_TEXT, C_BLOB) VALUES (1, 'clob text', 'blob bytes');
