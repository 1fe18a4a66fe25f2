/*
 * Holds the plug-in's services in static fields and starts them in a fixed order, then routes
 * console, debug and error output through one sender that puts the plug-in name in front. The
 * service fields stay null until of_startPlugin has created them, and of_closePlugin unloads
 * players and worlds and closes the arena service's database connection when one is open. The
 * other static helpers parse, normalise, round and strip text for the services.
 */
package com.ralritor.basis.sys;

import com.ralritor.basis.ancestor.ObjektManager;
import com.ralritor.basis.inventory.InventarService;
import com.ralritor.basis.rush.RushService;
import com.ralritor.basis.spieler.SpielerService;
import com.ralritor.basis.utils.Datei;
import com.ralritor.basis.utils.MessageService;
import com.ralritor.basis.world.WorldService;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.ArrayList;

import org.bukkit.Bukkit;

/**
 * Static hub: starts and stops the services and offers console output and small helpers.
 */
public class Sys {

	public static MessageService MESSAGESERVICE;
	public static InventarService INVENTARSERVICE;
	public static RushService RUSHSERVICE;
	public static SpielerService SPIELERSERVICE;
	public static WorldService WORLDSERVICE;
	/**
	 * Created when the class loads, unlike the services, so objects can register with it before
	 * of_startPlugin runs.
	 */
	public static ObjektManager OBJEKTMANAGER = new ObjektManager();

	private static String pluginName = "Rush";
	private static String version;
	/**
	 * False until version.yml has been read, so of_debug prints nothing before the start.
	 */
	private static boolean ib_debug;

	/**
	 * Creates the plug-in folder and loads the services in the order their callers need them.
	 * @return true when every service has been loaded
	 */
	public static boolean of_startPlugin(String pluginName, String version, String pluginsFolder) {
		Sys.pluginName = pluginName;
		Sys.version = version;
		File folder = new File(pluginsFolder, pluginName);
		folder.mkdirs();

		try {
			// version.yml gets the current version at every start; the Debug key is read from it
			// with false as the default.
			Datei versionFile = new Datei(folder.getPath() + "//version.yml", false);
			versionFile.of_set("Version", version);
			ib_debug = versionFile.of_getSetBoolean("Debug", false);
			versionFile.of_save("Sys.of_startPlugin();");

			MESSAGESERVICE = new MessageService(folder);
			MESSAGESERVICE.of_load();

			// The menus call INVENTARSERVICE while their context loads.
			INVENTARSERVICE = new InventarService(new File(folder, "Inventories"));
			INVENTARSERVICE.of_load();

			WORLDSERVICE = new WorldService(true);

			RUSHSERVICE = new RushService(new File(folder, "Arenas"));
			RUSHSERVICE.of_load();

			SPIELERSERVICE = new SpielerService(new File(folder, "Players"));
			SPIELERSERVICE.of_load();
			return true;
		} catch (Exception e) {
			of_sendErrorMessage(e, "Sys.of_startPlugin();", "Error while starting the plugin!");
			return false;
		}
	}

	public static void of_closePlugin() {
		if (SPIELERSERVICE != null) SPIELERSERVICE.of_unload();
		if (WORLDSERVICE != null) WORLDSERVICE.of_unload();
		// Closes only when the arena service uses MySQL and its connection is still open.
		if (RUSHSERVICE != null && RUSHSERVICE.of_isUsingMySQL() && RUSHSERVICE.SQL.of_isConnected()) RUSHSERVICE.SQL.of_closeConnection();
	}

	public static void of_sendStatusReport2Console() {
		of_sendMessage("==============================");
		of_sendMessage(of_getProgrammVersion() + " has been enabled.");
		// Needs RUSHSERVICE, which exists only after of_startPlugin has created it.
		RUSHSERVICE.of_sendDebugDetailInformation();
		of_sendMessage("Debug-Mode: " + ib_debug);
		of_sendMessage("==============================");
	}

	public static void of_sendDebugMessages2Console() {
		if (ib_debug) OBJEKTMANAGER.of_sendDebugInformation("Sys.of_sendDebugMessages2Console();");
	}

	public static void of_sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + pluginName + "] " + message);
	}

	public static void of_debug(String message) {
		if (ib_debug) of_sendMessage("[DEBUG] " + message);
	}

	public static void of_sendErrorMessage(Exception e, String invoker, String message) {
		of_sendMessage("[ERROR] " + invoker + ": " + message);
		// With e null only the message line is printed.
		if (e != null) of_sendMessage("[ERROR] " + e);
	}

	/**
	 * @return the number, or -1 for anything that is no int
	 */
	public static int of_getString2Int(String value) {
		// Trims first, so " 12 " gives 12; null, "" and "12a" throw inside and give -1, the same
		// as the input "-1".
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Makes a text usable as a file name: no accents, only letters, digits, '.', '_' and '-'.
	 */
	public static String of_getNormalizedString(String value) {
		// NFD splits accented letters into a base letter and a combining mark, \p{M} drops the
		// marks, then every other disallowed character becomes '_': "Été Arena!" gives "Ete
		// Arena!" and then "Ete_Arena_".
		return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * Gives back what stands in value where the template holds its placeholder, e.g. template
	 * "§8[§6%arena%§8]" and value "§8[§6Castle§8]" give "Castle".
	 */
	public static String of_getStringWithoutPlaceholder(String template, String placeholderSign, String value) {
		// The text between the first two occurrences of the sign is the placeholder: for
		// "§8[§6%arena%§8]" and "%", the prefix is "§8[§6" and the suffix "§8]"; with fewer than
		// two occurrences value comes back unchanged.
		int start = template.indexOf(placeholderSign);
		int end = template.indexOf(placeholderSign, start + 1);
		if (start < 0 || end < 0) return value;

		String prefix = template.substring(0, start);
		String suffix = template.substring(end + placeholderSign.length());
		// The length check keeps prefix and suffix from overlapping in a short value; a value that
		// doesn't match the frame is returned unchanged.
		if (value.length() >= prefix.length() + suffix.length() && value.startsWith(prefix) && value.endsWith(suffix)) {
			return value.substring(prefix.length(), value.length() - suffix.length());
		}
		return value;
	}

	/**
	 * Builds a new list; the given list is not changed.
	 */
	public static ArrayList<String> of_getReplacedArrayList(ArrayList<String> list, String search, String replacement) {
		ArrayList<String> replaced = new ArrayList<>();
		for (String line : list) {
			replaced.add(line.replace(search, replacement));
		}
		return replaced;
	}

	/**
	 * BigDecimal.valueOf uses the double's decimal string, so 2.675 at two places rounds HALF_UP
	 * to 2.68.
	 */
	public static double of_round(double value, int places) {
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	public static String of_getVersion() {
		return version;
	}

	public static String of_getProgrammVersion() {
		return pluginName + " v" + version;
	}

	/**
	 * Read from the key Debug in version.yml.
	 */
	public static boolean of_isDebugModeEnabled() {
		return ib_debug;
	}
}
