// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.attribute;

public class AttributeInstance {
	private double baseValue;

	public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

	public double getBaseValue() { return baseValue; }
	public void setBaseValue(double value) { baseValue = value; }
}
