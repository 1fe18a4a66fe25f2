// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.world.scores.criteria;

public class IScoreboardCriteria {
	/** The dummy criteria. */
	public static final IScoreboardCriteria a = new IScoreboardCriteria();

	/** a: integer, b: hearts. */
	public enum EnumScoreboardHealthDisplay { a, b }
}
