/*
 * Sends random join, first-join and leave broadcasts drawn from lists in the plugin config, sends
 * personal lines and a title to each joining player, and lets staff edit all of these through
 * commands. onJoin and onQuit read the config on every event, and onCommand saves each change at
 * once, so the next event sees it without a reload. Some edits take two steps: a command puts the
 * sender's name in one of the static prompt sets (Add, Edit with its Line index, Title, Subtitle),
 * and onPlayerChat takes that player's next chat line as the answer and clears the entry. Players
 * on the Silent_Players list get no public broadcast; ops may be told instead, and /silent can
 * broadcast a random leave or join line when a player is toggled.
 */
package me.Synodor.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Static handle to the running instance, set first thing in onEnable; onDisable and the reload
	 * and no-permission replies in onCommand go through it, so they rely on onEnable having run.
	 */
	public static Plugin plugin;
	/**
	 * Logger named Minecraft, returned by getLog; the enable and disable messages in this class go
	 * through Bukkit.getLogger instead.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Names of players whose next chat line becomes a new personal message line; filled by
	 * /personaljoin add without text and cleared by onPlayerChat once answered or cancelled, or by
	 * onQuit.
	 */
	static HashSet<String> Add = new HashSet<String>();
	/**
	 * Names of players whose next chat line overwrites the personal line at their Line index;
	 * filled together with Line by /personaljoin change with text, and cleared together with it.
	 */
	static HashSet<String> Edit = new HashSet<String>();
	// Index of the personal message line that each player is editing through the chat
	static HashMap<String, Integer> Line = new HashMap<String, Integer>();
	/**
	 * Names of players whose next chat line becomes the join title; filled by /title change title
	 * and cleared by onPlayerChat or onQuit.
	 */
	static HashSet<String> Title = new HashSet<String>();
	/**
	 * Names of players whose next chat line becomes the join subtitle; filled by /title change
	 * subtitle and cleared by onPlayerChat or onQuit.
	 */
	static HashSet<String> Subtitle = new HashSet<String>();


	public void onEnable() {
		plugin = this;
		// Copies the bundled config.yml to the data folder only when no file exists there yet, so
		// edits made on disk survive a restart.
		saveDefaultConfig();
		Bukkit.getLogger().info(
				"[JoinMessage-Small] The plugin has been enabled!");
		// Without this registration the join, quit and chat handlers below would never be called.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

	}

	public void onDisable() {
		Bukkit.getLogger().info(
				"[JoinMessage-Small] The plugin has been disabled");
		// Every command that changes the config already calls saveConfig, so this reads back the
		// file as last saved and then writes it out again.
		plugin.reloadConfig();
		saveConfig();
	}
	
	public static Logger getLog() {
		return log;
	}



	/**
	 * Chooses the public join message in three exclusive cases: silent players get none, new
	 * players get a First_Join line when that feature is on, and everyone else gets a Join line.
	 * After that it sends the personal lines and the title to the joiner and, for holders of
	 * JoinMessage.*, warns about empty lists.
	 */
	@EventHandler
	public synchronized void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// One Random serves every draw in this event; each draw below calls nextInt(size) only
		// after checking that the list is not empty, because nextInt(0) throws
		// IllegalArgumentException.
		Random random = new Random();
		List<String> silent = getConfig().getStringList("Silent_Players");
		// Membership is an exact, case-sensitive match against the name as Bukkit reports it, the
		// same form /silent stores.
		if (silent.contains(p.getName())) {
			p.sendMessage(ChatColor.GREEN + "You are in silent mode");
			// A null join message suppresses the server broadcast, so players without op see
			// nothing when a silent player joins.
			e.setJoinMessage(null);
			if (getConfig().getBoolean("Silent_Message_Ops.enabled")) {
				// Only ops are told of a silent join, and only while Silent_Message_Ops.enabled is
				// true; with it off the join is fully hidden.
				for (Player all : Bukkit.getServer().getOnlinePlayers()) {
					if (all.isOp()) {
						// The list is read and a line is drawn again for each op, so two ops can
						// see different lines; with three Join entries each draw gives index 0, 1
						// or 2.
						List<String> join = getConfig().getStringList("Join");
						if (!join.isEmpty()) {
							int randomIndex = random.nextInt(join.size());
							String joinmessage = join.get(randomIndex)
									.replaceAll("%player%", p.getName())
									.replaceAll("&", "§");
							// The silent player is skipped even when they are an op, so they only
							// get the silent mode notice and not their own hidden join line.
							if (all != p) {
								all.sendMessage(joinmessage);
							}

						}
					}
				}
			}
		} else if (!e.getPlayer().hasPlayedBefore()
				&& getConfig().getBoolean("First_Join_Message.enabled")) {
			// First_Join is used only while First_Join_Message.enabled is true; otherwise new
			// players fall through to the normal Join list below.
			List<String> firstjoin = getConfig().getStringList("First_Join");
			if (!firstjoin.isEmpty()) {
				int randomIndex = random.nextInt(firstjoin.size());
				String joinmessage = firstjoin.get(randomIndex)
						.replaceAll("%player%", p.getName()).replaceAll("&", "§");
				e.setJoinMessage(joinmessage);
			} else {
				// With First_Join empty the join gets no public message at all rather than falling
				// back to the Join list.
				e.setJoinMessage(null);
			}

		} else {
			List<String> join = getConfig().getStringList("Join");
			if (!join.isEmpty()) {
				// With Join holding "Hi %player%" and "&aWelcome" and a player named Sam, index 0
				// gives Hi Sam and index 1 gives Welcome with the § color code in place of &.
				int randomIndex = random.nextInt(join.size());
				String joinmessage = join.get(randomIndex)
						.replaceAll("%player%", p.getName()).replaceAll("&", "§");
				e.setJoinMessage(joinmessage);
			} else {
				// An empty Join list means no public join message, not the server default.
				e.setJoinMessage(null);
			}
		}

		// Personal lines go to the joining player only, silent or not, in list order; an empty
		// list sends nothing, so no emptiness check is needed here.
		if (getConfig().getBoolean("Personal_Join_Message.enabled")) {
			List<String> personalmessage = getConfig().getStringList("Personal_Message");

			for (int i = 0; i < personalmessage.size(); i++) {
				p.sendMessage(ChatColor.WHITE
						+ personalmessage.get(i).replaceAll("%player%", p.getName())
								.replaceAll("&", "§"));
			}
		}

		// The title is shown whatever the player's silent or first-join state; Title and Subtitle
		// are stored raw and translated on each join, so a config edit shows on the next join.
		if (getConfig().getBoolean("Join_Title.enabled")) {
			p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
					.replaceAll("&", "§"),
					getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
							.replaceAll("&", "§"));
		}

		// Warnings go only to holders of JoinMessage.*, after their own join messages have been
		// sent.
		if (p.hasPermission("JoinMessage.*")) {
			List<String> join = getConfig().getStringList("Join");
			List<String> leave = getConfig().getStringList("Leave");
			List<String> firstjoin = getConfig().getStringList("First_Join");
			List<String> personalmessage = getConfig().getStringList("Personal_Message");

			// A list holding a single empty string also counts as empty; for example Join set to
			// one blank entry has size 1 but still triggers this warning.
			if (join.isEmpty()
					|| (join.size() == 1 && join.get(0).equalsIgnoreCase(""))) {
				p.sendMessage(
						ChatColor.DARK_RED
								+ "[JoinMessage] You don't have any join messages in your config.yml!!! Add one or more using /join add (joinmessage)");
			}

			if (leave.isEmpty()
					|| (leave.size() == 1 && leave.get(0).equalsIgnoreCase(""))) {
				p.sendMessage(
						ChatColor.DARK_RED
								+ "[JoinMessage] You don't have any leave messages in your config.yml!!! Add one or more using /leave add (joinmessage)");
			}

			// First-join and personal warnings are skipped while their feature is disabled, since
			// an empty list has no effect then.
			if ((firstjoin.isEmpty()
					|| (firstjoin.size() == 1 && firstjoin.get(0).equalsIgnoreCase("")))
					&& getConfig().getBoolean("First_Join_Message.enabled")) {
				p.sendMessage(
						ChatColor.DARK_RED
								+ "[JoinMessage] You don't have any first join messages in your config.yml!!! Add one or more using /firstjoin add (joinmessage)");
			}

			if ((personalmessage.isEmpty()
					|| (personalmessage.size() == 1 && personalmessage
							.get(0).equalsIgnoreCase("")))
					&& getConfig().getBoolean("Personal_Join_Message.enabled")) {
				p.sendMessage(
						ChatColor.DARK_RED
								+ "[JoinMessage] You don't have any personal join messages in your config.yml!!! Add one or more using /personaljoin");
			}
		}
	}

	/**
	 * Clears the quitting player's pending prompts, then sets the quit message: silent players get
	 * no public line and ops may each get a random Leave line, while anyone else gets a random
	 * Leave line broadcast.
	 */
	@EventHandler
	public synchronized void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Pending chat prompts are dropped for every quitting player, silent or not, so the next
		// session does not start with a stale prompt.
		if (Add.contains(p.getName())) {
			Add.remove(p.getName());
		}
		if (Edit.contains(p.getName())) {
			Edit.remove(p.getName());
			// The player's Line entry is dropped here and on every finished or cancelled edit,
			// so a leftover index can never be read by the next edit.
			Line.remove(p.getName());
		}
		if (Title.contains(p.getName())) {
			Title.remove(p.getName());
		}
		if (Subtitle.contains(p.getName())) {
			Subtitle.remove(p.getName());
		}
		Random random = new Random();
		// Read once here and used by both the silent and the normal branch below.
		List<String> leave = getConfig().getStringList("Leave");
		List<String> silent = getConfig().getStringList("Silent_Players");
		if (silent.contains(p.getName())) {
			// A null quit message suppresses the public broadcast for a silent player.
			e.setQuitMessage(null);
			if (getConfig().getBoolean("Silent_Message_Ops.enabled")) {
				for (Player all : Bukkit.getServer().getOnlinePlayers()) {
					if (all.isOp()) {
						// The emptiness check keeps nextInt from receiving 0; as on join, each op
						// gets a separate draw and may see a different line.
						if (!leave.isEmpty()) {
							int randomIndex = random.nextInt(leave.size());
							String leavemessage = leave.get(randomIndex)
									.replaceAll("%player%", p.getName())
									.replaceAll("&", "§");
							all.sendMessage(leavemessage);
						}
					}
				}
			}
		} else {
			if (!leave.isEmpty()) {
				int randomIndex = random.nextInt(leave.size());
				String leavemessage = leave.get(randomIndex).replaceAll("%player%", p.getName())
						.replaceAll("&", "§");
				// With Leave holding "Bye %player%" and a player named Sam, the broadcast reads
				// Bye Sam.
				e.setQuitMessage(leavemessage);
			} else {
				// An empty Leave list means no public quit message at all.
				e.setQuitMessage(null);
			}
		}
	}
	
	/**
	 * LOW priority runs this before handlers at NORMAL and above, so a reply meant for a prompt is
	 * handled and cancelled before other plugins treat it as ordinary chat.
	 * Chat arrives on its own thread, so this and the other handlers are synchronized on the
	 * plugin while they use the config and the prompt lists.
	 */
	@EventHandler(priority=EventPriority.LOW)
	public synchronized void onPlayerChat(AsyncPlayerChatEvent e) {
		// The config list is read once here and used by every prompt block below, so if several
		// prompts are pending for the player, the one chat line answers each of them in turn.
		String message = e.getMessage();
		Player p = e.getPlayer();
		List<String> personal = getConfig().getStringList("Personal_Message");

		// Chat from a player with no pending prompt matches none of the four blocks and passes
		// through without being cancelled.
		if (Add.contains(p.getName())) {
			// Only these two words, in any letter case, cancel the prompt; any other text,
			// including an empty-looking line, is taken as the answer.
			if (message.equalsIgnoreCase("[Cancel]") || (message.equalsIgnoreCase("Cancel"))) {
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Add.remove(p.getName());
				e.setCancelled(true);
			} else {
				// Appended at the end, so the new line is sent last on each join; the raw text
				// with & and %player% is stored, and only the echo below is translated.
				personal.add(message);
				getConfig().set("Personal_Message", personal);
				saveConfig();
				p.sendMessage(
						ChatColor.GREEN + "You have added the following line: " + ChatColor.WHITE
								+ message.replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Add.remove(p.getName());
				// Cancelling the chat event keeps the answer out of public chat and out of
				// lower-priority handlers.
				e.setCancelled(true);
			}
		}

		if (Edit.contains(p.getName())) {
			if (message.equalsIgnoreCase("[Cancel]") || (message.equalsIgnoreCase("Cancel"))) {
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Edit.remove(p.getName());
				Line.remove(p.getName());
				e.setCancelled(true);
			} else {
				// Line holds the index captured by indexOf when /personaljoin change was run.
				// If the list has changed since then, the new text goes to whatever line now sits
				// at that position.
				personal.set(Line.get(p.getName()), message);
				getConfig().set("Personal_Message", personal);
				saveConfig();
				p.sendMessage(
						ChatColor.GREEN + "You have changed line " + Line.get(p.getName()) + " into " + message
								.replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Edit.remove(p.getName());
				Line.remove(p.getName());
				e.setCancelled(true);
			}
		}

		if (Title.contains(p.getName())) {
			if (message.equalsIgnoreCase("[Cancel]") || (message.equalsIgnoreCase("Cancel"))) {
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Title.remove(p.getName());
				e.setCancelled(true);
			} else {
				// The raw chat text is saved first, then read back and translated to preview the
				// new title together with the current subtitle on the player's own screen.
				getConfig().set("Title", message);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have changed the join title!");
				p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
						.replaceAll("&", "§"),
						getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
								.replaceAll("&", "§"));
				Title.remove(p.getName());
				e.setCancelled(true);
			}
		}

		if (Subtitle.contains(p.getName())) {
			if (message.equalsIgnoreCase("[Cancel]") || (message.equalsIgnoreCase("Cancel"))) {
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Subtitle.remove(p.getName());
				e.setCancelled(true);
			} else {
				// Saved raw like the title and previewed the same way, with the current title
				// shown above it.
				getConfig().set("Subtitle", message);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have changed the join subtitle!");
				p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
						.replaceAll("&", "§"),
						getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
								.replaceAll("&", "§"));
				Subtitle.remove(p.getName());
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Dispatches on the command name, compared case-insensitively; each command block is
	 * independent and checks its own permission, and the method returns true in every case, so
	 * Bukkit never prints a usage line from plugin.yml.
	 */
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		if (cmd.getName().equalsIgnoreCase("jmreload")) {
			if (sender.hasPermission("JoinMessage.reload")) {
				// Reads config.yml from disk again, replacing in-memory values; the handlers fetch
				// the config on every use, so the reloaded values apply at once.
				plugin.reloadConfig();
				sender.sendMessage(ChatColor.GREEN + "Succesfully reloaded the config!");
			} else {
				// NoPerms is configurable text with & color codes and %player% standing for the
				// sender's name.
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}

		if (cmd.getName().equalsIgnoreCase("join")) {
			if (sender.hasPermission("JoinMessage.join")) {
				// Rejects a missing or unknown first argument before any subcommand runs, so
				// reading args[0] below is always within bounds.
				if (args.length == 0
						|| (!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("del") && !args[0].equalsIgnoreCase("list"))) {
					sender.sendMessage(ChatColor.RED + "Use /join add (joinmessage), /join del or /join list");
				} else {
					if (args[0].equalsIgnoreCase("add")) {
						if (args.length > 1) {
							List<String> join = getConfig().getStringList("Join");
							// Rebuilds the message from args[1] onward with single spaces; /join
							// add Welcome back %player% stores Welcome back %player%.
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							// No duplicate check is made; a line added twice is simply drawn twice
							// as often.
							join.add(message);
							getConfig().set("Join", join);
							saveConfig();
							sender.sendMessage(ChatColor.GREEN + "You have added the following join message: "
									+ ChatColor.WHITE + message.replaceAll("%player%", sender.getName())
											.replaceAll("&", "§"));
						} else {
							sender.sendMessage(ChatColor.RED + "Use /join add (joinmessage)");
						}
					}
					if (args[0].equalsIgnoreCase("del")) {
						// With text, deletes by exact, case-sensitive match of the rebuilt string;
						// with no text, lists clickable entries instead.
						if (args.length != 1) {
							List<String> join = getConfig().getStringList("Join");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							if (join.contains(message)) {
								// List.remove(Object) drops only the first equal entry, so one of
								// two duplicates is left behind.
								join.remove(message);
								getConfig().set("Join", join);
								saveConfig();
								sender.sendMessage(
										ChatColor.GREEN + "You have deleted the following join message: "
												+ ChatColor.WHITE + message
														.replaceAll("%player%", sender.getName())
														.replaceAll("&", "§"));
							} else {
								sender.sendMessage(ChatColor.RED
										+ "That join message doesn't exist. Use /join del to get a list with all the join messages. Click on a message to delete it.");
							}
						} else {
							sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
							List<String> list = getConfig().getStringList("Join");
							if (list.size() > 0) {
								// Entries are numbered from 1 for display, so list index 0 appears
								// as [1].
								for (int i = 0; i < list.size(); i++) {
									int number = i + 1;

									new JsonMessage()
											.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
													+ list.get(i)
															.replaceAll("%player%", sender.getName())
															.replaceAll("&", "§"))
											.setHoverAsTooltip("Delete", "Click here to delete this join message.")
											.setClickAsExecuteCmd("/join del " + list.get(i)).save()
											.send(sender);
								}
							} else {
								sender.sendMessage(ChatColor.RED
										+ "All the join messages are already deleted. Create them using /join add!");
							}
						}
					}
					if (args[0].equalsIgnoreCase("list")) {
						// Shows the translated text with the sender's own name in place of
						// %player%, numbered from 1.
						List<String> list = getConfig().getStringList("Join");
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								int number = i + 1;
								sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
										+ list.get(i).replaceAll("%player%", sender.getName())
												.replaceAll("&", "§"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "There are no join messages. Create them using /join add!");
						}
					}
				}
			} else {
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}
		
		// Same add, del and list flow as /join, applied to the Leave list and the
		// JoinMessage.leave permission.
		if (cmd.getName().equalsIgnoreCase("leave")) {
			if (sender.hasPermission("JoinMessage.leave")) {
				if (args.length == 0
						|| (!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("del") && !args[0].equalsIgnoreCase("list"))) {
					sender.sendMessage(ChatColor.RED + "Use /leave add (leavemessage), /leave del or /leave list");
				} else {
					if (args[0].equalsIgnoreCase("add")) {
						if (args.length > 1) {
							List<String> leave = getConfig().getStringList("Leave");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							leave.add(message);
							getConfig().set("Leave", leave);
							saveConfig();
							sender.sendMessage(ChatColor.GREEN + "You have added the following leave message: "
									+ ChatColor.WHITE + message.replaceAll("%player%", sender.getName())
											.replaceAll("&", "§"));
						} else {
							sender.sendMessage(ChatColor.RED + "Use /leave add (joinmessage)");
						}
					}
					if (args[0].equalsIgnoreCase("del")) {
						if (args.length != 1) {
							List<String> leave = getConfig().getStringList("Leave");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								// For i below args.length, args.length > i+1 holds exactly when i
								// is not the last index, so the words are joined with single
								// spaces as in the other rebuild loops.
								if (args.length > i+1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							if (leave.contains(message)) {
								leave.remove(message);
								getConfig().set("Leave", leave);
								saveConfig();
								sender.sendMessage(
										ChatColor.GREEN + "You have deleted the following leave message: "
												+ ChatColor.WHITE + message
														.replaceAll("%player%", sender.getName())
														.replaceAll("&", "§"));
							} else {
								sender.sendMessage(ChatColor.RED
										+ "That leave message doesn't exist. Use /leave del to get a list with all the join messages. Click on a message to delete it.");
							}
						} else {
							sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
							List<String> list = getConfig().getStringList("Leave");
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									int number = i + 1;

									new JsonMessage()
											.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
													+ list.get(i)
															.replaceAll("%player%", sender.getName())
															.replaceAll("&", "§"))
											.setHoverAsTooltip("Delete", "Click here to delete this leave message.")
											.setClickAsExecuteCmd("/leave del " + list.get(i)).save()
											.send(sender);
								}
							} else {
								sender.sendMessage(ChatColor.RED
										+ "All the leave messages are already deleted. Create them using /leave add!");
							}
						}
					}
					if (args[0].equalsIgnoreCase("list")) {
						List<String> list = getConfig().getStringList("Leave");
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								int number = i + 1;
								sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
										+ list.get(i).replaceAll("%player%", sender.getName())
												.replaceAll("&", "§"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "There are no leave messages. Create them using /leave add!");
						}
					}
				}
			} else {
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}
		if (cmd.getName().equalsIgnoreCase("silent")) {
			if (sender.hasPermission("JoinMessage.silent")) {
				// Read once for every branch below; each change is written back with set and then
				// saved with saveConfig.
				List<String> silent = getConfig().getStringList("Silent_Players");
				// With no arguments a player toggles their own silent state; the console with no
				// arguments falls through to the usage reply at the end.
				if (args.length == 0 && sender instanceof Player) {
					if (!silent.contains(sender.getName())) {
						silent.add(sender.getName());
						getConfig().set("Silent_Players", silent);
						sender.sendMessage(
								ChatColor.GREEN
										+ "You are now in silent mode. You'll remain in silent mode until you use /silent again.");
						// Realistic_Silent broadcasts a random Leave line to every online player,
						// the sender included, so the switch looks like a real quit; ops other
						// than the sender also get a plain notice. With Leave empty, neither is
						// sent.
						if (getConfig().getBoolean("Realistic_Silent.enabled")) {
							Random random = new Random();
							List<String> leave = getConfig().getStringList("Leave");
							if (!leave.isEmpty()) {
								int randomIndex = random.nextInt(leave.size());
								String leavemessage = leave.get(randomIndex)
										.replaceAll("%player%", sender.getName())
										.replaceAll("&", "§");
								for (Player all : Bukkit.getServer().getOnlinePlayers()) {
									all.sendMessage(leavemessage);
									if (all.isOp() && all != sender) {
										all.sendMessage(
												ChatColor.GREEN + sender.getName() + " is now in silent mode!");
									}
								}
							}
						}
						// Saved after any broadcast, so the silent list on disk is updated whether
						// Realistic_Silent is on or off.
						saveConfig();
					} else {
						silent.remove(sender.getName());
						getConfig().set("Silent_Players", silent);
						sender.sendMessage(ChatColor.GREEN + "You are no longer in silent mode.");
						// Leaving silent mode mirrors the case above with a random Join line, so
						// the player appears to join again.
						if (getConfig().getBoolean("Realistic_Silent.enabled")) {
							Random random = new Random();
							List<String> join = getConfig().getStringList("Join");
							if (!join.isEmpty()) {
								int randomIndex = random.nextInt(join.size());
								String joinmessage = join.get(randomIndex)
										.replaceAll("%player%", sender.getName())
										.replaceAll("&", "§");
								for (Player all : Bukkit.getServer().getOnlinePlayers()) {
									all.sendMessage(joinmessage);
									if (all.isOp() && all != sender) {
										all.sendMessage(
												ChatColor.GREEN + sender.getName() + " is no longer in silent mode!");
									}
								}
							}
						}
						saveConfig();
					}
				} else if (args.length == 1) {
					boolean online = false;
					for (Player all : Bukkit.getServer().getOnlinePlayers()) {
						if (args[0].equalsIgnoreCase(all.getName())) {
							online = true;
							// Lookup and storage use the name from getName rather than args[0], so
							// an argument in different letter case still matches the stored entry.
							if (!silent.contains(all.getName())) {
								silent.add(all.getName());
								getConfig().set("Silent_Players", silent);
								all.sendMessage(
										ChatColor.GREEN + sender.getName() + " has set you in silent mode.");
								sender.sendMessage(ChatColor.GREEN + all.getName()
										+ " is now in silent mode. " + all.getName()
										+ " will remain in silent mode until you or another operator uses /silent "
										+ all.getName() + ".");
								if (getConfig().getBoolean("Realistic_Silent.enabled")) {
									Random random = new Random();
									List<String> leave = getConfig().getStringList("Leave");
									if (!leave.isEmpty()) {
										int randomIndex = random.nextInt(leave.size());
										String leavemessage = leave.get(randomIndex)
												.replaceAll("%player%", all.getName())
												.replaceAll("&", "§");
										for (Player a : Bukkit.getServer().getOnlinePlayers()) {
											a.sendMessage(leavemessage);
											// Here the toggled player, not the sender, is left out
											// of the op notice.
											if (a.isOp() && a != all) {
												a.sendMessage(
														ChatColor.GREEN + all.getName() + " is now in silent mode!");
											}
										}
									}
								}
								saveConfig();
							} else {
								silent.remove(all.getName());
								getConfig().set("Silent_Players", silent);
								all.sendMessage(
										ChatColor.GREEN + sender.getName() + " has taken you out of silence mode.");
								sender.sendMessage(ChatColor.GREEN + all.getName()
										+ " is no longer in silent mode. You or another operator can set "
										+ all.getName() + " in silent mode again using /silent " + all.getName()
										+ ".");
								if (getConfig().getBoolean("Realistic_Silent.enabled")) {
									Random random = new Random();
									List<String> join = getConfig().getStringList("Join");
									if (!join.isEmpty()) {
										int randomIndex = random.nextInt(join.size());
										String joinmessage = join.get(randomIndex)
												.replaceAll("%player%", all.getName())
												.replaceAll("&", "§");
										for (Player a : Bukkit.getServer().getOnlinePlayers()) {
											a.sendMessage(joinmessage);
											if (a.isOp() && a != all) {
												a.sendMessage(
														ChatColor.GREEN + all.getName() + " is no longer in silent mode!");
											}
										}
									}
								}
								saveConfig();
							}
						}
					}
					// Without an online match, an offline player can only be taken out of silent
					// mode, never put in; the argument list is kept for the listing below.
					if (!online && !args[0].equalsIgnoreCase("list")) {
							// The offline lookup compares args[0] exactly, so its letter case must
							// match the stored name.
							if (silent.contains(args[0])) {
								silent.remove(args[0]);
								getConfig().set("Silent_Players", silent);
								sender.sendMessage(
										ChatColor.GREEN + args[0] + " is no longer in silent mode.");
								saveConfig();
							} else {
								sender.sendMessage(ChatColor.RED + args[0]
										+ " is not online at the moment. Try again later or use /silent to put yourself in silent mode.");
							}
						}
						if (args[0].equalsIgnoreCase("list")) {
							// Lists the stored names as they are, numbered from 1, with no
							// placeholder or color translation.
							List<String> list = getConfig().getStringList("Silent_Players");
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									int number = i + 1;
									sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
											+ list.get(i));
								}
							} else {
								sender.sendMessage(ChatColor.RED + "Nobody is in silent mode at the moment.");
							}
						}
				} else {
					sender.sendMessage(ChatColor.RED + "Please try /silent or /silent (player)");
				}
			} else {
				// Denial for /silent is a hover-text JsonMessage rather than the configurable
				// NoPerms text used by the other commands.
				new JsonMessage()
						.append(ChatColor.RED + "You don't have the sneaky permissions for this command!")
						.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Easteregg!!!",
								ChatColor.AQUA + "You found a sneaky easteregg!!!")
						.save()
						.send(sender);
			}
		}

		// Same add, del and list flow as /join on the First_Join list, plus enable and disable for
		// First_Join_Message.enabled.
		if (cmd.getName().equalsIgnoreCase("firstjoin")) {
			if (sender.hasPermission("JoinMessage.firstjoin")) {
				if (args.length == 0
						|| (!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("del")
								&& !args[0].equalsIgnoreCase("list") && !args[0].equalsIgnoreCase("enable")
								&& !args[0].equalsIgnoreCase("disable"))) {
					sender.sendMessage(ChatColor.RED
							+ "Use /firstjoin add (firstjoinmessage), /firstjoin del, /firstjoin list, /firstjoin enable or /firstjoin disable");
				} else {
					if (args[0].equalsIgnoreCase("add")) {
						if (args.length > 1) {
							List<String> firstjoin = getConfig().getStringList("First_Join");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							firstjoin.add(message);
							getConfig().set("First_Join", firstjoin);
							saveConfig();
							sender.sendMessage(
									ChatColor.GREEN + "You have added the following firstjoin message: "
											+ ChatColor.WHITE + message.replaceAll("%player%", sender.getName())
													.replaceAll("&", "§"));
						} else {
							sender.sendMessage(ChatColor.RED + "Use /firstjoin add (firstjoinmessage)");
						}
					}
					if (args[0].equalsIgnoreCase("del")) {
						if (args.length != 1) {
							List<String> firstjoin = getConfig().getStringList("First_Join");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							if (firstjoin.contains(message)) {
								firstjoin.remove(message);
								getConfig().set("First_Join", firstjoin);
								saveConfig();
								sender.sendMessage(
										ChatColor.GREEN + "You have deleted the following firstjoin message: "
												+ ChatColor.WHITE + message
														.replaceAll("%player%", sender.getName())
														.replaceAll("&", "§"));
							} else {
								sender.sendMessage(ChatColor.RED
										+ "That join message doesn't exist. Use /firstjoin del to get a list with all the join messages. Click on a message to delete it.");
							}
						} else {
							sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
							List<String> list = getConfig().getStringList("First_Join");
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									int number = i + 1;

									new JsonMessage()
											.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
													+ list.get(i)
															.replaceAll("%player%", sender.getName())
															.replaceAll("&", "§"))
											.setHoverAsTooltip("Delete",
													"Click here to delete this firstjoin message.")
											.setClickAsExecuteCmd("/firstjoin del " + list.get(i)).save()
											.send(sender);
								}
							} else {
								sender.sendMessage(ChatColor.RED
										+ "All the firstjoin messages are already deleted. Create them using /join add!");
							}
						}
					}
					if (args[0].equalsIgnoreCase("list")) {
						List<String> list = getConfig().getStringList("First_Join");
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								int number = i + 1;
								sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
										+ list.get(i).replaceAll("%player%", sender.getName())
												.replaceAll("&", "§"));
							}
						} else {
							sender.sendMessage(ChatColor.RED + "There are no firstjoin messages. Create them using /firstjoin add!");
						}
					}
					if (args[0].equalsIgnoreCase("enable")) {
						// Each switch writes and saves only when the state actually changes;
						// otherwise it replies that it is already set.
						Boolean bool = getConfig().getBoolean("First_Join_Message.enabled");
						if (!bool) {
							getConfig().set("First_Join_Message.enabled", true);
							sender.sendMessage(ChatColor.GREEN + "You have enabled the FirstJoinMessage!");
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The FirstJoinMessage is already enabled");
						}

					}
					if (args[0].equalsIgnoreCase("disable")) {
						Boolean bool = getConfig().getBoolean("First_Join_Message.enabled");
						if (bool) {
							getConfig().set("First_Join_Message.enabled", false);
							sender.sendMessage(ChatColor.GREEN + "You have disabled the FirstJoinMessage!");
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The FirstJoinMessage is already disabled");
						}
					}
				}
			} else {
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}

		// Manages Personal_Message mostly through clickable chat: the menu links each line to
		// edit, edit links to del or change, and add without text or change with text open a chat
		// prompt answered in onPlayerChat.
		if (cmd.getName().equalsIgnoreCase("personaljoin")) {
			if (sender.hasPermission("JoinMessage.personaljoin")) {
				// Read once before any subcommand, so enable and disable below compare against the
				// state at the start of this call.
				Boolean bool = getConfig().getBoolean("Personal_Join_Message.enabled");
				if (args.length == 0) {
					List<String> personalmessage = getConfig().getStringList("Personal_Message");
					// Number for the add entry, one past the last line; with 3 lines it is shown
					// as [4].
					int nieuw = personalmessage.size() + 1;
					sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD
							+ "Click on the line you want to edit or delete. If you want to add a new line click on "
							+ ChatColor.WHITE + "[" + nieuw + "] Add line.");
					for (int i = 0; i < personalmessage.size(); i++) {
						int number = i + 1;
						new JsonMessage()
								.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
										+ personalmessage.get(i)
												.replaceAll("%player%", sender.getName())
												.replaceAll("&", "§"))
								.setHoverAsTooltip("Edit", "Click here to edit or delete this line.")
								.setClickAsExecuteCmd("/personaljoin edit " + personalmessage.get(i)).save()
								.send(sender);
					}
					new JsonMessage()
							.append(ChatColor.WHITE + "[" + nieuw + "] Add line.")
							.setHoverAsTooltip("Add line", "Click here to add a new line.")
							.setClickAsExecuteCmd("/personaljoin add").save()
							.send(sender);

					// Offers only the switch that would change the current state: enable while
					// off, disable while on.
					if (!bool) {
						new JsonMessage().append(ChatColor.AQUA + "You can also ").save()
								.append(ChatColor.GREEN + "enable")
								.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable the personal join message",
										ChatColor.GREEN + "Click here to personal join message.")
								.setClickAsExecuteCmd("/personaljoin enable").save()
								.append(ChatColor.AQUA + " the personal join message.").save()
								.send(sender);
					} else {
						new JsonMessage().append(ChatColor.AQUA + "You can also ").save()
								.append(ChatColor.RED + "disable")
								.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Disable the personal join message",
										ChatColor.RED + "Click here to disable the personal join message.")
								.setClickAsExecuteCmd("/personaljoin disable").save()
								.append(ChatColor.AQUA + " the personal join message.").save()
								.send(sender);
					}
				} else {
					// Known subcommands pass through the empty body; anything else only gets the
					// usage reply, since none of the checks below match it.
					if (args[0].equalsIgnoreCase("enable")
							|| (args[0].equalsIgnoreCase("disable"))
							|| (args[0].equalsIgnoreCase("edit"))
							|| (args[0].equalsIgnoreCase("add"))
							|| (args[0].equalsIgnoreCase("del"))
							|| (args[0].equalsIgnoreCase("change"))) {
					} else {
						sender.sendMessage(
								ChatColor.RED + "Use /personaljoin, /personaljoin enable or /personaljoin disable");
					}
					// Looks up the clicked line by its raw text and offers two links carrying the
					// same text: DELETE leads to del and EDIT leads to change.
					if (args[0].equalsIgnoreCase("edit")) {
						List<String> edit = getConfig().getStringList("Personal_Message");
						StringBuilder b = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							b.append(args[i]);
							if (i != args.length - 1) {
								b.append(" ");
							}
						}
						String message = b.toString();
						if (edit.contains(message)) {
							sender.sendMessage(ChatColor.WHITE
									+ "Do you want to delete or edit this line? Click on " + ChatColor.RED
									+ "DELETE" + ChatColor.WHITE + " or " + ChatColor.GREEN + "EDIT");
							new JsonMessage().append(ChatColor.RED + "DELETE")
									.setHoverAsTooltip(ChatColor.RED + "" + ChatColor.BOLD + "Delete ",
											ChatColor.WHITE + message.replaceAll("%player%", sender.getName())
													.replaceAll("&", "§"))
									.setClickAsExecuteCmd("/personaljoin del " + message).save()
									.send(sender);
							new JsonMessage().append(ChatColor.GREEN + "EDIT")
									.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Edit ",
											ChatColor.WHITE + message.replaceAll("%player%", sender.getName())
													.replaceAll("&", "§"))
									.setClickAsExecuteCmd("/personaljoin change " + message).save()
									.send(sender);
						} else {
							sender.sendMessage(ChatColor.RED + "This message doesn't exist.");
						}
					}
					if (args[0].equalsIgnoreCase("add")) {
						// Without text the sender's name goes into Add and their next chat line
						// becomes the new line; with text the line is appended at once.
						if (args.length == 1) {
							sender.sendMessage(
									"Enter the line you want to add in the chat. Enter '[Cancel]' to cancel the response");
							Add.add(sender.getName());
						} else if (args.length > 1) {
							List<String> personal = getConfig().getStringList("Personal_Message");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (i != args.length - 1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							personal.add(message);
							getConfig().set("Personal_Message", personal);
							saveConfig();
							sender.sendMessage(
									ChatColor.GREEN + "You have added the following line: " + message
											.replaceAll("%player%", sender.getName())
											.replaceAll("&", "§"));
						}
					}
					if (args[0].equalsIgnoreCase("del")) {
						// With text, removes the first exact match; with no text, lists every line
						// as a delete link carrying its raw text.
						if (args.length != 1) {
							List<String> personal = getConfig().getStringList("Personal_Message");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (args.length > i+1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							if (personal.contains(message)) {
								personal.remove(message);
								getConfig().set("Personal_Message", personal);
								saveConfig();
								sender.sendMessage(ChatColor.GREEN
										+ "You have deleted the following line: " + ChatColor.WHITE
										+ message.replaceAll("%player%", sender.getName())
												.replaceAll("&", "§"));
							} else {
								sender.sendMessage(ChatColor.RED
										+ "That line doesn't exist. Use /personaljoin to get a list with all lines. Click on a line to delete it.");
							}
						} else {
							sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
							List<String> list = getConfig().getStringList("Personal_Message");
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									int number = i + 1;
									new JsonMessage()
											.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
													+ list.get(i)
															.replaceAll("%player%", sender.getName())
															.replaceAll("&", "§"))
											.setHoverAsTooltip("Delete", "Click here to delete this line.")
											.setClickAsExecuteCmd("/personaljoin del " + list.get(i)).save()
											.send(sender);
								}
							} else {
								sender.sendMessage(ChatColor.RED
										+ "All the personal messages are already deleted. Create them using /join add!");
							}
						}
					}
					if (args[0].equalsIgnoreCase("change")) {
						// Without text, lists every line as a link back to change with its text;
						// an empty list shows only the header.
						if (args.length == 1) {
							sender.sendMessage(ChatColor.GREEN + "Click on the message you want to change:");
							List<String> list = getConfig().getStringList("Personal_Message");
							for (int i = 0; i < list.size(); i++) {
								int number = i + 1;
								new JsonMessage()
										.append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE
												+ list.get(i)
														.replaceAll("%player%", sender.getName())
														.replaceAll("&", "§"))
										.setHoverAsTooltip("Edit", "Click here to change this line.")
										.setClickAsExecuteCmd("/personaljoin change " + list.get(i)).save()
										.send(sender);
							}
						} else {
							List<String> personal = getConfig().getStringList("Personal_Message");
							StringBuilder b = new StringBuilder();
							for (int i = 1; i < args.length; i++) {
								b.append(args[i]);
								if (args.length > i+1) {
									b.append(" ");
								}
							}
							String message = b.toString();
							// Only an existing line opens the prompt, and Edit and Line are filled
							// together so onPlayerChat always finds an index for the player.
							if (personal.contains(message)) {
								sender.sendMessage(
										ChatColor.GREEN + "Enter the new line with which you want to overwrite: "
												+ message);
								sender.sendMessage(ChatColor.GREEN + "Enter '[Cancel]' to cancel the response");
								Edit.add(sender.getName());
								// indexOf returns the first match, so with duplicate lines the
								// first copy is the one that gets overwritten. The value is
								// kept under the sender's name.
								Line.put(sender.getName(), personal.indexOf(message));
							} else {
								sender.sendMessage(ChatColor.RED
										+ "That line doesn't exist. Use /personaljoin to get a list with all lines. Click on a line to edit it.");
							}
						}
					}
					if (args[0].equalsIgnoreCase("enable")) {
						// Compares against bool read at the top of this block, so enable only
						// writes and saves when the feature was off.
						if (!bool) {
							getConfig().set("Personal_Join_Message.enabled", true);
							sender.sendMessage(ChatColor.GREEN + "You have enabled the PersonalJoinMessage!");
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The PersonalJoinMessage is already enabled");
						}

					}
					if (args[0].equalsIgnoreCase("disable")) {
						if (bool) {
							getConfig().set("Personal_Join_Message.enabled", false);
							sender.sendMessage(ChatColor.GREEN + "You have disabled the PersonalJoinMessage!");
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The PersonalJoinMessage is already disabled");
						}
					}
				}
			} else {
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}

		// p is null for the console, so each title preview below is skipped there while the menus
		// and config changes still apply.
		if (cmd.getName().equalsIgnoreCase("title")) {
			Player p = sender instanceof Player ? (Player) sender : null;
			Boolean bool = getConfig().getBoolean("Join_Title.enabled");
			if (sender.hasPermission("JoinMessage.title")) {
				if (args.length == 0) {
					if (p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
							.replaceAll("&", "§"),
							getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
									.replaceAll("&", "§"));
					// Each clickable part runs a /title subcommand that is handled in the else
					// branch below.
					new JsonMessage().append(ChatColor.AQUA + "Do you want to ")
							.save().append(ChatColor.GREEN + "change the title")
							.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Change the title",
									ChatColor.GREEN + "Click here to change the join title.")
							.setClickAsExecuteCmd("/title change title").save().append(ChatColor.AQUA + ", ")
							.save().append(ChatColor.GREEN + "change the subtitle")
							.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Change the subtitle",
									ChatColor.GREEN + "Click here to change the join subtitle.")
							.setClickAsExecuteCmd("/title change subtitle").save()
							.append(ChatColor.AQUA + " or ").save().append(ChatColor.RED + "delete the subtitle")
							.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Delete the subtitle",
									ChatColor.RED + "Click here to delete the join subtitle.")
							.setClickAsExecuteCmd("/title del subtitle").save()
							.append(ChatColor.AQUA + "?").save()
							.send(sender);
					// Offers only the switch that would change the current state, as in
					// /personaljoin.
					if (!bool) {
						new JsonMessage().append(ChatColor.AQUA + "You can also ").save()
								.append(ChatColor.GREEN + "enable")
								.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable the join title",
										ChatColor.GREEN + "Click here to enable the join title.")
								.setClickAsExecuteCmd("/title enable").save()
								.append(ChatColor.AQUA + " the join title.").save()
								.send(sender);
					} else {
						new JsonMessage().append(ChatColor.AQUA + "You can also ").save()
								.append(ChatColor.RED + "disable")
								.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Disable the join title",
										ChatColor.RED + "Click here to disable the join title.")
								.setClickAsExecuteCmd("/title disable").save()
								.append(ChatColor.AQUA + " the join title.").save()
								.send(sender);

					}
					sender.sendMessage(ChatColor.AQUA + "Click on the action you want to perform.");

				} else {
					// Known subcommands pass through the empty body; anything else only gets the
					// usage reply, since none of the checks below match it.
					if (args[0].equalsIgnoreCase("change") || (args[0].equalsIgnoreCase("del"))
							|| (args[0].equalsIgnoreCase("enable")) || (args[0].equalsIgnoreCase("disable"))) {
					} else {
						sender.sendMessage(ChatColor.RED
								+ "Use /firstjoin add (firstjoinmessage), /firstjoin del, /firstjoin list, /firstjoin enable or /firstjoin disable");
					}
					if (args[0].equalsIgnoreCase("change")) {
						// args.length is checked before args[1] is read, so /title change alone
						// gets the usage reply instead of an index error.
						if (args.length > 1 && args[1].equalsIgnoreCase("title")) {
							// Only records the prompt; the new text arrives through onPlayerChat,
							// which saves it and previews it.
							Title.add(sender.getName());
							sender.sendMessage("Enter the new title in the chat. Enter '[Cancel]' to cancel the response");
						} else if (args.length > 1 && args[1].equalsIgnoreCase("subtitle")) {
							Subtitle.add(sender.getName());
							sender.sendMessage("Enter the new subtitle in the chat. Enter '[Cancel]' to cancel the response");
						} else {
							sender.sendMessage(ChatColor.RED + "Use /title change title or /title change subtitle");
						}
					}
					if (args[0].equalsIgnoreCase("del")) {
						if (args.length > 1 && args[1].equalsIgnoreCase("subtitle")) {
							// Stores an empty string rather than removing the key, so the later
							// getString calls for Subtitle still return a value.
							getConfig().set("Subtitle", "");
							saveConfig();
							if (p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
									.replaceAll("&", "§"),
									getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
											.replaceAll("&", "§"));
						} else {
							sender.sendMessage(ChatColor.RED + "Use /title del subtitle");
						}
					}
					if (args[0].equalsIgnoreCase("enable")) {
						if (!bool) {
							getConfig().set("Join_Title.enabled", true);
							sender.sendMessage(ChatColor.GREEN + "You have enabled the join title!");
							// Previews the title straight away so the sender sees what players
							// will get on their next join.
							if (p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName())
									.replaceAll("&", "§"),
									getConfig().getString("Subtitle").replaceAll("%player%", p.getName())
											.replaceAll("&", "§"));
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The join title is already enabled!");
						}

					}
					if (args[0].equalsIgnoreCase("disable")) {
						if (bool) {
							getConfig().set("Join_Title.enabled", false);
							sender.sendMessage(ChatColor.GREEN + "You have disabled the join title!");
							saveConfig();
						} else {
							sender.sendMessage(ChatColor.RED + "The join title is already disabled!");
						}
					}
				}
			} else {
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§")
						.replaceAll("%player%", sender.getName()));
			}
		}
		return true;
	}

}
