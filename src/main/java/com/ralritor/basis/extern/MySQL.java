package com.ralritor.basis.extern;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.sys.Sys;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Eine JDBC-Verbindung zu einem MySQL/MariaDB-Server (jdbc:mysql://server/dbName). Der Treiber
 * kommt vom Server-Classpath. Jede Anweisung verbindet sich selbst neu, wenn keine Verbindung
 * offen ist, denn die Verbindung wird geschlossen, sobald der letzte Spieler geht.
 * The _suppress/_supress variants print nothing on an error; all others report it through
 * of_sendErrorMessage.
 */
public class MySQL extends Objekt {

	// +===========================================================================================================================================
	// | INSTANCE VARIABLE
	// +===========================================================================================================================================
	private Connection con;

	// The statement behind the last result set handed out. It stays open until the next query
	// or until the connection is closed, so the caller can still read the result set.
	private Statement io_lastQuery;

	private String is_server;
	private String is_dbName;
	private String is_userName;
	private String is_password;

	// of_updateKey: table with one row per table name and its last key.
	private String is_updateKeyTable;
	private String is_updateKeyColumn;
	private String is_updateTableColumn;

	// +===========================================================================================================================================
	// | CONSTRUCTOR
	// +===========================================================================================================================================
	/**
	 * @param name Only used in messages.
	 */
	public MySQL(String name) {
		super();
		this.of_setInfo(name);
	}

	// +===========================================================================================================================================
	// | CONNECTION
	// +===========================================================================================================================================
	/**
	 * Opens the connection, if none is open. Returns 1 when connected, otherwise -1 (the error is
	 * printed).
	 */
	public int of_createConnection() {
		return of_openConnection(true);
	}

	/**
	 * Schließt die Verbindung (und die Anweisung der letzten Abfrage). Ohne offene Verbindung
	 * passiert nichts.
	 */
	public void of_closeConnection() {
		if (con != null) {
			try {
				con.close();
				Sys.of_debug("MySQL (" + of_getInfo() + "): connection to " + of_getUrl() + " closed.");
			} catch (SQLException e) {
				of_sendErrorMessage(e, "of_closeConnection();", "Error while closing the connection of '" + of_getInfo() + "' to " + of_getUrl() + "!");
			}
			con = null;
			io_lastQuery = null;
		}
	}

	// +===========================================================================================================================================
	// | STATEMENTS
	// +===========================================================================================================================================
	/**
	 * Runs an INSERT/UPDATE/DELETE (or DDL) statement. Returns true when it ran, also when it
	 * changed no row.
	 */
	public boolean of_run_update(String sql) {
		return of_runUpdate(sql, true);
	}

	/**
	 * Same as of_run_update, but without any error output.
	 */
	public boolean of_run_update_supress(String sql) {
		return of_runUpdate(sql, false);
	}

	/**
	 * Runs a SELECT. With next = true the result set already stands on the first row, and null is
	 * returned when there is none; with next = false the caller moves on with next() itself.
	 * Returns null on an error. The result set can be read until the next query of this object.
	 */
	public ResultSet of_getResultSet(String sql, boolean next) {
		return of_runQuery(sql, next, true);
	}

	/**
	 * Same as of_getResultSet, but without any error output.
	 */
	public ResultSet of_getResultSet_suppress(String sql, boolean next) {
		return of_runQuery(sql, next, false);
	}

	/**
	 * Returns the value of the column in the first row, or null when there is no row or an error
	 * occurred (without error output).
	 */
	public String of_getRowValue_suppress(String sql, String column) {
		if (of_openConnection(false) != 1) {
			return null;
		}

		try (Statement stmt = con.createStatement(); ResultSet result = stmt.executeQuery(sql)) {
			if (result.next()) {
				return result.getString(column);
			}
		} catch (SQLException e) {
			// suppressed
		}

		return null;
	}

	/**
	 * Gibt den nächsten Schlüssel für die Tabelle zurück: der letzte Schlüssel aus der
	 * Key-Tabelle (siehe of_setUpdateKeyTableAndColumns) plus eins, oder 1, wenn es für die
	 * Tabelle noch keine Zeile gibt. Der neue Schlüssel wird zurückgeschrieben. Returns -1 on an
	 * error.
	 */
	public int of_updateKey(String table) {
		// A failed connection has been reported by of_createConnection already.
		if (of_openConnection(false) != 1) {
			return -1;
		}

		String sqlSelect = "SELECT " + is_updateKeyColumn + " FROM " + is_updateKeyTable + " WHERE " + is_updateTableColumn + " = ?";
		String sqlUpdate = "UPDATE " + is_updateKeyTable + " SET " + is_updateKeyColumn + " = ? WHERE " + is_updateTableColumn + " = ?";
		String sqlInsert = "INSERT INTO " + is_updateKeyTable + " (" + is_updateTableColumn + ", " + is_updateKeyColumn + ") VALUES (?, ?)";
		String sql = sqlSelect;

		try {
			int key = 1;
			boolean lb_rowExists = false;

			try (PreparedStatement select = con.prepareStatement(sqlSelect)) {
				select.setString(1, table);

				try (ResultSet result = select.executeQuery()) {
					if (result.next()) {
						lb_rowExists = true;
						key = result.getInt(1) + 1;
					}
				}
			}

			if (lb_rowExists) {
				sql = sqlUpdate;
				try (PreparedStatement update = con.prepareStatement(sqlUpdate)) {
					update.setInt(1, key);
					update.setString(2, table);
					update.executeUpdate();
				}
			} else {
				sql = sqlInsert;
				try (PreparedStatement insert = con.prepareStatement(sqlInsert)) {
					insert.setString(1, table);
					insert.setInt(2, key);
					insert.executeUpdate();
				}
			}

			return key;
		} catch (SQLException e) {
			of_sendErrorMessage(e, "of_updateKey();", "Error while getting a new key for the table '" + table + "'! SQL: " + sql);
		}

		return -1;
	}

	// +===========================================================================================================================================
	// | INTERN
	// +===========================================================================================================================================
	private int of_openConnection(boolean lb_showError) {
		if (of_isConnected()) {
			return 1;
		}

		try {
			con = DriverManager.getConnection(of_getUrl(), is_userName, is_password);
			Sys.of_debug("MySQL (" + of_getInfo() + "): connected to " + of_getUrl() + ".");
			return 1;
		} catch (SQLException e) {
			con = null;
			if (lb_showError) {
				of_sendErrorMessage(e, "of_createConnection();", "Could not connect '" + of_getInfo() + "' to " + of_getUrl() + " as user '" + is_userName + "'!");
			}
		}

		return -1;
	}

	private boolean of_runUpdate(String sql, boolean lb_showError) {
		if (of_openConnection(lb_showError) != 1) {
			return false;
		}

		try (Statement stmt = con.createStatement()) {
			stmt.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			if (lb_showError) {
				of_sendErrorMessage(e, "of_run_update();", "Error while running the sql-statement! SQL: " + sql);
			}
		}

		return false;
	}

	private ResultSet of_runQuery(String sql, boolean next, boolean lb_showError) {
		if (of_openConnection(lb_showError) != 1) {
			return null;
		}

		// The result set of the previous query is done by now; closing its statement frees it.
		of_closeLastQuery();

		try {
			io_lastQuery = con.createStatement();
			ResultSet result = io_lastQuery.executeQuery(sql);

			if (next && !result.next()) {
				of_closeLastQuery();
				return null;
			}

			return result;
		} catch (SQLException e) {
			of_closeLastQuery();
			if (lb_showError) {
				of_sendErrorMessage(e, "of_getResultSet();", "Error while running the sql-select! SQL: " + sql);
			}
		}

		return null;
	}

	private void of_closeLastQuery() {
		if (io_lastQuery != null) {
			try {
				io_lastQuery.close();
			} catch (SQLException e) {
				// nothing left to free
			}
			io_lastQuery = null;
		}
	}

	private String of_getUrl() {
		return "jdbc:mysql://" + is_server + "/" + is_dbName;
	}

	// +===========================================================================================================================================
	// | SETTER
	// +===========================================================================================================================================
	public void of_setServer(String server) {
		this.is_server = server;
	}

	public void of_setDbName(String dbName) {
		this.is_dbName = dbName;
	}

	public void of_setUserName(String userName) {
		this.is_userName = userName;
	}

	public void of_setPassword(String password) {
		this.is_password = password;
	}

	/**
	 * @param table       Key table, e.g. mr_keys.
	 * @param keyColumn   Column with the last key, e.g. schluessel.
	 * @param tableColumn Column with the table name, e.g. tabelle.
	 */
	public void of_setUpdateKeyTableAndColumns(String table, String keyColumn, String tableColumn) {
		this.is_updateKeyTable = table;
		this.is_updateKeyColumn = keyColumn;
		this.is_updateTableColumn = tableColumn;
	}

	// +===========================================================================================================================================
	// | BOOLS
	// +===========================================================================================================================================
	public boolean of_isConnected() {
		try {
			return (con != null) && !con.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}
}
