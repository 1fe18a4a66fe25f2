-- Tabellen fuer den MySQL-Modus des Rush-Plugins (Settings.MySQL.Use = true).
-- Kann mehrfach eingespielt werden.

-- One row per player; user is the key handed out through mr_keys, uuid finds the player.
CREATE TABLE IF NOT EXISTS mr_user (
	user INT NOT NULL,
	name VARCHAR(64) NOT NULL,
	uuid VARCHAR(36) NOT NULL,
	kills INT NOT NULL DEFAULT 0,
	deaths INT NOT NULL DEFAULT 0,
	wins INT NOT NULL DEFAULT 0,
	subWins INT NOT NULL DEFAULT 0,
	played INT NOT NULL DEFAULT 0,
	subPlayed INT NOT NULL DEFAULT 0,
	PRIMARY KEY (user),
	UNIQUE KEY uq_mr_user_uuid (uuid)
) DEFAULT CHARSET = utf8mb4;

-- Last key per table (e.g. tabelle = 'mr_user'); MySQL.of_updateKey counts it up.
CREATE TABLE IF NOT EXISTS mr_keys (
	tabelle VARCHAR(64) NOT NULL,
	schluessel INT NOT NULL DEFAULT 0,
	PRIMARY KEY (tabelle)
) DEFAULT CHARSET = utf8mb4;
