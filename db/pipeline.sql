-- Tables, sample rows and a stored procedure of the service pipeline samples (PipelineIT). Load with
--   mysql -uroot frame < db/pipeline.sql
SET NAMES utf8mb4;

-- rows that are only read: plain and paged queries, vendor statements, multi-step services
DROP TABLE IF EXISTS PIPE_ROW;
CREATE TABLE PIPE_ROW (
  ID INT NOT NULL PRIMARY KEY,
  GRP VARCHAR(8) NOT NULL,
  NAME VARCHAR(64) NOT NULL
);
INSERT INTO PIPE_ROW VALUES (1, 'A', 'one'), (2, 'A', 'two'), (3, 'A', 'three'), (4, 'A', 'four'), (5, 'A', 'five'), (6, 'B', 'six');

-- rows that services write: insert, update, delete, transactions, batch insert, the procedure
DROP TABLE IF EXISTS PIPE_ITEM;
CREATE TABLE PIPE_ITEM (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  CODE VARCHAR(32) NOT NULL UNIQUE,
  NAME VARCHAR(64),
  CREATE_USER VARCHAR(32)
);

-- owned by the program's user (frame@localhost, as 127.0.0.1 resolves here): the JDBC driver reads the parameter
-- types of a called procedure from its definition, which only its definer may see
DROP PROCEDURE IF EXISTS PIPE_ADD_ITEM;
DELIMITER //
CREATE DEFINER = 'frame'@'localhost' PROCEDURE PIPE_ADD_ITEM(IN P_CODE VARCHAR(32), IN P_NAME VARCHAR(64))
BEGIN
  INSERT INTO PIPE_ITEM (CODE, NAME, CREATE_USER) VALUES (P_CODE, P_NAME, 'proc');
END //
DELIMITER ;
