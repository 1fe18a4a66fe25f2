// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.world.scores;

import net.minecraft.network.chat.ChatMessage;
import net.minecraft.world.scores.criteria.IScoreboardCriteria;

public class Scoreboard {
	public ScoreboardObjective registerObjective(String name, IScoreboardCriteria criteria, ChatMessage displayName, IScoreboardCriteria.EnumScoreboardHealthDisplay display) {
		return new ScoreboardObjective(name, displayName);
	}
}
