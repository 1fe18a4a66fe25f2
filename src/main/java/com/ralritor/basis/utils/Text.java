/*
 * Loads one text file from the message service's Texts directory and sends its lines to a player:
 * first the placeholder pairs added here, then the message service's player, stat, prefix and
 * colour translation. Placeholders and values sit in two parallel lists, where index i of one
 * belongs to index i of the other.
 */
package com.ralritor.basis.utils;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.sys.Sys;

import java.util.ArrayList;

import org.bukkit.entity.Player;

/**
 * A text file of lines (key Text in Texts/<name>.yml) sent to one player, with placeholders.
 */
public class Text extends Objekt {

	private Datei datei;
	private Player p;
	private ArrayList<String> placeholders = new ArrayList<>();
	private ArrayList<String> values = new ArrayList<>();

	public Text(String name, Player p) {
		this.datei = new Datei(Sys.MESSAGESERVICE.of_getTextDirectory().getPath() + "//" + name + ".yml", false);
		this.p = p;
	}

	public void of_addReplacement(String placeholder, String value) {
		placeholders.add(placeholder);
		values.add(value);
	}

	/**
	 * New values for the placeholders, in the order they were added.
	 */
	public void of_setReplacementReplaceValues(String[] newValues) {
		// Only existing positions change: with two placeholders and three new values the third is
		// dropped, and one new value changes only the first.
		for (int i = 0; i < newValues.length && i < values.size(); i++) {
			values.set(i, newValues[i]);
		}
	}

	public void of_sendTranslatedText2Player() {
		String[] lines = datei.of_getStringArrayByKey("Text");
		// A file without a Text key is reported on the console and nothing is sent.
		if (lines == null) {
			of_sendErrorMessage(null, "of_sendTranslatedText2Player();", "The text file " + datei.of_getFile().getName() + " has no lines!");
			return;
		}

		for (String line : lines) {
			for (int i = 0; i < placeholders.size(); i++) {
				line = line.replace(placeholders.get(i), values.get(i));
			}
			// Each line is sent on its own, after the pairs added here have been replaced in it.
			p.sendMessage(Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, line));
		}
	}

	public void of_setPlayer(Player p) {
		this.p = p;
	}

	public boolean of_fileExists() {
		return datei.of_fileExists();
	}
}
