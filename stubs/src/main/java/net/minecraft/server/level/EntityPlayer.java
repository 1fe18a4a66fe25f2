// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
	public final PlayerConnection b;

	public EntityPlayer(PlayerConnection connection) { b = connection; }
}
