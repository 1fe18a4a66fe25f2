// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
	private final Entity entity;
	private final int level;

	public FoodLevelChangeEvent(Entity entity, int level) {
		this.entity = entity;
		this.level = level;
	}

	public Entity getEntity() { return entity; }
	public int getFoodLevel() { return level; }
}
