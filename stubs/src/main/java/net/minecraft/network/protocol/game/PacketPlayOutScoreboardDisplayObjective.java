// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.ScoreboardObjective;

/** Slot 0 is the list, 1 the sidebar, 2 below the name. */
public class PacketPlayOutScoreboardDisplayObjective implements Packet<Object> {
	private final int slot;
	private final ScoreboardObjective objective;

	public PacketPlayOutScoreboardDisplayObjective(int slot, ScoreboardObjective objective) {
		this.slot = slot;
		this.objective = objective;
	}

	@Override
	public String toString() {
		String where = slot == 0 ? "list" : slot == 1 ? "sidebar" : slot == 2 ? "below name" : "slot " + slot;
		return "display objective " + objective.getName() + " in " + where;
	}
}
