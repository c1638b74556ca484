-- Alarms mailed by the scheduled task AlarmSendMailTask (services H000012/H000013).
-- AI_EML: 1 = open (not mailed yet), 2 = mailed.
SET NAMES utf8mb4;

DROP TABLE IF EXISTS ALARM_INFO;
CREATE TABLE ALARM_INFO (
  AI_ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  AI_CT VARCHAR(1000) NOT NULL,
  E_MAIL VARCHAR(128),
  AI_EML CHAR(1) NOT NULL DEFAULT '1'
);
INSERT INTO ALARM_INFO (AI_CT, E_MAIL, AI_EML) VALUES ('<p>Line 2: temperature over limit</p>', 'operator@localhost', '1');
INSERT INTO ALARM_INFO (AI_CT, E_MAIL, AI_EML) VALUES ('<p>Line 3: conveyor stopped</p>', 'operator@localhost', '2');
