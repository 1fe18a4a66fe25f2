package com.ralritor.basis.cmds;

import com.ralritor.basis.events.ue_rush;
import com.ralritor.basis.rush.Rush;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Text;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Der Command um alles für das Rush-Feature zu konfigurieren.
 * @see CommandExecutor
 *
 */
public class CMD_Rush implements CommandExecutor {

	@SuppressWarnings("unused")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if (cmd.getName().equalsIgnoreCase("Rush")) {
			// Senders that are not players get no reply, and the method returns false.
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Every subcommand needs this permission. Setup subcommands also check
				// rush.rush_setup.
				if (p.hasPermission("rush.cmd_rush")) {
					if (args.length == 0) {
						if (p.hasPermission("rush.rush_setup"))
							of_sendHelpPage(p);
						else
							of_sendHelpPage2Player(p);
						return false;
					}
					
					if (args.length == 1) {
						String first = args[0];
						
						if (first.equalsIgnoreCase("save")) {
							// Save / create Rush.
							if (!of_hasSetupPermissions(p)) return false;
							
							Rush rush = of_getRushFromPlayer(p);
							String errorMessage = Sys.RUSHSERVICE._CONTEXT.of_saveRush2File(rush);
							if (errorMessage == null) {
								p.sendMessage("§8[§cRush§8]§f The rush arena has been §asuccessfully§f created!");
								Sys.RUSHSERVICE.of_removePlayerSetupMode(p);
							} else {
								Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, errorMessage);
							}

							return false; // No more need below.
						}
						
						if (first.equalsIgnoreCase("join")) {
							// Join a rush...
							// User can not join Rush on one-server mode, while waiting or while in a match.
							if (!Sys.RUSHSERVICE.of_isUsingOneServerMode()
									&& !Sys.RUSHSERVICE.of_playerIsWaiting(p.getName())
									&& !Sys.RUSHSERVICE.of_playerIsInMatch(p.getName())) {
								// Let the player join a rush.
								ue_rush.ue_playerJoin4Rush(p);
							}
							
						} else if (first.equalsIgnoreCase("queue")) {
							// Queue == Join request.
							Sys.RUSHSERVICE.of_addPlayer2WaitingQueue(p);
						}  else if (first.equalsIgnoreCase("exit") || first.equalsIgnoreCase("leave")) {
							// Player leaves the setup-mode, the match or the waiting queue.
							
							/*
							 * If the player is in Setup-Mode
							 * Remove player from setup mode by finishing the whole setup.
							 */
							if (Sys.RUSHSERVICE.of_playerIsInSetupMode(p)) {
								// The user is in setup-mode.
								// Exit the setup mode.
								p.sendMessage("§8[§cRush§8]§f You have §asuccessfully§f closed the setup-mode!");
								Sys.RUSHSERVICE.of_removePlayerSetupMode(p);
								return true;
							}
							
							if (Sys.RUSHSERVICE.of_playerIsInMatch(p.getName())) {
								// The user is in a match.
								// -> Destroy the match, the other player wins.
								
								Rush rush = Sys.RUSHSERVICE.of_getRushByPlayer(p);
								if (rush != null) {
									// With no other player known, nothing happens and the match
									// stays running.
									String winnerName = rush.of_getOtherPlayerByPlayer(p.getName());
									if (winnerName != null) {
										Sys.RUSHSERVICE.of_destroyRushSession(rush, winnerName);
									}
								}
								
							} else if (Sys.RUSHSERVICE.of_playerIsWaiting(p.getName())) {
								// The player in the queue.
								// On one-server mode run the exit command, otherwise remove player from waiting queue.
								if (Sys.RUSHSERVICE.of_isUsingOneServerMode()) {
									// Get command.
									p.performCommand(Sys.RUSHSERVICE.of_getExitCommand4Player());
								} else {
									ue_rush.ue_playerQuit4Rush(p);
								}
							}
								
						} else if (first.equalsIgnoreCase("help")) {
							// Send help page.
							of_sendHelpPage2Player(p);
						}
							
					}
					
					if (args.length == 2) {
						String first = args[0];
						String scnd = args[1];
						
						if (first.equalsIgnoreCase("SET") && scnd.equalsIgnoreCase("STARTERPACK")) {
							// Set the starter-pack ItemStack.
							if (!of_hasSetupPermissions(p)) return false;

							Rush rush = of_getRushFromPlayer(p);
							ItemStack[] content = p.getInventory().getStorageContents();
							ItemStack[] armor = p.getInventory().getArmorContents();
							if (Arrays.stream(content).allMatch(Objects::isNull)) {
								// No items in inventory -> No Starter-Pack.
								p.sendMessage("§8[§cRush§8]§f You need to put some §eitems§f to your inventory!");
								return false;
							}
							// Slot 0 holds the storage contents and slot 1 the armor. Only a
							// result of 1 counts as success.
							int rc = rush.of_setStarterpackAsItemStack(new ItemStack[][] { content, armor });
							
							if (rc == 1) {
								Sys.RUSHSERVICE.of_updatePlayerSetupMode(p, rush);
								p.sendMessage("§8[§cRush§8]§f Your §einventory §fcontent has been set to the starterkit!");
							} else {
								p.sendMessage("§8[§cRush§8]§f Error while updating starterpack!");
							}
						} else if (first.equalsIgnoreCase("SET") && scnd.equalsIgnoreCase("LOBBY")) {
							// Set the lobby spawnpoint as fallback.
							// - Get location of spawnpoint.
							
							if (!of_hasSetupPermissions(p)) return false;
							
							// set Lobby-Spawnpoint.
							Sys.RUSHSERVICE.of_setLobbyspawnpoint2Settings(p.getLocation());
							p.sendMessage("§8[§cRush§8]§f The §elobby-spawnpoint§f has been updated!");
						} else if (first.equalsIgnoreCase("decline")) {
							// The requested player declines the requesting player. 
							
							// Check player has requests.
							if (Sys.RUSHSERVICE.of_playerHasRequest(p)) {
								// Check if the request is for this player...
								Player d = Sys.RUSHSERVICE.of_getRequestSender(p);
								if (d != null) {
									Sys.of_debug("CMD_Rush: Decline: Requestor: " + d.getName());
									
									Player ownPlayer = Sys.RUSHSERVICE.of_getRequestRequestedPlayer(d);
								
									// The decline only applies if the sender's request points at
									// this player. Otherwise it is treated as if there were no
									// request.
									if (ownPlayer != null && ownPlayer.getName().equalsIgnoreCase(p.getName())) {
										// Decline private Request.
										
										// Clear requests.
										Sys.RUSHSERVICE.of_resetRequests(p);
										Sys.RUSHSERVICE.of_resetRequests(d);
												
										Sys.MESSAGESERVICE.of_getMessage(p, "Rush.declineRequest2Requestor", d);
										Sys.MESSAGESERVICE.of_getMessage(d, "Rush.declineRequest2Sender", p);
												
									} else {
										Sys.MESSAGESERVICE.of_getMessage(p, "Rush.noRequest");
									}
								} else {
									Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
								}
							} else {
								// The player has no request.
								Sys.MESSAGESERVICE.of_getMessage(p, "Rush.noRequest");
							}
						} else if (first.equalsIgnoreCase("show") && scnd.equalsIgnoreCase("stats")) {
							Sys.SPIELERSERVICE.of_sendPlayerStats2Player(p.getName());
						}
					}
					
					// This block is not an else branch. A two-argument command first runs the
					// block above and then this one, so the first words tested in each block must
					// stay distinct.
					if (args.length >= 2) {
						String first = args[0];
						String scnd = args[1];
						
						if (first.equalsIgnoreCase("invite")) {
							// Invite-Command with a private-request.
							
							// Check if this player is online.
							Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(scnd);
							if (ds != null) {
								// The online lookup happens before the self-invite check, so a
								// player who is not online gets the not-online message first.
								if (scnd.equalsIgnoreCase(p.getName())) {
									Sys.MESSAGESERVICE.of_getMessage(p, "Rush.cannotInviteYourSelf");
									return false;
								}
								
								// Get Map/Arena from Msg.
								Rush rush = null;
								
								// With an arena name given, a missing arena is reported as not
								// existing. Without one, a random arena is picked, and a null
								// result is reported as an error.
								if (args.length > 2) {
									String arenaName = args[2];
									
									for (int i = 3; i < args.length; i++) {
										arenaName += " " + args[i];
									}
									
									rush = Sys.RUSHSERVICE._CONTEXT.of_getRushByName(arenaName);
								} else {
									// rush == null Wähle Zufällige Arena.
									rush = Sys.RUSHSERVICE.of_getRandomRushSession();
								}
								
								if (rush != null) {
									// Create private request.
									String arenaName = rush.of_getArenaName();
									
									// The requested player is recorded for the sender before the
									// request is sent.
									Sys.RUSHSERVICE.of_addRequestedPlayer2Sender(p, scnd);
									Sys.RUSHSERVICE.of_sendRequest2Player(p, arenaName);
								} else {
									if (args.length > 2) {
										Sys.MESSAGESERVICE.of_getMessage(p, "Rush.arenaDoesNotExists");
									} else {
										// rush == null. Something went wrong!
										Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, "There was an error by auto selecting an arena for you! #RandomRushSession10");
									}
									
								}
							} else {
								// Player is not online.
								Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
							}
						}
					}
					
