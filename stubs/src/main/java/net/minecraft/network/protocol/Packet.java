// Stand-in for the Minecraft 1.17 server internals (no registry serves them): only what the plug-in's ScoreBoard calls.
package net.minecraft.network.protocol;

/** A packet to a player; its toString is the readable line the stand-in prints. */
public interface Packet<T> {}
