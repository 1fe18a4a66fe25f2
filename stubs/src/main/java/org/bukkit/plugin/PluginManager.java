// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Calls every @EventHandler whose parameter type accepts the event, in registration order. */
public class PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method) {}

	private final List<Handler> handlers = new ArrayList<>();
	private final BiConsumer<String, Throwable> errors;

	/** errors: told of a handler that threw (text, exception). */
	public PluginManager(BiConsumer<String, Throwable> errors) { this.errors = errors; }

	public void registerEvents(Listener listener, Plugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		// Sorted by name: reflection gives no fixed order, and one event may reach two methods of a listener.
		java.util.Arrays.sort(methods, java.util.Comparator.comparing(Method::getName));
		for (Method m : methods)
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				handlers.add(new Handler(plugin, listener, m));
	}

	public void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

	public <T extends Event> T callEvent(T event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				errors.accept("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				errors.accept("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e);
			}
		}
		return event;
	}
}