					// This block also runs after the two blocks above for the same input. For
					// example, "invite Name Arena" passes through the invite branch above and then
					// matches nothing here.
					if (args.length >= 3) {
						String first = args[0];
						String scnd = args[1];
						String third = args[2];
						
						if (first.equalsIgnoreCase("SET")) {
							// Set location.
							// Get data from args.
							
							if (!of_hasSetupPermissions(p)) return false;
							Rush rush = of_getRushFromPlayer(p);
							
							// Player, bed and box locations are accepted only with exactly three
							// arguments. The id is passed to Rush unchecked; the help page names 1
							// and 2.
							if (args.length == 3 && (scnd.equalsIgnoreCase("PLAYER") || scnd.equalsIgnoreCase("BED") || scnd.equalsIgnoreCase("BOX"))) {
								int id = Sys.of_getString2Int(third);
								// A result of -1 is treated as invalid input.
								if (id == -1) {
									// Send help page...
									of_sendHelpPage(p);
									return false;
								}
									
								boolean lb_continue = false;
								if (scnd.equalsIgnoreCase("PLAYER")) {
									rush.of_setPlayerSpawnLocation(id, p.getLocation());
									lb_continue = true;
								} else if (scnd.equalsIgnoreCase("BED")) {
									rush.of_setBedSpawnLocation(id, p.getLocation());
									lb_continue = true;
								} else if (scnd.equalsIgnoreCase("BOX")) {
									rush.of_setDiagonalBoxLocation(id, p.getLocation());
									lb_continue = true;
								}
								
								if (lb_continue) {
									Sys.RUSHSERVICE.of_updatePlayerSetupMode(p, rush);
									p.sendMessage("§8[§cRush§8]§f Location has been §asuccessfully§f updated! §8[§d" + scnd.toUpperCase() + "/" + id + "§8]");
								} else {
									of_sendHelpPage(p);
								}
									
							} else if (scnd.equalsIgnoreCase("arena")) {
								// The name is built from args[2] onward. For example, "set arena
								// Red Castle" gives "Red Castle".
								String arenaName = args[2];
								
								for (int i = 3; i < args.length; i++) {
									arenaName += " " + args[i];
								}
								
								rush.of_setArenaName(arenaName);
								Sys.RUSHSERVICE.of_updatePlayerSetupMode(p, rush);
								p.sendMessage("§8[§cRush§8]§f The arena-name §a" + arenaName + "§f has been successfully set.");
								return false;
							}
								
						} else if (first.equalsIgnoreCase("accept")) {
							// The requested player accept the requesting player. 
							// - Starts a match.
							// Check player has requests.
							if (Sys.RUSHSERVICE.of_playerHasRequest(p)) {
								// Check if the request is for this player...
								Player d = Sys.RUSHSERVICE.of_getRequestSender(p);
								if (d != null) {
									Sys.of_debug("CMD_Rush: Acccept: Requestor: " + d.getName());
									
									Player ownPlayer = Sys.RUSHSERVICE.of_getRequestRequestedPlayer(d);
								
									// The player's name is compared ignoring case, but the second
									// argument must match the requestor's name with exact case.
									if (ownPlayer != null && ownPlayer.getName().equalsIgnoreCase(p.getName()) && d.getName().equals(scnd)) {
										// Accept private Request.
										
										Sys.MESSAGESERVICE.of_getMessage(p, "Rush.acceptRequest2Requestor", d);
										Sys.MESSAGESERVICE.of_getMessage(d, "Rush.acceptRequest2Sender", p);

										// All remaining arguments are joined with single spaces.
										// For example, "accept Name Red Castle" becomes "Red
										// Castle", and repeated spaces in the input collapse to
										// one.
										String arenaName = args[2];
										
										for (int i = 3; i < args.length; i++) {
											arenaName += " " + args[i];
										}
										
										Rush rush = Sys.RUSHSERVICE._CONTEXT.of_getRushByName(arenaName);
										
										if (rush != null) {
											// Clear requests.
											Sys.RUSHSERVICE.of_resetRequests(p);
											Sys.RUSHSERVICE.of_resetRequests(d);
											
											// Create rush session. - Start the battle.
											Sys.RUSHSERVICE.of_createRushSession(rush, p, d);
										} else {
											// Send error to players.
											Sys.MESSAGESERVICE.of_sendMsgArenaDoesNotExists(p);
											Sys.MESSAGESERVICE.of_sendMsgArenaDoesNotExists(d);
											return false;
										}
										
									} else {
										Sys.MESSAGESERVICE.of_getMessage(p, "Rush.noRequest");
									}
										
								} else {
									Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
								}																
							} else {
								// The player has no request.
								Sys.MESSAGESERVICE.of_getMessage(p, "Rush.noRequest");
							}	
						} else if (first.equalsIgnoreCase("debug")) {
							if (!of_hasSetupPermissions(p)) return false;
							// Debug needs both the setup permission and debug mode, and it only
							// runs with at least three arguments.
							if (!Sys.of_isDebugModeEnabled()) {
								p.sendMessage("§8[§cRush§8]§f The debug-mode is not set to 'true' in the version.yml");
								return false;
							}
							
							if (scnd.equalsIgnoreCase("player")) {
								Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(third);
								if (ds != null) {
									// This makes the player and every online player visible to
									// each other.
									for (Player ps : Bukkit.getOnlinePlayers()) {
										ps.showPlayer(ds.of_getPlayer());
										ds.of_getPlayer().showPlayer(ps);
									}
									p.sendMessage("§8[§cRush§8]§f The user information from §a" + third + "§f will be shown in the console!");
									ds.of_sendDebugInformation("CMD_Rush.Debug by " + p.getName());
								} else {
									Sys.MESSAGESERVICE.of_sendMsgPlayerIsNotOnline(p);
								}
							}

						}
					}
				} else {
					Sys.MESSAGESERVICE.of_sendMsgHasNoPermissions(p);
				}
			}
		}
		// Most paths end with false, which makes Bukkit send the command's usage text after the
		// plugin's own messages.
		return false;
	}
	
	/** Sends the help-page.
	 * @param p */
	private void of_sendHelpPage(Player p) {
		p.sendMessage("§7══════════════");
		p.sendMessage("");
		p.sendMessage("§8[§c§l" + Sys.of_getProgrammVersion() + "§8]");
		p.sendMessage("");
		p.sendMessage("§fHello§d " + p.getName() + "§f!");
		p.sendMessage("§fHere is a little help :)");
		p.sendMessage("");
		p.sendMessage("§9Commands:");
		p.sendMessage("§c/rush§f -§a Shows this admin-help.");
		p.sendMessage("§c/rush help§f -§a Shows the user-help.");
		p.sendMessage("§c/rush set arena <Name>§f -§a Set the arena/map name");
		p.sendMessage("§c/rush set player <1/2>§f -§a Set the player spawn.");
		p.sendMessage("§c/rush set bed <1/2>§f -§a Set the bed spawnpoint.");
		p.sendMessage("§c/rush set box <1/2>§f -§a Create the combat arena.");
		p.sendMessage("§c/rush set starterpack§f -§a Set your current inventory as starterpack.");
		p.sendMessage("§c/rush save§f -§a Save or create your arena.");
		p.sendMessage("§c/rush set lobby§f -§a Set the lobby-spawnpoint as fallback point.");
		p.sendMessage("§c/rush debug player <Player>§f -§a Debug a player (when in match)");
		p.sendMessage("");
		p.sendMessage("§7══════════════");
	}
	
	/** Gets the setup Rush of the player or creates a new empty one.
	 * @param p
	 * @return Rush object from player or a new one. */
	private Rush of_getRushFromPlayer(Player p) {
		// A freshly created Rush is not stored. Each step must hand its changes to
		// of_updatePlayerSetupMode, or the next command starts over with an empty arena.
		Rush rush = Sys.RUSHSERVICE.of_getPlayerSetupRush(p);
		
		if (rush == null) {
			// Rush has not been created.
			rush = new Rush(new Location[2], new Location[2],
					new Location[2], new ItemStack[36], new ItemStack[4],
					null, null, 1, true);
		}
		
		return rush;
	}
	
	/** Checks the setup permission and sends a message if it is missing.
	 * @param p
	 * @return true if the player has the setup permission. */
	private boolean of_hasSetupPermissions(Player p) {
		if (p.hasPermission("rush.rush_setup")) {
			return true;
		} else {
			Sys.MESSAGESERVICE.of_sendMsgHasNoPermissions(p);
			return false;
		}
	}
	
	/** Sends the help page with the translation. */
	private void of_sendHelpPage2Player(Player p) {
		Text txt = new Text("txt_cmdhelper4user", p);
		txt.of_addReplacement("%p%", p.getName());
		txt.of_sendTranslatedText2Player();
	}
	
	
}
