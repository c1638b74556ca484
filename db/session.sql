-- Table and sample row of the maintenance locks that CheckFilter answers. Load with: mysql -uroot frame < db/session.sql
SET NAMES utf8mb4;

-- maintenance locks: while a row is active (ACTIVE = '1') the check service SYS_CHECK answers it and
-- CheckFilter stops the requests on its paths
DROP TABLE IF EXISTS SYS_CHECK_LOCK;
CREATE TABLE SYS_CHECK_LOCK (
  LOCK_ID VARCHAR(32) NOT NULL PRIMARY KEY,
  LOCK_MSG VARCHAR(128),
  ACTIVE CHAR(1) NOT NULL DEFAULT '1'
);
INSERT INTO SYS_CHECK_LOCK VALUES ('SAMPLE', 'sample lock, not active', '0');
