// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A plain server that loads one plug-in and lets players join, chat, run commands and quit. Run
 * as "java -jar server.jar PLUGIN.jar", it reads those actions as lines from standard input.
 */
public class Server {

	/** Where the server prints, as UTF-8 whatever the locale. */
	public static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true,
			StandardCharsets.UTF_8);

	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> joinedBefore = new HashSet<>();
	private final CommandSender console = new CommandSender("CONSOLE", true);
	private final Set<String> commands = new HashSet<>();
	private JavaPlugin plugin;

	/** A server whose plug-ins keep their files under pluginsFolder. */
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public Collection<Player> getOnlinePlayers() {
		return List.copyOf(online.values());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsole() {
		return console;
	}

	/** Reads plugin.yml through the loader, creates the main class that it names and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException, IOException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IOException("No plugin.yml in the plug-in");
			}
			description = new Yaml().load(in);
		}
		Object declared = description.get("commands");
		if (declared instanceof Map<?, ?> map) {
			map.keySet().forEach(name -> commands.add(String.valueOf(name).toLowerCase(Locale.ROOT)));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.initialize(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	/** The player goes online, then the join event fires and its message is broadcast. */
	public Player join(String name, boolean op) {
		Player player = new Player(name, op, !joinedBefore.add(name));
		online.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcast(event.getJoinMessage());
		}
		return player;
	}

	/** The quit event fires and its message is broadcast, then the player goes offline. */
	public void quit(String name) {
		Player player = online.get(name);
		if (player == null) {
			OUT.println(name + " is not online");
			return;
		}
		PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + name + " left the game");
		pluginManager.callEvent(event);
		if (event.getQuitMessage() != null) {
			broadcast(event.getQuitMessage());
		}
		online.remove(name);
	}

	/** A line that starts with / is a command; any other fires the chat event and, unless cancelled, is broadcast. */
	public void chat(Player player, String line) {
		if (line.startsWith("/")) {
			command(player, line);
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcast("<" + player.getName() + "> " + line);
		}
	}

	/** Runs "/label args", split on single spaces, when plugin.yml declares the label. */
	public void command(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		if (!commands.contains(words[0].toLowerCase(Locale.ROOT))) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			plugin.onCommand(sender, new Command(words[0].toLowerCase(Locale.ROOT)), words[0],
					Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Error in command " + line, e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/** Every online player receives the message; it is printed once. */
	public void broadcast(String message) {
		for (Player player : online.values()) {
			player.getReceived().add(message);
		}
		OUT.println("[Broadcast] " + message);
	}

	/** Disables the plug-in. */
	public void stop() {
		if (plugin != null) {
			plugin.onDisable();
		}
	}

	/** One console line: join NAME [op], quit NAME, NAME: text, /command args. */
	private void console(String line) {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": ");
		if (line.startsWith("/")) {
			command(console, line);
		} else if (words[0].equals("join") && (words.length == 2 || words.length == 3 && words[2].equals("op"))) {
			join(words[1], words.length == 3);
		} else if (words[0].equals("quit") && words.length == 2) {
			quit(words[1]);
		} else if (colon > 0 && online.containsKey(line.substring(0, colon))) {
			chat(online.get(line.substring(0, colon)), line.substring(colon + 2));
		} else if (!line.isBlank()) {
			OUT.println("Use: join NAME [op], quit NAME, NAME: text (an online player), /command args, stop");
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		if (args.length != 1) {
			System.err.println("Use: java -jar server.jar PLUGIN.jar");
			System.exit(2);
		}
		Server server = new Server(new File("plugins"));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}
}
