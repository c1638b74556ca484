-- Table of the workflow sample (load: mysql -uroot frame < db/workflow.sql). The Activiti engine creates its own
-- ACT_* tables at start.
SET NAMES utf8mb4;

-- leave forms saved by the form service WF_LEAVE_APPLY when a leave process starts
DROP TABLE IF EXISTS WF_LEAVE_FORM;
CREATE TABLE WF_LEAVE_FORM (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  BUSINESS_KEY VARCHAR(64),
  APPLY_USER VARCHAR(32),
  LEAVE_DAYS INT NOT NULL,
  REASON VARCHAR(200)
);
INSERT INTO WF_LEAVE_FORM (BUSINESS_KEY, APPLY_USER, LEAVE_DAYS, REASON) VALUES ('LEAVE-SAMPLE', 'clerk', 2, 'sample');
