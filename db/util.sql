-- Sample BLOB row read by DBUtilTest (MariaDB gives the column as bytes)
DROP TABLE IF EXISTS UTIL_LOB;
CREATE TABLE UTIL_LOB (
  ID INT PRIMARY KEY,
  C_BLOB BLOB
);
INSERT INTO UTIL_LOB (ID, C_BLOB) VALUES (1, 'blob bytes');
