// Stand-in for the Bukkit/Spigot 1.17 server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Dotted paths ("a.b.c") over nested maps, read and written with snakeyaml.
 * getString gives any value as text (a section or a list too); the number getters give 0 and getBoolean false
 * for a missing or other value.
 */
public class YamlConfiguration implements ConfigurationSection {
	private final Map<String, Object> root;

	public YamlConfiguration() { this(new LinkedHashMap<>()); }

	private YamlConfiguration(Map<String, Object> root) { this.root = root; }

	/** The file's content; empty when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Object data = new Yaml().load(in);
				if (data instanceof Map<?, ?> map) cfg.root.putAll(stringKeys(map));
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return cfg;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), root.isEmpty() ? "" : new Yaml(options).dump(root), StandardCharsets.UTF_8);
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map<?, ?> map)) return null;
			value = map.get(key);
		}
		return value;
	}

	public boolean isSet(String path) { return get(path) != null; }

	/** Sets the value (null removes it), making the sections on the way. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map)) {
				if (value == null) return;
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = (Map<String, Object>) next;
		}
		if (value == null) map.remove(keys[keys.length - 1]);
		else map.put(keys[keys.length - 1], value instanceof List<?> list ? new ArrayList<>(list) : value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

	/** The list's entries as text (an ArrayList); empty when there is no list. */
	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<>();
		if (get(path) instanceof List<?> list)
			for (Object o : list)
				if (o != null) out.add(o.toString());
		return out;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> map ? new YamlConfiguration((Map<String, Object>) map) : null;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		root.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof Map)
				for (String sub : getConfigurationSection(key).getKeys(true)) keys.add(key + "." + sub);
		});
		return keys;
	}

	/** YAML may read keys like 0 as numbers; paths are text. */
	private static Map<String, Object> stringKeys(Map<?, ?> map) {
		Map<String, Object> out = new LinkedHashMap<>();
		map.forEach((key, value) -> out.put(String.valueOf(key), value instanceof Map<?, ?> sub ? stringKeys(sub) : value));
		return out;
	}
}
