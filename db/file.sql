-- Tables and sample rows of the uploaded files and of the rows imported from Excel. Loaded after schema.sql.
SET NAMES utf8mb4;

-- one row per uploaded file (imgUpload.do: D000065 looks it up by FILE_SAVE_PATH, D000066 adds it, D000068 updates it)
DROP TABLE IF EXISTS FILE_INFO;
CREATE TABLE FILE_INFO (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  FILE_BELONG VARCHAR(64),
  FILE_CLS VARCHAR(32),
  FILE_TYPE VARCHAR(32),
  OLD_FILE_NM VARCHAR(256),
  SAVE_FILE_NM VARCHAR(128) NOT NULL,
  FILE_SIZE BIGINT,
  USE_YN CHAR(1),
  FILE_SAVE_PATH VARCHAR(512) NOT NULL,
  CREATE_TIME TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
INSERT INTO FILE_INFO (FILE_BELONG, FILE_CLS, FILE_TYPE, OLD_FILE_NM, SAVE_FILE_NM, FILE_SIZE, USE_YN, FILE_SAVE_PATH)
  VALUES ('admin', 'DOC', 'txt', 'readme.txt', 'sample.txt', 12, 'Y', '/tmp/frame/upload/sample.txt');

-- rows imported from Excel sheets (importDataByExcel.do, imgUpload.do with importType 1): the sheet's
-- second row names the columns ROW_CD, ROW_NM, QTY
DROP TABLE IF EXISTS FILE_IMPORT_ROW;
CREATE TABLE FILE_IMPORT_ROW (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ROW_CD VARCHAR(64) NOT NULL,
  ROW_NM VARCHAR(128),
  QTY INT
);
INSERT INTO FILE_IMPORT_ROW (ROW_CD, ROW_NM, QTY) VALUES ('R000', 'Sample row', 1);
