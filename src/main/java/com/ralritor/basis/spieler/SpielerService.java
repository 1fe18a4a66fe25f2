package com.ralritor.basis.spieler;

import com.ralritor.basis.ancestor.ObjektManager;
import com.ralritor.basis.sys.Sys;
import com.ralritor.basis.utils.Text;

import java.io.File;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Owns the single SpielerContext and adds chat and visibility helpers on top of it.
 */
public class SpielerService extends ObjektManager {
	
	public SpielerContext _CONTEXT;
	
	public SpielerService ( File directory ) {
		this._CONTEXT = new SpielerContext ( directory );
	}
	
	@Override
	public int of_load () {
		
		// In one-server mode, every player online at load time is moved to the waiting lobby. Both
		// paths return 1.
		if ( Sys.RUSHSERVICE.of_isUsingOneServerMode () ) {
			// E2: falls einzelserver modus eingeschaltet ist, werden ALLE spieler in die warte-lobby verschoben
			
			Player[] players = Bukkit.getOnlinePlayers ().toArray ( new Player[0] );
			for ( Player ps : players )
				Sys.RUSHSERVICE.of_movePlayer2WaitingLobby ( ps );
			
			return 1;
		}
		
		return 1;
	}
	
	@Override
	public void of_unload () {
		
		// Iterates a copy of the names, because each of_unloadPlayer removes its entry from the
		// map. Each unload saves the player, and the last one closes the SQL connection.
		String[] players = this._CONTEXT.of_getCurrentPlayers ();
		if ( players != null && players.length > 0 ) {
			
			for ( int i = 0; i < players.length; i++ )
				this._CONTEXT.of_unloadPlayer ( players[i] );
			
			return;
		}
	}
	
	/**
	 * Diese Funktion sendet die aktuellen stats des spielers zurück.
	 * @param playerName
	 */
	public void of_sendPlayerStats2Player ( String playerName ) {
		
		Spieler ps = this._CONTEXT.of_getSpieler ( playerName );
		if ( ps != null ) {
			
			Text txt = new Text ( "txt_stats", ps.of_getPlayer () );
			txt.of_addReplacement ( "%kills%", String.valueOf ( ps.of_getKills () ) );
			txt.of_addReplacement ( "%deaths%", String.valueOf ( ps.of_getDeaths () ) );
			txt.of_addReplacement ( "%played%", String.valueOf ( ps.of_getPlayed () ) );
			txt.of_addReplacement ( "%subplayed%", String.valueOf ( ps.of_getSubPlayed () ) );
			txt.of_addReplacement ( "%wins%", String.valueOf ( ps.of_getWins () ) );
			txt.of_addReplacement ( "%subwins%", String.valueOf ( ps.of_getSubWins () ) );
			txt.of_addReplacement ( "%kd%", String.valueOf ( ps.of_getKD () ) );
			txt.of_sendTranslatedText2Player ();
		}
		
	}
	
	/**
	* This Method will hide or show all other online players for the given player.
	* @param p ( player who will see or not see the other players )
	* @param hide ( true hides the other players, false shows them )
	*/
	public void of_hideAllPlayers ( Player p, boolean hide ) {
		
		for ( Player ps : Bukkit.getOnlinePlayers () ) {
			
			// The player himself is skipped, matched by name ignoring case.
			if ( !ps.getName ().equalsIgnoreCase ( p.getName () ) ) {
				
				if ( hide )
					p.hidePlayer ( ps );
				else
					p.showPlayer ( ps );
			}
			
		}
		
	}
	
	/**
	* Diese Funktion sendet dem spieler eine click-able chat-nachricht mit hover-text, die beim klicken den befehl ausführt.
	* @param p
	* @param Chattext
	* @param Hovertext
	* @param CMD ( ohne führenden "/" )
	*/
	public void of_sendInteractiveMessage ( Player p, String Chattext, String Hovertext, String CMD ) {
		
		  TextComponent tc = new TextComponent ();
		  tc.setText ( Chattext );
		  tc.setBold ( true );
		  // The slash is added here, so CMD passed with a leading "/" would run "//CMD".
		  tc.setClickEvent ( new ClickEvent ( ClickEvent.Action.RUN_COMMAND, "/" + CMD ) );
		  tc.setHoverEvent ( new HoverEvent ( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder ( Hovertext ).create () ) );
		  p.spigot ().sendMessage ( tc );
		
	}
	
}
