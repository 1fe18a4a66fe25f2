// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/** A task on the server's tick clock (20 ticks a second; a delay of 0 runs at the next tick). */
public abstract class BukkitRunnable implements Runnable {
	private CraftServer.Task task;

	public void runTaskLater(Plugin plugin, long delay) { task = ((CraftServer) Bukkit.getServer()).schedule(this, plugin, delay, 0); }

	public void runTaskTimer(Plugin plugin, long delay, long period) { task = ((CraftServer) Bukkit.getServer()).schedule(this, plugin, delay, Math.max(1, period)); }

	public void cancel() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
		task.cancel();
	}
}
