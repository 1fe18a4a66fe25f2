// Stand-in for the CraftBukkit 1.17 server (no registry serves it): the plain in-memory server the plug-in runs on.
package org.bukkit.craftbukkit.v1_17_R1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: worlds (folders in the server folder), online players, plug-ins from plugin.yml, commands,
 * events and a tick clock. Console lines (see README.md) come in through run(); all output goes to console().
 * Known players (players.txt: "UUID NAME") and operators (ops.txt) are kept in the server folder.
 * Join and quit messages are printed on the console only.
 */
public class CraftServer implements Server {
	/** A scheduled task; period 0 runs once. */
	public static final class Task {
		private final Runnable runnable;
		private final Plugin plugin;
		private final long period;
		private long due;
		private boolean cancelled;

		private Task(Runnable runnable, Plugin plugin, long due, long period) {
			this.runnable = runnable;
			this.plugin = plugin;
			this.due = due;
			this.period = period;
		}

		public void cancel() { cancelled = true; }
	}

	private record Loaded(File source, JavaPlugin plugin, Map<String, PluginCommand> commands) {}

	private final File folder;
	private final List<String> console = new ArrayList<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<UUID, String> known = new LinkedHashMap<>();
	private final Set<String> ops = new LinkedHashSet<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<Loaded> plugins = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager(this::error);
	private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
		@Override public void sendMessage(String message) { print(message); }
		@Override public String getName() { return "CONSOLE"; }
		@Override public boolean hasPermission(String permission) { return true; }
	};
	private long tick;
	private boolean stopped;

	/** Starts the server on that folder: becomes Bukkit's server and loads (or creates) the world "world". */
	public CraftServer(File folder) {
		this.folder = folder.toPath().toAbsolutePath().normalize().toFile();
		this.folder.mkdirs();
		Bukkit.setServer(this);
		for (String line : readLines("players.txt")) {
			String[] parts = line.split(" ", 2);
			if (parts.length == 2) known.put(UUID.fromString(parts[0]), parts[1]);
		}
		ops.addAll(readLines("ops.txt"));
		print("Starting the stand-in server in " + this.folder);
		createWorld(new WorldCreator("world"));
		// Like a server with its worlds configured: every world folder found here is loaded too.
		for (File dir : this.folder.listFiles()) {
			if (new File(dir, "uid.dat").exists() && getWorld(dir.getName()) == null) createWorld(new WorldCreator(dir.getName()));
		}
	}

	// ---- public API for tests and the console program

	/** Reads plugin.yml from the jar or classes folder, creates the main class (parent loader: the server's) and enables it. */
	public void loadPlugin(File jarOrClassesDir) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] {jarOrClassesDir.toURI().toURL()}, CraftServer.class.getClassLoader());
			URL yml = loader.findResource("plugin.yml");
			if (yml == null) throw new IllegalArgumentException("no plugin.yml in " + jarOrClassesDir);
			Map<String, Object> desc;
			try (InputStream in = yml.openStream()) {
				desc = new Yaml().load(in);
			}
			String name = String.valueOf(desc.get("name"));
			Map<String, PluginCommand> commands = new LinkedHashMap<>();
			JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(desc.get("main")), true, loader).getDeclaredConstructor().newInstance();
			if (desc.get("commands") instanceof Map<?, ?> cmds)
				cmds.forEach((cmd, spec) -> {
					Object usage = spec instanceof Map<?, ?> m ? m.get("usage") : null;
					commands.put(cmd.toString().toLowerCase(), new PluginCommand(cmd.toString(), usage == null ? null : usage.toString(), plugin));
				});
			if (desc.get("permissions") instanceof Map<?, ?> perms)
				perms.forEach((perm, spec) -> {
					Object def = spec instanceof Map<?, ?> m ? m.get("default") : null;
					if (def != null) permissionDefaults.put(perm.toString(), def.toString().toLowerCase());
				});
			plugin.init(name, commands);
			plugins.add(new Loaded(jarOrClassesDir, plugin, commands));
			print("[" + name + "] Enabling " + name + " v" + desc.get("version"));
			try {
				// Only onEnable is called; Bukkit's server calls the plug-in's onLoad before
				// enabling it.
				plugin.onEnable();
			} catch (Throwable t) {
				error("Error occurred while enabling " + name, t);
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException("Cannot load plug-in " + jarOrClassesDir, e);
		}
	}

	/**
	 * Executes one console line (see README.md), then lets one tick pass ("tick N" lets N pass). The line is echoed
	 * as "> LINE" on System.out only; a line that cannot be done prints "error: ...".
	 */
	public void run(String line) {
		System.out.println("> " + line);
		String[] w = line.trim().split(" +");
		try {
			if (w[0].equals("tick")) {
				tick(Integer.parseInt(w[1]));
				return;
			}
			runLine(line.trim(), w);
		} catch (RuntimeException e) {
			print("error: " + e);
		}
		tick(1);
	}

	/** The online player of that name, or null. */
	public CraftPlayer player(String name) { return players.get(name); }

	/** Everything printed to the console so far (also printed to System.out). */
	public List<String> console() { return console; }

	/** Disables the plug-ins and unloads the worlds (their blocks are saved on every change). */
	public void stop() {
		if (stopped) return;
		stopped = true;
		print("Stopping the server");
		for (Loaded p : new ArrayList<>(plugins)) disable(p);
		players.clear();
		worlds.clear();
	}

	/** Lets n ticks pass, running the tasks that fall due. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			tick++;
			for (Task t : new ArrayList<>(tasks)) {
				if (t.cancelled || t.due > tick) {
					if (t.cancelled) tasks.remove(t);
					continue;
				}
				if (t.period > 0) t.due += t.period;
				else tasks.remove(t);
				try {
					t.runnable.run();
				} catch (Throwable e) {
					error("Task of " + t.plugin.getName() + " failed", e);
				}
			}
		}
	}

	// ---- used by the stand-in's own classes

	public void print(String line) {
		console.add(line);
		System.out.println(line);
	}

	public Task schedule(Runnable runnable, Plugin plugin, long delay, long period) {
		Task task = new Task(runnable, plugin, tick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	/** plugin.yml's default of a permission ("true", "false", "op", "not op"), or null. */
	public String permissionDefault(String permission) { return permissionDefaults.get(permission); }

	// ---- Server

	@Override public World getWorld(String name) { return worlds.get(name); }
	@Override public File getWorldContainer() { return folder; }

	@Override
	public World createWorld(WorldCreator creator) {
		// No WorldInitEvent or WorldLoadEvent is fired here, and the creator's settings beyond the
		// name are not used, unlike Bukkit's server, which fires both events when it loads a new
		// world.
		return worlds.computeIfAbsent(creator.name(), name -> new World(name, new File(folder, name)));
	}

	/** Refuses the main world and a world with players on it. */
	@Override
	public boolean unloadWorld(String name, boolean save) {
		World world = worlds.get(name);
		// The save flag is ignored and no WorldUnloadEvent is fired, so a plug-in cannot cancel
		// the unload; Bukkit's server fires that event, returns false when it is cancelled and
		// saves the world when save is true.
		if (world == null || name.equals("world") || !world.getPlayers().isEmpty()) return false;
		worlds.remove(name);
		return true;
	}

	/**
	 * The owner is not passed on to the inventory here, unlike Bukkit, where the created inventory
	 * reports that owner as its holder.
	 */
	@Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }
	/**
	 * Gives a copy taken at the call; Bukkit's server hands back an unmodifiable view that follows
	 * later joins and quits.
	 */
	@Override public Collection<CraftPlayer> getOnlinePlayers() { return new ArrayList<>(players.values()); }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public ConsoleCommandSender getConsoleSender() { return consoleSender; }

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (CraftPlayer p : players.values())
			if (p.getUniqueId().equals(id)) return p;
		String name = known.get(id);
		return () -> name;
	}

	/**
	 * Runs a plugin.yml command (name in any case). When the executor returns false, the sender gets the usage;
	 * an unknown command gets "Unknown command: LINE".
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.trim().split(" ");
		String label = parts[0].startsWith("/") ? parts[0].substring(1) : parts[0];
		PluginCommand command = null;
		for (Loaded p : plugins)
			if (command == null) command = p.commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		boolean done;
		try {
			// A command with no executor set counts here as returning false and gets its usage; in
			// Bukkit a PluginCommand with no executor set falls back to its plug-in's own
			// onCommand.
			done = command.getExecutor() != null && command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable t) {
			error("Unhandled exception executing command '" + commandLine + "' in " + command.getPlugin().getName(), t);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
		if (!done && !command.getUsage().isEmpty())
			for (String line : command.getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
		return true;
	}

	/** Disables every plug-in and enables it again, freshly created from its plugin.yml. */
	@Override
	public void reload() {
		print("Reloading the plug-ins");
		List<Loaded> old = new ArrayList<>(plugins);
		for (Loaded p : old) disable(p);
		for (Loaded p : old) loadPlugin(p.source);
	}

	// ---- inside

	private void disable(Loaded p) {
		print("[" + p.plugin.getName() + "] Disabling " + p.plugin.getName());
		try {
			p.plugin.onDisable();
		} catch (Throwable t) {
			error("Error occurred while disabling " + p.plugin.getName(), t);
		}
		pluginManager.unregisterAll(p.plugin);
		tasks.removeIf(t -> t.plugin == p.plugin);
		plugins.remove(p);
	}

	private void error(String text, Throwable t) {
		print(text + ": " + t);
		t.printStackTrace();
	}

	private <T extends Event> T call(T event) { return pluginManager.callEvent(event); }

	/** Prints "cancelled: EVENT" or the text. */
	private void outcome(Event event, String done) { print(event.isCancelled() ? "cancelled: " + event.getClass().getSimpleName() : done); }

	private void runLine(String line, String[] w) {
		switch (w[0]) {
			case "stop" -> stop();
			case "world" -> print("world " + createWorld(new WorldCreator(w[1])).getName() + " loaded");
			case "worlds" -> print("worlds: " + String.join(", ", worlds.keySet()));
			case "op" -> {
				ops.add(w[1]);
				writeLines("ops.txt", ops);
				if (player(w[1]) != null) player(w[1]).setOp(true);
				print("Made " + w[1] + " a server operator");
			}
			case "join" -> join(w[1]);
			case "quit" -> quit(online(w[1]));
			case "console" -> dispatchCommand(consoleSender, rest(line, 1));
			case "weather" -> weather(world(w[1]), w[2]);
			case "state" -> state(online(w[1]));
			case "block" -> printBlock(world(w[1]).getBlockAt(i(w[2]), i(w[3]), i(w[4])));
			default -> {
				if (w.length > 1 && w[1].startsWith("/")) online(w[0]).performCommand(rest(line, 1).substring(1));
				else if (w.length > 1) playerLine(online(w[0]), line, w);
				else print("unknown console line: " + line);
			}
		}
	}

	private void playerLine(CraftPlayer p, String line, String[] w) {
		World world = p.getLocation().getWorld();
		PlayerInventory inv = p.getInventory();
		switch (w[1]) {
			case "chat" -> {
				PlayerChatEvent e = call(new PlayerChatEvent(p, rest(line, 2)));
				if (!e.isCancelled()) {
					String text = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
					for (CraftPlayer r : getOnlinePlayers()) r.sendMessage(text);
				}
			}
			case "tp" -> {
				Location to = new Location(world(w[2]), d(w[3]), d(w[4]), d(w[5]));
				boolean done = p.teleport(to, w.length > 6 ? TeleportCause.valueOf(w[6].toUpperCase()) : TeleportCause.COMMAND);
				print(done ? p.getName() + " is at " + p.getLocation() : "cancelled: PlayerTeleportEvent");
			}
			case "move" -> {
				Location from = p.getLocation();
				Location to = new Location(world, d(w[2]), d(w[3]), d(w[4]), from.getYaw(), from.getPitch());
				p.setLocation(to);
				if (call(new PlayerMoveEvent(p, from, to)).isCancelled()) p.setLocation(from);
				print(p.getName() + " is at " + p.getLocation());
			}
			case "hit" -> {
				CraftPlayer victim = online(w[2]);
				damage(victim, call(new EntityDamageByEntityEvent(p, victim, d(w[3]))));
			}
			case "hurt" -> damage(p, call(new EntityDamageEvent(p, d(w[2]))));
			case "hunger" -> {
				FoodLevelChangeEvent e = call(new FoodLevelChangeEvent(p, p.getFoodLevel() - 1));
				if (!e.isCancelled()) p.setFoodLevel(e.getFoodLevel());
				outcome(e, p.getName() + " has food " + p.getFoodLevel());
			}
			case "give" -> {
				Material type = Material.getMaterial(w[2].toUpperCase());
				if (type == null) throw new IllegalArgumentException("unknown material " + w[2]);
				int slot = Arrays.asList(inv.getStorageContents()).indexOf(null);
				if (slot < 0) throw new IllegalStateException(p.getName() + "'s inventory is full");
				inv.setItem(slot, new ItemStack(type, w.length > 3 ? i(w[3]) : 1));
				print(p.getName() + " gets " + inv.getItem(slot) + " in slot " + slot);
			}
			case "slot" -> {
				inv.setHeldItemSlot(i(w[2]));
				print(p.getName() + " holds slot " + w[2] + ": " + p.getItemInHand());
			}
			case "use" -> call(new PlayerInteractEvent(p, null));
			case "click" -> call(new PlayerInteractEvent(p, block(world, w, 2)));
			case "place" -> {
				Block b = block(world, w, 2);
				String[] before = world.blockEntry(b.getLocation().getBlockX(), b.getLocation().getBlockY(), b.getLocation().getBlockZ());
				b.setType(Material.valueOf(w[5].toUpperCase()));
				BlockPlaceEvent e = call(new BlockPlaceEvent(b, p));
				if (e.isCancelled()) setEntry(b, before);
				outcome(e, p.getName() + " placed " + b.getType() + " at " + b.getLocation());
			}
			case "break" -> {
				Block b = block(world, w, 2);
				Material type = b.getType();
				BlockBreakEvent e = call(new BlockBreakEvent(b, p));
				if (!e.isCancelled()) b.setType(Material.AIR);
				outcome(e, p.getName() + " broke " + type + " at " + b.getLocation());
			}
			case "sign" -> {
				Block b = block(world, w, 2);
				if (!b.getType().name().endsWith("_SIGN")) b.setType(Material.OAK_SIGN);
				String[] lines = Arrays.copyOf(rest(line, 5).split("\\|", -1), 4);
				for (int k = 0; k < 4; k++)
					if (lines[k] == null) lines[k] = "";
				SignChangeEvent e = call(new SignChangeEvent(b, p, lines));
				if (!e.isCancelled()) world.setBlockEntry(b.getLocation().getBlockX(), b.getLocation().getBlockY(), b.getLocation().getBlockZ(), b.getType(), e.getLines());
				outcome(e, "sign at " + b.getLocation() + ": " + String.join("|", ((Sign) b.getState()).getLines()));
			}
			case "bed" -> outcome(call(new PlayerBedEnterEvent(p, block(world, w, 2))), p.getName() + " lies in bed");
			case "drop" -> {
				ItemStack held = p.getItemInHand();
				if (held == null) throw new IllegalStateException(p.getName() + " holds nothing");
				Item item = world.dropItem(p.getLocation(), held);
				PlayerDropItemEvent e = call(new PlayerDropItemEvent(p, item));
				if (e.isCancelled()) item.remove();
				else inv.setItem(inv.getHeldItemSlot(), null);
				outcome(e, p.getName() + " dropped " + held);
			}
			case "menu" -> {
				boolean own = w[2].equals("own");
				InventoryView view = p.getOpenInventory();
				if (view == null && !own) throw new IllegalStateException(p.getName() + " has no menu open");
				if (view == null) view = new InventoryView(p, inv, "Crafting");
				Inventory clicked = own ? inv : view.getTopInventory();
				int slot = i(w[own ? 3 : 2]);
				if (slot >= clicked.getSize()) throw new IllegalArgumentException("no slot " + slot);
				call(new InventoryClickEvent(view, clicked, slot));
			}
			case "gamemode" -> {
				p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
				print(p.getName() + " is in " + p.getGameMode());
			}
			default -> print("unknown console line: " + line);
		}
	}

	private void join(String name) {
		if (players.containsKey(name)) throw new IllegalStateException(name + " is online already");
		UUID id = CraftPlayer.uuidOf(name);
		CraftPlayer p = new CraftPlayer(this, name, known.containsKey(id), new Location(getWorld("world"), 0, 64, 0));
		p.setOp(ops.contains(name));
		// The login event's outcome is never read, so the player joins even if a plug-in disallows
		// the login; on Bukkit's server a disallowed login keeps the player out.
		call(new PlayerLoginEvent(p));
		players.put(name, p);
		known.put(id, name);
		List<String> lines = new ArrayList<>();
		known.forEach((uuid, n) -> lines.add(uuid + " " + n));
		writeLines("players.txt", lines);
		String message = call(new PlayerJoinEvent(p, "§e" + name + " joined the game")).getJoinMessage();
		if (message != null && !message.isEmpty()) print(message);
	}

	private void quit(CraftPlayer p) {
		p.closeInventory();
		String message = call(new PlayerQuitEvent(p, "§e" + p.getName() + " left the game")).getQuitMessage();
		players.remove(p.getName());
		if (message != null && !message.isEmpty()) print(message);
	}

	private void damage(CraftPlayer victim, EntityDamageEvent e) {
		// Health stops at 0 and nothing more happens; in the game a player at 0 health dies and
		// PlayerDeathEvent fires.
		if (!e.isCancelled()) victim.setHealth(Math.max(0, victim.getHealth() - e.getFinalDamage()));
		outcome(e, victim.getName() + " has health " + victim.getHealth());
	}

	private void weather(World world, String what) {
		if (what.equals("rain")) {
			WeatherChangeEvent e = call(new WeatherChangeEvent(world, true));
			if (!e.isCancelled()) world.setStorm(true);
			outcome(e, "weather " + world.getName() + ": rain");
		} else if (what.equals("thunder")) {
			ThunderChangeEvent e = call(new ThunderChangeEvent(world, true));
			if (!e.isCancelled()) world.setThundering(true);
			outcome(e, "weather " + world.getName() + ": thunder");
		} else {
			throw new IllegalArgumentException("weather is rain or thunder");
		}
	}

	private void state(CraftPlayer p) {
		InventoryView view = p.getOpenInventory();
		print("state " + p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
				+ ", level " + p.getLevel() + ", slot " + p.getInventory().getHeldItemSlot() + ", menu " + (view == null ? "none" : view.getTitle())
				+ (p.hiddenPlayers().isEmpty() ? "" : ", hides " + String.join(" ", p.hiddenPlayers())));
		print("  inventory: " + items(p.getInventory()));
		if (view != null) print("  menu: " + items(view.getTopInventory()));
	}

	private static String items(Inventory inv) {
		StringJoiner out = new StringJoiner(", ");
		for (int k = 0; k < inv.getSize(); k++)
			if (inv.getItem(k) != null) out.add(k + "=" + inv.getItem(k));
		return out.length() == 0 ? "empty" : out.toString();
	}

	private void printBlock(Block b) {
		String text = "block " + b.getLocation() + ": " + b.getType();
		if (b.getState() instanceof Sign sign) text += " [" + String.join("|", sign.getLines()) + "]";
		print(text);
	}

	private void setEntry(Block b, String[] entry) {
		Location l = b.getLocation();
		if (entry == null) b.setType(Material.AIR);
		else b.getWorld().setBlockEntry(l.getBlockX(), l.getBlockY(), l.getBlockZ(), Material.valueOf(entry[0]), Arrays.copyOfRange(entry, 1, entry.length));
	}

	private CraftPlayer online(String name) {
		CraftPlayer p = players.get(name);
		if (p == null) throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	private World world(String name) {
		World world = worlds.get(name);
		if (world == null) throw new IllegalArgumentException("no world " + name);
		return world;
	}

	private static Block block(World world, String[] w, int from) { return world.getBlockAt(i(w[from]), i(w[from + 1]), i(w[from + 2])); }
	private static int i(String s) { return Integer.parseInt(s); }
	private static double d(String s) { return Double.parseDouble(s); }

	/** The line after its first n words. */
	private static String rest(String line, int n) {
		String[] parts = line.split(" +", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	private List<String> readLines(String file) {
		try {
			File f = new File(folder, file);
			return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : List.of();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void writeLines(String file, Collection<String> lines) {
		try {
			Files.write(new File(folder, file).toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
