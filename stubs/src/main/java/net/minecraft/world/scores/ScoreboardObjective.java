// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.world.scores;

import net.minecraft.network.chat.ChatMessage;

public class ScoreboardObjective {
	private final String name;
	private final ChatMessage displayName;

	public ScoreboardObjective(String name, ChatMessage displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() { return name; }
	public ChatMessage getDisplayName() { return displayName; }
}
