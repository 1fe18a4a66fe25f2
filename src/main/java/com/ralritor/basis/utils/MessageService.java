/*
 * Keeps the chat messages and sound names in messages.yml and the longer texts in Texts/, writes
 * the defaults during load, then looks messages up by key, fills their placeholders and sends them
 * to players. Translation runs in a fixed order: the caller's placeholders, then %p% and the
 * player's stats, then %prefix%, and last '&' into '§' colour codes.
 * of_translateMessageWithPlayerStats reads Sys.SPIELERSERVICE, so it needs the player service to
 * exist when a message is sent.
 */
package com.ralritor.basis.utils;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.entity.Player;

/**
 * Messages and sounds from messages.yml in the plug-in folder, and the text files in Texts/;
 * both are written with their defaults on the first start.
 */
public class MessageService extends Objekt {

	/**
	 * Pairs of key and default text; entry 0 has to stay the prefix, because of_translateMessage
	 * reads DEFAULT_MESSAGES[0] to fill %prefix%. The Sounds keys hold sound names for
	 * of_playSound4PlayerBySoundKey.
	 */
	private static final String[][] DEFAULT_MESSAGES = {
		{"General.Prefix", "&8[&4&lMLG-Rush&8]&f"},
		{"General.noPermissions", "%prefix% &cYou have no permissions for this!"},
		{"General.errorOccurred", "%prefix% &cAn error occurred: &f%error%"},
		{"General.playerIsNotOnline", "%prefix% &cThis player is not online!"},
		{"General.arenaDoesNotExists", "%prefix% &cThis arena does not exist!"},
		{"Rush.declineRequest2Requestor", "%prefix% You have declined the request of &a%otherPlayer%&f."},
		{"Rush.declineRequest2Sender", "%prefix% &a%otherPlayer%&f has declined your request."},
		{"Rush.noRequest", "%prefix% You have no request from this player."},
		{"Rush.cannotInviteYourSelf", "%prefix% &cYou cannot invite yourself!"},
		{"Rush.arenaDoesNotExists", "%prefix% &cThis arena does not exist!"},
		{"Rush.acceptRequest2Requestor", "%prefix% You have accepted the request of &a%otherPlayer%&f!"},
		{"Rush.acceptRequest2Sender", "%prefix% &a%otherPlayer%&f has accepted your request!"},
		{"Rush.deathKilledByOtherPlayer", "%prefix% &a%p%&f was killed by &c%otherPlayer%&f!"},
		{"Rush.deathDefault", "%prefix% &a%p%&f died!"},
		{"Rush.RespawnDeathTitle", "top=&cYou died!;bottom=&fRespawn in &e%seconds%&f seconds"},
		{"Rush.RestartBetweenRoundTitle", "top=&aRound over!;bottom=&fNext round in &e%seconds%&f seconds"},
		{"Rush.alreadyInMatch", "%prefix% &c%otherPlayer%&f is already in a match!"},
		{"Rush.matchIsInSetup", "%prefix% The match is being prepared..."},
		{"Rush.requestSended2Player", "%prefix% Your request has been sent to &a%otherPlayer%&f."},
		{"Rush.hasAlreadyRequest", "%prefix% &a%otherPlayer%&f has already a request!"},
		{"Rush.WaitLobbyJoinMessage", "%prefix% &a%p%&f has joined the lobby."},
		{"Rush.WaitLobbyLeaveMessage", "%prefix% &a%p%&f has left the lobby."},
		{"Rush.QueueJoinMessage", "%prefix% You have joined the waiting queue."},
		{"Rush.QueueLeaveMessage", "%prefix% You have left the waiting queue."},
		{"Sounds.inventoryInteract", "ui.button.click"},
		{"Sounds.RespawnDeathTitle", "block.note_block.bass"},
		{"Sounds.RestartBetweenRoundTitle", "block.note_block.pling"}
	};

	/**
	 * Each name stands for Texts/<name>.yml on disk and the resource /texts/<name>.yml in the
	 * plug-in.
	 */
	private static final String[] TEXTS = {"txt_cmdhelper4user", "txt_joinArena", "txt_invite2arena", "txt_round_is_over", "txt_round_is_finally_over", "txt_stats"};

	private Datei messages;
	private File textDirectory;

	public MessageService(File directory) {
		this.messages = new Datei(directory.getPath() + "//messages.yml", false);
		this.textDirectory = new File(directory, "Texts");
	}

