#!/bin/bash
# Installs (Debian packages) and starts the servers the program needs, on 127.0.0.1:
# MariaDB (database "frame", user frame/frame, schema and sample rows from db/schema.sql, then db/*.sql),
# mosquitto (MQTT, 1883) and rabbitmq-server (AMQP, 5672).
set -e
cd "$(dirname "$0")"
NEED=""
command -v mysqld >/dev/null 2>&1 || NEED="$NEED mariadb-server"
command -v mosquitto >/dev/null 2>&1 || [ -x /usr/sbin/mosquitto ] || NEED="$NEED mosquitto"
[ -x /usr/lib/rabbitmq/bin/rabbitmq-server ] || [ -x /usr/sbin/rabbitmq-server ] || NEED="$NEED rabbitmq-server"
if [ -n "$NEED" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends $NEED
fi

# MariaDB
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mysql_install_db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS frame DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'frame'@'localhost' IDENTIFIED BY 'frame';
CREATE USER IF NOT EXISTS 'frame'@'127.0.0.1' IDENTIFIED BY 'frame';
GRANT ALL ON frame.* TO 'frame'@'localhost';
GRANT ALL ON frame.* TO 'frame'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
for f in db/schema.sql $(ls db/*.sql | grep -v "^db/schema.sql$"); do mysql -uroot frame < "$f"; done

# mosquitto
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > /tmp/frame-mosquitto.conf
  /usr/sbin/mosquitto -d -c /tmp/frame-mosquitto.conf
fi

# rabbitmq
if ! (exec 3<>/dev/tcp/127.0.0.1/5672) 2>/dev/null; then
  export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 RABBITMQ_NODENAME=rabbit@localhost
  (rabbitmq-server >/tmp/frame-rabbitmq.log 2>&1 &)
  for i in $(seq 1 90); do (exec 3<>/dev/tcp/127.0.0.1/5672) 2>/dev/null && break; sleep 1; done
fi
echo "services up"
