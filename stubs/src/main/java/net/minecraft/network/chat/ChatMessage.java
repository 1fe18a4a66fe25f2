// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.network.chat;

public class ChatMessage {
	private final String text;

	public ChatMessage(String text) { this.text = text; }

	@Override
	public String toString() { return text; }
}
