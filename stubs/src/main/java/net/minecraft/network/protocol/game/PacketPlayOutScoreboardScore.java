// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.ScoreboardServer;

public class PacketPlayOutScoreboardScore implements Packet<Object> {
	private final ScoreboardServer.Action action;
	private final String objective, entry;
	private final int score;

	public PacketPlayOutScoreboardScore(ScoreboardServer.Action action, String objective, String entry, int score) {
		this.action = action;
		this.objective = objective;
		this.entry = entry;
		this.score = score;
	}

	@Override
	public String toString() {
		return action == ScoreboardServer.Action.a ? "score " + objective + " " + entry + " = " + score : "remove score " + objective + " " + entry;
	}
}
