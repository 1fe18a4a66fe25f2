#!/usr/bin/env bash
# Installs (if missing) and starts a local MariaDB, then sets up the database the plug-in uses
# in MySQL mode: database rush, user rush / password rush (localhost and 127.0.0.1), tables from
# src/main/resources/mysql/schema.sql. Runs as root, needs no stdin, may run more than once.
set -euo pipefail

ROOT_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
SCHEMA="$ROOT_DIR/src/main/resources/mysql/schema.sql"

DB_NAME="rush"
DB_USER="rush"
DB_PASS="rush"

log() { echo "[mariadb.sh] $*"; }

# ---------------------------------------------------------------------------------------------
# 1. Install
# ---------------------------------------------------------------------------------------------
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1 \
	&& [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
	log "installing mariadb-server"
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -qq
	apt-get install -y -qq mariadb-server </dev/null >/dev/null
fi

# The client is called mariadb on newer packages, mysql on older ones.
if command -v mariadb >/dev/null 2>&1; then CLIENT=mariadb; else CLIENT=mysql; fi
if command -v mariadb-admin >/dev/null 2>&1; then ADMIN=mariadb-admin; else ADMIN=mysqladmin; fi

# As OS root, the MariaDB root account is reached through the unix socket without a password.
is_up() { "$ADMIN" --user=root ping >/dev/null 2>&1; }

wait_up() {
	local i
	for i in $(seq 1 60); do
		if is_up; then return 0; fi
		sleep 1
	done
	return 1
}

# ---------------------------------------------------------------------------------------------
# 2. Start (no systemd here: init script first, else mysqld_safe in the background)
# ---------------------------------------------------------------------------------------------
if is_up; then
	log "server is already running"
else
	if [ ! -d /var/lib/mysql/mysql ]; then
		log "initialising the data directory"
		mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
	fi

	log "starting the server"
	if ! service mariadb start </dev/null >/dev/null 2>&1 || ! wait_up; then
		log "service start failed, starting mysqld_safe directly"
		install -m 755 -o mysql -g root -d /run/mysqld
		nohup mysqld_safe --user=mysql </dev/null >/tmp/mariadb-mysqld_safe.log 2>&1 &
		if ! wait_up; then
			log "MariaDB did not come up; see /tmp/mariadb-mysqld_safe.log and /var/log/mysql/"
			exit 1
		fi
	fi
	log "server is up"
fi

# ---------------------------------------------------------------------------------------------
# 3. Database, user, schema
# ---------------------------------------------------------------------------------------------
"$CLIENT" --user=root <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
ALTER USER '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
ALTER USER '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

"$CLIENT" --user=root "$DB_NAME" <"$SCHEMA"

log "database '$DB_NAME' ready (user '$DB_USER', password '$DB_PASS')"
