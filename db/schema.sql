-- Schema and sample rows of the program's own tables (MariaDB). services.sh loads it into database "frame".
SET NAMES utf8mb4;

-- users who log in; PW holds the Base64 form of the password (Base64Util.checkpassword)
DROP TABLE IF EXISTS SYS_USER;
CREATE TABLE SYS_USER (
  USE_CD VARCHAR(32) NOT NULL PRIMARY KEY,
  USE_NM VARCHAR(64) NOT NULL,
  GR_CD VARCHAR(32),
  PW VARCHAR(128) NOT NULL,
  USE_IT VARCHAR(64)
);
INSERT INTO SYS_USER VALUES ('admin', 'Administrator', 'ADMIN', 'YWRtaW4xMjM=', 'DEVICE-1');
INSERT INTO SYS_USER VALUES ('clerk', 'Clerk', 'USER', 'Y2xlcmsxMjM=', 'DEVICE-2');

-- sample business table
DROP TABLE IF EXISTS DEMO_GOODS;
CREATE TABLE DEMO_GOODS (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  G_CD VARCHAR(32) NOT NULL UNIQUE,
  G_NM VARCHAR(64) NOT NULL,
  PRICE DECIMAL(10,2),
  CREATE_USER VARCHAR(32)
);
INSERT INTO DEMO_GOODS (G_CD, G_NM, PRICE, CREATE_USER) VALUES ('G001', 'Pen', 1.50, 'admin');
INSERT INTO DEMO_GOODS (G_CD, G_NM, PRICE, CREATE_USER) VALUES ('G002', 'Notebook', 3.20, 'admin');
INSERT INTO DEMO_GOODS (G_CD, G_NM, PRICE, CREATE_USER) VALUES ('G003', 'Stapler', 7.00, 'admin');