	@Override
	public int of_load() {
		for (String[] message : DEFAULT_MESSAGES) {
			// Reads every key with its default, so the save below can write the defaults into
			// messages.yml.
			messages.of_getSetString(message[0], message[1]);
		}
		messages.of_save("MessageService.of_load();");

		// Fehlende Textdateien werden aus dem Plugin kopiert.
		textDirectory.mkdirs();
		for (String text : TEXTS) {
			File file = new File(textDirectory, text + ".yml");
			// Files already present are never overwritten, so changes made on the server survive
			// restarts.
			if (!file.exists()) {
				try (InputStream in = MessageService.class.getResourceAsStream("/texts/" + text + ".yml")) {
					// A missing resource gives a null stream, Files.copy then throws, and load
					// stops at that file with -1, leaving the later files unwritten.
					Files.copy(in, file.toPath());
				} catch (Exception e) {
					of_sendErrorMessage(e, "of_load();", "Error while writing the text file " + text + "!");
					return -1;
				}
			}
		}
		return 1;
	}

	/**
	 * @return the untranslated message, or null when the key is missing
	 */
	public String of_getMessageByMsgKey(String key) {
		return messages.of_getStringByKey(key);
	}

	/**
	 * Sends the message of the key, translated with the player's stats, to the player.
	 */
	public String of_getMessage(Player p, String key) {
		return of_getMessage(p, key, new String[0], new String[0]);
	}

	public String of_getMessage(Player p, String key, Player otherPlayer) {
		// otherPlayer must not be null, because its name is read here.
		return of_getMessage(p, key, new String[] {"%otherPlayer%"}, new String[] {otherPlayer.getName()});
	}

	public String of_getMessage(Player p, String key, String[] placeholders, String[] values) {
		String message = of_getMessageByMsgKey(key);
		// With a missing key nothing is sent and null is returned.
		if (message == null) return null;

		// values needs at least as many entries as placeholders; extra values are ignored, and
		// since pairs are replaced in order, a value that contains a later placeholder gets that
		// placeholder filled too.
		for (int i = 0; i < placeholders.length; i++) {
			message = message.replace(placeholders[i], values[i]);
		}
		message = of_translateMessageWithPlayerStats(p, message);
		p.sendMessage(message);
		return message;
	}

	/**
	 * Turns '&' colour codes into '§'; with translatePrefix the placeholder %prefix% too.
	 */
	public String of_translateMessage(String message, boolean translatePrefix) {
		// The prefix goes in before the '&' replacement, so its own colour codes are translated
		// along with the message.
		if (translatePrefix) message = message.replace("%prefix%", messages.of_getSetString(DEFAULT_MESSAGES[0][0], DEFAULT_MESSAGES[0][1]));
		return message.replace("&", "§");
	}

	public String of_translateMessageWithPlayerStats(Player p, String message) {
		// The scoreboard is sent while the Spieler is loading, before it is stored.
		Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(p.getName());
		// A new Spieler built from the player is used while the stored one isn't in the context
		// yet; its stats are whatever that constructor sets.
		if (ps == null) ps = new Spieler(p);

		return of_translatePlayerStats(ps, message.replace("%p%", p.getName()));
	}

	public String of_translatePlayerStats(Spieler ps, String message) {
		// Only these seven stat placeholders are filled; %kd% shows of_getKD as String.valueOf
		// prints it.
		message = message.replace("%kills%", String.valueOf(ps.of_getKills()))
				.replace("%deaths%", String.valueOf(ps.of_getDeaths()))
				.replace("%kd%", String.valueOf(ps.of_getKD()))
				.replace("%wins%", String.valueOf(ps.of_getWins()))
				.replace("%played%", String.valueOf(ps.of_getPlayed()))
				.replace("%subwins%", String.valueOf(ps.of_getSubWins()))
				.replace("%subplayed%", String.valueOf(ps.of_getSubPlayed()));
		return of_translateMessage(message, true);
	}

	public void of_playSound4PlayerBySoundKey(Player p, String key) {
		String sound = of_getMessageByMsgKey(key);
		// A missing or empty sound name plays nothing; volume and pitch are both 1.
		if (sound != null && !sound.isEmpty()) p.playSound(p.getLocation(), sound, 1, 1);
	}

	public void of_sendMsgHasNoPermissions(Player p) {
		of_getMessage(p, "General.noPermissions");
	}

	public void of_sendMsgThatAnErrorOccurred(Player p, String error) {
		of_getMessage(p, "General.errorOccurred", new String[] {"%error%"}, new String[] {error});
	}

	public void of_sendMsgPlayerIsNotOnline(Player p) {
		of_getMessage(p, "General.playerIsNotOnline");
	}

	public void of_sendMsgArenaDoesNotExists(Player p) {
		of_getMessage(p, "General.arenaDoesNotExists");
	}

	public File of_getTextDirectory() {
		return textDirectory;
	}
}
