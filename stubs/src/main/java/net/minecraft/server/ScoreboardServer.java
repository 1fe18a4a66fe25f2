// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.server;

public class ScoreboardServer {
	/** a: change a score, b: remove it. */
	public enum Action { a, b }
}
