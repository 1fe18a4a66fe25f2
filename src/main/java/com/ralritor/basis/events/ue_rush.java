/*
 * Routes Bukkit server events to the MLGRush services held in Sys, choosing what to do by whether
 * the player is in a match, waiting in the lobby, or neither. Join and quit send players to the
 * waiting lobby or take them out of every rush list, end a running match in the opponent's favour
 * and unload the player's Spieler record. Lethal hits in a match are cancelled and handed to
 * RUSHSERVICE.ue_playerDeath, while hits between waiting players become duel requests. The other
 * handlers run lobby item commands, handle join and leave signs, format chat, stop rain in the
 * spawn world and shield waiting players from drops, hunger and block changes.
 */
package com.ralritor.basis.events;

import com.ralritor.basis.inventory.Inventar;
import com.ralritor.basis.main.Main;
import com.ralritor.basis.objects.Commands;
import com.ralritor.basis.objects.RushSign;
import com.ralritor.basis.rush.Rush;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Datei;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Every handler looks players up by name in RUSHSERVICE and SPIELERSERVICE, so the checks in these
 * methods depend on those services' lists being current.
 */
public class ue_rush implements Listener
{
    @EventHandler
    public void ue_playerJoin4Rush(PlayerJoinEvent e)
    {
        // Only in one-server mode is the join handled here: the join message is blanked and the
        // player goes straight to the waiting lobby; otherwise joining does nothing in this
        // listener.
        if(Sys.RUSHSERVICE.of_isUsingOneServerMode())
        {
            e.setJoinMessage("");
            ue_playerJoin4Rush(e.getPlayer());
        }
    }

    @EventHandler
    public void ue_playerLogin4Rush(PlayerLoginEvent e)
    {
       // Final because the delayed runnable below captures it.
       final Player p = e.getPlayer();
       if(Sys.RUSHSERVICE.of_isUsingOneServerMode())
       {
           // Only first-time players are moved, and only when a spawn point is configured.
           if(!p.hasPlayedBefore())
           {
               final Location spawnLoc = Sys.WORLDSERVICE.of_getSpawnPoint();
               if(spawnLoc != null)
               {
                   // The teleport runs 20 ticks later, one second at the standard tick rate,
                   // because at login the player has not yet been placed in a world.
                   new BukkitRunnable()
                   {
                       @Override
                       public void run()
                       {
                           p.teleport(spawnLoc);
                       }
                   }.runTaskLater(Main.getPlugin(), 20);
               }
           }
       }else
       {
           // In multi-server mode a player temp file marks a saved player state to restore on this
           // login.
           Datei datei = Sys.SPIELERSERVICE._CONTEXT.of_getPlayerTempFile(p);
           if(datei != null && datei.of_fileExists())
           {
               int rc = 0;
               Spieler restoreSpieler = new Spieler(p);
               if(restoreSpieler != null)
               {
                   // A return code of 1 means the restore worked; any other value deletes the temp
                   // file so the next login doesn't try the same broken restore again.
                   rc = restoreSpieler.of_restoreFullPlayerFromFile();
                   if(rc == 1) Sys.of_debug("Player " + p.getName() + " has been successfully restored while connecting!");
                   else
                   {
                       Sys.of_debug("The player " + p.getName() + " couldn't be restored! Sorry... we gonna delete any hints to this error :c");
                       if(datei != null && datei.of_fileExists()) datei.of_delete();
                   }
               }
           }
       }
    }

    /**
     * Moves the player to the waiting lobby first, so the early return below when no match is
     * running still leaves him in the lobby.
     */
    public static void ue_playerJoin4Rush(Player p)
    {
        // Spieler zur Wait-Lobby bewegen
        Sys.RUSHSERVICE.of_movePlayer2WaitingLobby(p);

        // Den Spieler vor den Spielern im Match verstecken
        if(Sys.RUSHSERVICE.of_isUsingHideOtherPlayers())
        {
            // With hiding enabled, each player in a match hides the newcomer, so lobby players
            // don't appear inside running arenas.
            String[] players = Sys.RUSHSERVICE.of_getRushPlayersInMatch();
            // A null or empty list means no match is running and nobody needs to hide him.
            if(players == null || players.length <= 0) return;

            String playerName = p.getName();

            for(int i = 0; i < players.length; i++)
            {
                // Den Spieler selbst überspringen
                if(!players[i].equals(playerName))
                {
                    Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(players[i]);
                    // Names without a loaded Spieler are skipped.
                    if(ds != null) ds.of_getPlayer().hidePlayer(p);
                }
            }
        }
    }

