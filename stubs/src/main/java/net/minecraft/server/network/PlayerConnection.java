// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** The connection to one player: the stand-in hands each packet to the player, who prints it. */
public class PlayerConnection {
	private final Consumer<Packet<?>> receiver;

	public PlayerConnection(Consumer<Packet<?>> receiver) { this.receiver = receiver; }

	public void sendPacket(Packet<?> packet) { receiver.accept(packet); }
}
