-- Tables and sample rows of the podium steps: the menu tree and the template-method steps (MariaDB).
-- Load with: mysql -uroot frame < db/podium.sql
SET NAMES utf8mb4;

-- menus; ST_P_CD names the parent menu (empty for a top menu)
DROP TABLE IF EXISTS SYS_MENU;
CREATE TABLE SYS_MENU (
  ST_C_CD VARCHAR(32) NOT NULL PRIMARY KEY,
  ST_P_CD VARCHAR(32),
  ST_C_NM VARCHAR(64) NOT NULL,
  ST_C_URL VARCHAR(128),
  LINK_ICON VARCHAR(64),
  MN_TP VARCHAR(8),
  SORT_NO INT
);
INSERT INTO SYS_MENU VALUES ('M01', '', 'System', NULL, 'icon-sys', '1', 1);
INSERT INTO SYS_MENU VALUES ('M0101', 'M01', 'Users', '/user/list.html', 'icon-user', '2', 2);
INSERT INTO SYS_MENU VALUES ('M0102', 'M01', 'Menus', '/menu/list.html', 'icon-menu', '2', 3);
INSERT INTO SYS_MENU VALUES ('M02', '', 'Goods', NULL, 'icon-goods', '1', 4);
INSERT INTO SYS_MENU VALUES ('M0201', 'M02', 'Goods list', '/goods/list.html', 'icon-list', '2', 5);

-- template-method steps: for a customer (FCT_CD) and business flow (TEMP_CODE), the step classes run in EXCU_SEQU order
DROP TABLE IF EXISTS TEMPLATE_METHOD_CONF;
CREATE TABLE TEMPLATE_METHOD_CONF (
  FCT_CD VARCHAR(32) NOT NULL,
  TEMP_CODE VARCHAR(32) NOT NULL,
  FUN_CODE VARCHAR(32) NOT NULL,
  FUN_NAME VARCHAR(64),
  EXCU_SEQU INT NOT NULL,
  CLASS_NAME VARCHAR(256) NOT NULL,
  USE_YN CHAR(1) NOT NULL DEFAULT '1',
  PRIMARY KEY (FCT_CD, TEMP_CODE, FUN_CODE, EXCU_SEQU)
);
INSERT INTO TEMPLATE_METHOD_CONF VALUES ('C001', 'ORDER', 'F01', 'record bar code', 1, 'com.torveVan.frame.Template.RecordBarCodeSteps', '1');
INSERT INTO TEMPLATE_METHOD_CONF VALUES ('C001', 'ORDER', 'F02', 'record bar code again', 2, 'com.torveVan.frame.Template.RecordBarCodeSteps', '1');
INSERT INTO TEMPLATE_METHOD_CONF VALUES ('C001', 'ORDER', 'F03', 'switched off', 3, 'com.torveVan.frame.Template.RecordBarCodeSteps', '0');

-- run log: one row per configured step and business key; HANDLE_STATUS 0 waiting, 1 done, 2 failed
DROP TABLE IF EXISTS TEMPLATE_METHOD_RUN_LOG;
CREATE TABLE TEMPLATE_METHOD_RUN_LOG (
  FCT_CD VARCHAR(32) NOT NULL,
  BIZ_CODE VARCHAR(32) NOT NULL,
  BAR_CODE VARCHAR(64) NOT NULL,
  TEMP_CODE VARCHAR(32) NOT NULL,
  FUN_CODE VARCHAR(32) NOT NULL,
  EXCU_SEQU INT NOT NULL,
  HANDLE_STATUS CHAR(1) NOT NULL DEFAULT '0',
  ERROR_CODE VARCHAR(32),
  ERROR_MSG VARCHAR(512),
  CREATE_TIME DATETIME DEFAULT CURRENT_TIMESTAMP,
  UPDATE_TIME DATETIME,
  PRIMARY KEY (FCT_CD, BIZ_CODE, BAR_CODE, TEMP_CODE, FUN_CODE, EXCU_SEQU)
);
