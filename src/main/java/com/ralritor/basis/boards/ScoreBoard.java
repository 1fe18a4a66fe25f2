/*
 * Builds a scoreboard from a line array and sends it to one player as raw server packets. The
 * first element becomes the translated title, and each later element becomes one row with that
 * player's stats filled in. Each send removes and then re-creates the objective named by
 * Sys.of_getVersion(), shows it, and then sends one score packet per row. A new Scoreboard is
 * built on every call, so nothing is kept between sends except what the client already displays.
 */
package com.ralritor.basis.boards;

import com.ralritor.basis.ancestor.Objekt;
import com.ralritor.basis.spieler.Spieler;
import com.ralritor.basis.sys.Sys;

import net.minecraft.network.chat.ChatMessage;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardDisplayObjective;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardObjective;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardScore;
import net.minecraft.server.ScoreboardServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.ScoreboardObjective;
import net.minecraft.world.scores.criteria.IScoreboardCriteria;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ScoreBoard extends Objekt {
	
	// +===========================================================================================================================================
	// | INSTANCE VARIABLE                
	// +===========================================================================================================================================
	private String[] lines;
	
	// +===========================================================================================================================================
	// | CONSTRUCTOR          
	// +===========================================================================================================================================
	public ScoreBoard(String[] lines){
		this.lines = lines;
	}
	
	@Override
	public int of_load(){
		// Always returns 1, because the lines arrive through the constructor and there is nothing
		// else to load.
		return 1;
	}
	
	public void of_sendScoreboard2Player(Spieler ps){
		if (of_hasAnError())
			return;
			
		// At least a title and one row are needed; an array of one element or none sends nothing.
		if (lines.length >1){
			Player player = ps.of_getPlayer();
			Scoreboard board = new Scoreboard();
			String scoreboardHeader = Sys.MESSAGESERVICE.of_translateMessage(lines[0], true);
			ScoreboardObjective objective = board.registerObjective(Sys.of_getVersion(), IScoreboardCriteria.a, new ChatMessage(scoreboardHeader), IScoreboardCriteria.EnumScoreboardHealthDisplay.a);
			// In the objective packet mode 1 removes and mode 0 creates, so sending the remove
			// first clears a board already shown under the same name before it is created again.
			PacketPlayOutScoreboardObjective removePacket = new PacketPlayOutScoreboardObjective(objective, 1);
			PacketPlayOutScoreboardObjective createPacket = new PacketPlayOutScoreboardObjective(objective, 0);
			// Display slot 1 is the sidebar.
			PacketPlayOutScoreboardDisplayObjective showPacket = new PacketPlayOutScoreboardDisplayObjective(1, objective);
			// Rows get falling scores, so a client that sorts highest first shows them in array
			// order; with 4 lines, indexes 1, 2 and 3 get scores 3, 2 and 1.
			int objScore = lines.length;
			String tmpValue;
			boolean lb_addPlacement;
			
			of_sendPacket(player, removePacket);
			of_sendPacket(player, createPacket);
			of_sendPacket(player, showPacket);
			
			int placeholderCounter = 0;
			for (int i=1; i<lines.length; i++){
				objScore--;
				tmpValue = lines[i];
				tmpValue = tmpValue.replace("&", "§");
				
				// The percent test runs on the raw text, before translation can change it.
				lb_addPlacement = tmpValue.contains("%");
				
				tmpValue = Sys.MESSAGESERVICE.of_translateMessageWithPlayerStats(ps.of_getPlayer(), tmpValue);
				
				// Lines with placeholders get a unique color-code suffix so that equal texts stay distinct entries
				if (lb_addPlacement){
					placeholderCounter++;
					// The counter makes each suffix longer: the first placeholder row gets two
					// section signs, the second three, and so on.
					String addPlacement = "§";
					for (int k=0; k<placeholderCounter; k++)
						addPlacement += "§";
					
					tmpValue += addPlacement;
				}
				
				PacketPlayOutScoreboardScore line = new PacketPlayOutScoreboardScore(ScoreboardServer.Action.a, Sys.of_getVersion(), tmpValue, objScore);
				
				of_sendPacket(player, line);
			}
		}
	}
	
	private void of_sendPacket(Player player, Packet<?> packet){
		try{
			// Reaches the player's network connection through the CraftBukkit handle field b; any
			// exception from the cast or the send is discarded, and the remaining packets are
			// still attempted.
			PlayerConnection connection = ((CraftPlayer)player).getHandle().b;
			connection.sendPacket(packet);
		}catch(Exception e){}
	}

}
