/*
 * Checks that statistics are stored in and read back from a MariaDB when MySQL is on, and that the
 * plug-in falls back to player files when the connection fails. The tests also reach the database
 * directly over JDBC, to empty its tables first and to read back what the plug-in wrote.
 */
package com.ralritor.basis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** Statistics in the MariaDB that .ci/mariadb.sh sets up (database, user and password rush). */
class MySQLTest extends RushServerTest {

	/**
	 * The two %s placeholders are filled with the password and the SmartDisconect flag.
	 */
	private static final String SETTINGS = "Settings:\n  OneServerMode:\n    Use: false\n  MySQL:\n    Use: true\n    Server: localhost\n"
			+ "    Databasename: rush\n    Username: rush\n    Password: %s\n    SmartDisconect: %s\n";

	private static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost/rush", "rush", "rush");
	}

	@Test
	void statsGoToTheDatabaseWithKeysFromMrKeys() throws Exception {
		// Both tables are emptied first, so the key count and the top lists below see only Alice
		// and Bob.
		try (Connection con = db(); Statement st = con.createStatement()) {
			st.executeUpdate("DELETE FROM mr_user");
			st.executeUpdate("DELETE FROM mr_keys");
		}
		start(String.format(SETTINGS, "rush", "false"));
		lobby();
		run("join Alice", "join Bob", "Alice /rush join", "Bob /rush join", "tick 2");
		Sys.SPIELERSERVICE._CONTEXT.of_getSpieler("Bob").of_setWins(4);
		Sys.SPIELERSERVICE._CONTEXT.of_getSpieler("Alice").of_setKill(9);
		run("Bob /rush leave");
		try (Connection con = db(); Statement st = con.createStatement()) {
			// After Alice and Bob have been stored, mr_keys holds 2 for the table mr_user.
			ResultSet rs = st.executeQuery("SELECT schluessel FROM mr_keys WHERE tabelle = 'mr_user'");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			rs = st.executeQuery("SELECT wins FROM mr_user WHERE name = 'Bob'");
			assertTrue(rs.next());
			assertEquals(4, rs.getInt(1));
		}

		Spieler[] top = Sys.SPIELERSERVICE._CONTEXT.of_getBestPlayerOfAllTime("WINS");
		assertEquals("Bob", top[0].of_getInfo());
		assertEquals("Alice", Sys.SPIELERSERVICE._CONTEXT.of_getBestPlayerOfAllTime("KILLS")[0].of_getInfo());
		// The KD top list has 5 entries, although only two players are stored.
		assertEquals(5, Sys.SPIELERSERVICE._CONTEXT.of_getBestPlayerOfAllTime("KD").length);

		run("Alice /rush leave");
		// With SmartDisconect false, the connection stays open after every player has left.
		assertTrue(Sys.RUSHSERVICE.SQL.of_isConnected());
		run("Bob /rush join", "tick 2");
		// When Bob joins again, his 4 wins are read back from the database.
		assertEquals(4, Sys.SPIELERSERVICE._CONTEXT.of_getSpieler("Bob").of_getWins());
	}

	@Test
	void withoutTheDatabaseTheStatsStayInFiles() throws Exception {
		// A wrong password with SmartDisconect true makes the connection fail. The plug-in then
		// turns MySQL off and saves Bob's file under Players instead.
		start(String.format(SETTINGS, "wrong", "true"));
		lobby();
		run("join Bob", "Bob /rush join", "tick 2");
		assertConsole("MySQL-Connection error!");
		assertFalse(Sys.RUSHSERVICE.of_isUsingMySQL());
		run("Bob /rush leave");
		assertTrue(new File(PLUGIN, "Players/" + server.player("Bob").getUniqueId() + ".yml").exists());
	}
}