    @EventHandler
    public void ue_playerQuit4Rush(PlayerQuitEvent e)
    {
        // The quit message is only blanked in one-server mode, but the quit cleanup below runs in
        // both modes.
        if(Sys.RUSHSERVICE.of_isUsingOneServerMode()) e.setQuitMessage("");
        ue_playerQuit4Rush(e.getPlayer());
    }

    /**
     * Order matters: the match or waiting checks must run while the player is still listed, and
     * the Spieler is unloaded last because the steps before it still look the player up by name.
     */
    public static void ue_playerQuit4Rush(Player p)
    {
        if(Sys.RUSHSERVICE.of_isUsingOldCombat())
        {
            String playerName = p.getName();
            if(Sys.RUSHSERVICE.of_playerIsWaiting(playerName) || Sys.RUSHSERVICE.of_playerIsInMatch(playerName))
            {
                // With old combat active the base attack speed goes back to 4.0, the vanilla
                // default, before the player leaves a rush area.
                p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(4.0);
            }
        }

        // Prüfen, ob der Spieler in einem MLGRush-Spiel ist
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            // Survival mode is set before the session ends, since the player leaves while still in
            // a match.
            p.setGameMode(GameMode.SURVIVAL);
            Rush rush = Sys.RUSHSERVICE.of_getRushByPlayer(p);
            if(rush != null)
            {
                // Der Spieler, der das Spiel gewinnt
                String secondPlayerName;
                // Players are numbered 0 and 1; if the leaver is the first player the winner is
                // number 1, otherwise the winner stays number 0.
                int secondPlayerId = 0;
                boolean lb_firstPlayer = rush.of_isFirstPlayer(p.getName());
                if(lb_firstPlayer) secondPlayerId = 1;

                // Beendet die Session mit dem anderen Spieler als Sieger
                secondPlayerName = rush.of_getPlayerNameByNumber(secondPlayerId);
                // The session is only destroyed if a name is found for the other slot.
                if(secondPlayerName != null) Sys.RUSHSERVICE.of_destroyRushSession(rush, secondPlayerName);
            }
            // The lobby move that ends his match skips a player who is gone, so he leaves the match here.
            Sys.RUSHSERVICE.players.remove(p.getName());
        }else
        {
            // Schickt die Verlass-Nachricht an die Wartenden
            if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName())) Sys.RUSHSERVICE.of_sendLeaveMessage2WaitingPlayers(p);
        }

        // Spieler aus der Warteschlange entfernen, falls er darin ist
        if(Sys.RUSHSERVICE.of_playerIsWaitingInQueue(p.getName())) Sys.RUSHSERVICE.of_removePlayerFromQueue(p.getName());

        // Spieler aus der Liste der Wartenden Spieler entfernt
        if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName())) Sys.RUSHSERVICE.of_removePlayerFromWaitingLobby(p.getName());

        // Spieler Unload!
        Spieler ps = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(p.getName());
        // Unloading only happens when a Spieler was loaded for this name.
        if(ps != null) Sys.SPIELERSERVICE._CONTEXT.of_unloadPlayer(p.getName());
    }

    @EventHandler
    public void ue_entityDamagebyEntity4Rush(EntityDamageByEntityEvent e)
    {
        // Only player-against-player hits are handled here.
        if(e.getDamager() instanceof Player && e.getEntity() instanceof Player)
        {
            Player p = (Player)e.getDamager();
            // Ist der Angreifer in einem Match?
            if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
            {
                // A hit is lethal when health minus final damage is zero or less, e.g. health 3.0
                // and final damage 3.5 give -0.5.
                if((((Player)e.getEntity()).getHealth() - e.getFinalDamage()) <= 0)
                {
                    Player d = (Player)e.getEntity();
                    // The session is looked up through the damager, since he is the one known to
                    // be in a match.
                    Rush rush = Sys.RUSHSERVICE.of_getRushByPlayer(p);
                    if(rush != null)
                    {
                        // Kill zählen
                        Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(d.getName());
                        // The damager becomes the last attacker, so ue_playerDeath counts his kill once.
                        if(ds != null) ds.of_setAttackerName(p.getName());
                        Sys.RUSHSERVICE.ue_playerDeath(d.getName(), rush);
                        // Cancelling stops the vanilla death; ue_playerDeath handles the round
                        // instead. Without a session the hit goes through unchanged.
                        e.setCancelled(true);
                    }
                }else
                {
                    // A non-lethal hit only records the damager as last attacker, so a later death
                    // from other damage can still credit him.
                    Spieler ds = Sys.SPIELERSERVICE._CONTEXT.of_getSpieler(e.getEntity().getName());
                    if(ds != null) ds.of_setAttackerName(p.getName());
                }
            }else if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
            {
                // Hits between waiting players never do damage; a hit is a challenge to the player
                // who was struck.
                e.setCancelled(true);
                Player d = (Player)e.getEntity();

                // Without auto arena selection the challenger gets the menu with id 1 to pick a
                // match.
                if(!Sys.RUSHSERVICE.of_isAutoArenaSelectEnabled())
                {
                    // Öffnet ein Inventar, in dem man sich ein Match wählen kann
                    Inventar inv = Sys.INVENTARSERVICE._CONTEXT.of_getInvById(1);
                    if(inv != null)
                    {
                        // The target is stored before the menu opens, so it is already known when
                        // clicks in that menu are handled.
                        Sys.RUSHSERVICE.of_addRequestedPlayer2Sender(p, d.getName()); // Wir speichern Lokal, welcher Spieler duelliert werden soll!
                        p.openInventory(inv.of_getInv());
                    }
                }else
                {
                    // With auto selection a random session supplies the arena; no session gives
                    // the challenger an error message instead.
                    Rush rush = Sys.RUSHSERVICE.of_getRandomRushSession();
                    if(rush != null)
                    {
                        String arenaName = rush.of_getArenaName();
                        Sys.RUSHSERVICE.of_addRequestedPlayer2Sender(p, d.getName());
                        Sys.RUSHSERVICE.of_sendRequest2Player(p, arenaName);
                    }else Sys.MESSAGESERVICE.of_sendMsgThatAnErrorOccurred(p, "There was an error by auto selecting an arena for you! #RandomRushSession20");
                }
            }
        }
    }

    @EventHandler
    public void ue_entityDamage4Rush(EntityDamageEvent e)
    {
        if(e.getEntity() instanceof Player)
        {
            // This handler covers any kind of damage, so deaths from falls or other causes in a
            // match also go through ue_playerDeath.
            Player p = (Player)e.getEntity();
            // Prüft, ob der Spieler in einem MLGRush Spiel ist;
            // wartende Spieler bleiben unverwundbar.
            if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
            {
                // Lebt der Spieler nicht mehr..?
                if((p.getHealth() - e.getFinalDamage()) <= 0)
                {
                    // No attacker is set here; whatever attacker was recorded by earlier hits
                    // stays in place.
                    Rush rush = Sys.RUSHSERVICE.of_getRushByPlayer(p);
                    if(rush != null)
                    {
                        Sys.RUSHSERVICE.ue_playerDeath(p.getName(), rush);
                        e.setCancelled(true);
                    }
                }
            }else if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
            {
                e.setCancelled(true);
            }
        }
    }


    @EventHandler
    public void ue_playerInteract4Rush(PlayerInteractEvent e)
    {
        Player p = e.getPlayer();

        // Lobby item clicks only apply to waiting players with lobby items enabled.
        if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
        {
            // Lobby-Items: die hinterlegten Befehle des Items ausführen
            if(Sys.RUSHSERVICE.of_isUsingLobbyItems())
            {
                ItemStack item = p.getItemInHand();
                if(item != null)
                {
                    // Item commands are looked up in the menu with id 2 by the held item's display
                    // name.
                    Inventar inv = Sys.INVENTARSERVICE._CONTEXT.of_getInvById(2);
                    if(inv != null)
                    {
                        ItemMeta meta = item.getItemMeta();
                        if(meta != null)
                        {
                            String displayName = meta.getDisplayName();
                            // Items without a custom display name can't match and fall through to
                            // the sign check.
                            if(displayName != null && displayName.length() > 0)
                            {
                                String[] cmds = inv.of_getCommandsByItemName(displayName);
                                if(cmds != null && cmds.length > 0)
                                {
                                    Commands exeCmds = new Commands(cmds);
                                    exeCmds.of_setPlayer(p);
                                    exeCmds.of_execute();
                                    // Returning stops a lobby item click from also being read as a
                                    // sign click.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }


        // Join and leave signs only work when not in one-server mode.
        if(!Sys.RUSHSERVICE.of_isUsingOneServerMode())
        {
            // Clicks in the air give no clicked block, and getClickedBlock() then returns null;
            // the resulting exception is caught and the click is ignored.
            try
            {
                if(e.getClickedBlock().getState() instanceof Sign)
                {
                    Sign sign = (Sign) e.getClickedBlock().getState();
                    String[] lines = sign.getLines();

                    // Sign id 0 is the join design and id 1 the leave design; a check result of 1
                    // means the clicked sign matches that design.
                    RushSign joinSign = Sys.RUSHSERVICE.of_getRushSignById(0);
                    if (joinSign != null)
                    {
                        int rc = joinSign.of_checkSignHasMatchingLine(lines);
                        if (rc == 1)
                        {
                            Sys.of_debug("Player " + p.getName() + " clicked join sign");
                            // Betritt Rush-Anfrage
                            p.performCommand("rush join");
                            return;
                        }
                    }

                    RushSign leaveSign = Sys.RUSHSERVICE.of_getRushSignById(1);
                    if (leaveSign != null)
                    {
                        int rc = leaveSign.of_checkSignHasMatchingLine(lines);
                        if (rc == 1)
                        {
                            Sys.of_debug("Player " + p.getName() + " clicked leave sign");
                            // Verlässt Rush-Anfrage
                            p.performCommand("rush leave");
                            return;
                        }
                    }
                }
            }catch(Exception ignored){}
        }
    }

    @EventHandler
    public void ue_playerChat4Rush(PlayerChatEvent e)
    {
        Player p = e.getPlayer();

        // Match chat is only reformatted when chat handling is enabled.
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            // Nur, wenn der Chat grundsätzlich aktiviert wurde, wird dieser sich auswirken!
            if(Sys.RUSHSERVICE.of_isUsingChat())
            {
                String format = Sys.RUSHSERVICE.of_getArenaChatformat();
                Rush rush = Sys.RUSHSERVICE.of_getRushByPlayer(p);
                if(rush != null)
                {
                    // The arena and player stats are filled in before the message, so placeholders
                    // typed by the player aren't replaced.
                    format = format.replace("%arena%", rush.of_getArenaName());
                    format = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, format);
                    format = format.replace("%message%", e.getMessage());
                    // The line goes only to the two match players; cancelling keeps it out of the
                    // public chat.
                    Sys.RUSHSERVICE.of_sendMessage2BothRushPlayers(rush, format);
                    e.setCancelled(true);
                }
            }
        }else if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
        {
            if(Sys.RUSHSERVICE.of_isUsingChat())
            {
                String format = Sys.RUSHSERVICE.of_getWaitLobbyChatformat();
                format = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(p, format);
                // Waiting-lobby chat keeps the normal broadcast. Only its format is replaced; the
                // message goes in as its argument.
                e.setFormat(format.replace("%message%", "%2$s"));
            }
        }
    }


    @EventHandler
    public void ue_signChange4Rush(SignChangeEvent e)
    {
        Player p = e.getPlayer();
        // Rush signs can only be created in multi-server mode and by players with rush.rush_setup.
        if(!Sys.RUSHSERVICE.of_isUsingOneServerMode() && p.hasPermission("rush.rush_setup"))
        {
            if(e.getLine(0) != null && e.getLine(1) != null)
            {
                // First line "[MLGRush]" and second line "join" or "leave" are matched without
                // regard to case.
                if(e.getLine(0).equalsIgnoreCase("[MLGRush]"))
                {
                    // Generelle Variable für das Sign-Objekt
                    // welche den Text zuspeichern hilft
                    RushSign rushSign = null;

                    // Join-Text
                    if(e.getLine(1).equalsIgnoreCase("Join"))
                    {
                        // Join uses the configured design with id 0, leave the one with id 1; any
                        // other second line leaves rushSign null and gives the error message.
                        rushSign = Sys.RUSHSERVICE.of_getRushSignById(0);
                    }

                    // Leave-Text
                    if(e.getLine(1).equalsIgnoreCase("Leave"))
                    {
                        rushSign = Sys.RUSHSERVICE.of_getRushSignById(1);
                    }

                    // Ist die Variable nicht NULL? Dann hats gepasst...
                    if(rushSign != null)
                    {
                        // Configured lines replace what the player typed, line by line by index.
                        String[] lines = rushSign.of_getSignLines();
                        if(lines != null && lines.length > 0)
                        {
                            // Konfiguration der Schilder ist gut...
                            for(int i = 0; i < lines.length; i++)
                            {
                                String line = lines[i];
                                // An empty configured line is skipped and keeps the text the
                                // player typed on that line.
                                if(line == null || line.isEmpty())
                                {
                                    Sys.of_debug("Error while setting the line number: " + i + " for the sign which " + p.getName() + " has placed!");
                                    continue;
                                }

                                // Sorgt für die Übersetzung der Zeile
                                line = line.replace("&", "§");

                                // Setzt wirklich eine Zeile zu der Zeile,
                                // welche gerade behandelt wird.
                                e.setLine(i, line);
                            }

                            // Nachricht senden
                            p.sendMessage("§8[§cRush§8]§f Your sign has been §asuccessfully§f placed!");
                        }else p.sendMessage("§8[§cRush§8]§f There is no sign-design set in the settings! Check for 'join' or 'leave' !");
                    }else
                    {
                        // Falls die Zeile falsch ist!
                        p.sendMessage("§8[§cRush§8]§f The second line of the sign need to be 'join' or 'leave'");
                    }
                }
            }
        }
    }

    @EventHandler
    public void ue_weatherChange4Rush(WeatherChangeEvent e)
    {
        // Only changes to rain are cancelled; the weather may always clear.
        if(e.toWeatherState())
        {
            if(Sys.RUSHSERVICE.of_isUsingNoWeatherChange4WaitLobby())
            {
                Location spawnPoint = Sys.WORLDSERVICE.of_getSpawnPoint();
                String worldName = e.getWorld().getName();

                // Muss schon die Welt sein, in der das
                // LobbySpawn liegt!
                if(spawnPoint != null && spawnPoint.getWorld().getName().equals(worldName))
                {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void ue_thunderChange4Rush(ThunderChangeEvent e)
    {
        // Same rule as for rain: only the start of thunder is cancelled, and only in the spawn
        // world.
        if(e.toThunderState())
        {
            if(Sys.RUSHSERVICE.of_isUsingNoWeatherChange4WaitLobby())
            {
                Location spawnPoint = Sys.WORLDSERVICE.of_getSpawnPoint();
                String worldName = e.getWorld().getName();

                // Muss schon die Welt sein, in der das
                // LobbySpawn liegt!
                if(spawnPoint != null && spawnPoint.getWorld().getName().equals(worldName))
                {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void ue_playerDropItem4Rush(PlayerDropItemEvent e)
    {
        Player p = e.getPlayer();
        // Waiting players can't drop their lobby items.
        if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
        {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void ue_foodLevelChange4Rush(FoodLevelChangeEvent e)
    {
        if(e.getEntity() instanceof Player)
        {
            Player p = (Player)e.getEntity();
            // Hunger doesn't change for waiting players.
            if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
            {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void ue_playerTeleport4Rush(PlayerTeleportEvent e)
    {
        Player p = e.getPlayer();
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            // Match players can't teleport through spectator mode.
            if(e.getCause().equals(PlayerTeleportEvent.TeleportCause.SPECTATE))
            {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void ue_playerMove4Rush(PlayerMoveEvent e)
    {
        Player p = e.getPlayer();

        // Every move of a match player is passed to the rush service with the player's location.
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            Sys.RUSHSERVICE.ue_playerIsMoving(p.getName(), p.getLocation());
        }
    }

    @EventHandler
    public void ue_playerBlockBreak4Rush(BlockBreakEvent e)
    {
        Player p = e.getPlayer();

        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            // In a match the rush service decides: a true result from ue_playerBreakBlock cancels
            // the break.
            e.setCancelled(Sys.RUSHSERVICE.ue_playerBreakBlock(p.getName(), e.getBlock()));
        }else
        {
            // Creative players may break blocks in the lobby, so the lobby can still be built on.
            if(!p.getGameMode().equals(GameMode.CREATIVE))
            {
                if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
                {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void ue_playerBlockPlaced4Rush(BlockPlaceEvent e)
    {
        Player p = e.getPlayer();

        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            // Blocks placed in a match are reported to the rush service and never cancelled here.
            Sys.RUSHSERVICE.ue_playerPlacedBlock(p.getName(), e.getBlock());
        }else
        {
            // Outside a match only waiting players in a mode other than creative are stopped from
            // placing.
            if(!p.getGameMode().equals(GameMode.CREATIVE))
            {
                if(Sys.RUSHSERVICE.of_playerIsWaiting(p.getName()))
                {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void ue_playerBedEnter4Rush(PlayerBedEnterEvent e)
    {
        Player p = e.getPlayer();

        // Match players can't use beds.
        if(Sys.RUSHSERVICE.of_playerIsInMatch(p.getName()))
        {
            e.setCancelled(true);
        }
    }
}
