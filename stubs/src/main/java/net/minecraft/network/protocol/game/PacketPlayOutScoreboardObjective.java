// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.ScoreboardObjective;

/** Mode 0 creates, 1 removes and 2 updates the objective. */
public class PacketPlayOutScoreboardObjective implements Packet<Object> {
	private final ScoreboardObjective objective;
	private final int mode;

	public PacketPlayOutScoreboardObjective(ScoreboardObjective objective, int mode) {
		this.objective = objective;
		this.mode = mode;
	}

	@Override
	public String toString() {
		String what = mode == 0 ? "create" : mode == 1 ? "remove" : "update";
		return what + " objective " + objective.getName() + (mode == 1 ? "" : " title " + objective.getDisplayName());
	}
}
