/*
 * Replaces the server's join and quit broadcasts with lines picked at random from config lists,
 * sends each joining player a block of personal lines that can carry click and hover actions,
 * shows a join title, and lets staff edit all of it in game. The command handler writes the lists
 * and flags straight into the plugin config and saves them at once, while onJoin and onQuit read
 * them back on every event. Some edits take two steps: a command puts the player's name in one of
 * the static prompt collections, and onPlayerChat takes that player's next chat line, saves it and
 * clears the entry. onQuit clears any prompt still open, so a prompt never outlives the session
 * that opened it.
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

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Set to this instance in onEnable; the shutdown, reload and no-permission paths reach the
	 * config through it, so it stays null until the plugin has been enabled.
	 */
	public static Plugin plugin;
	/**
	 * Logger named "Minecraft", handed out by getLog; the enable and disable messages in this
	 * class go through Bukkit.getLogger instead.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Names of players whose next chat line is taken as a new Personal_Message entry instead of
	 * being broadcast. This set and the ones below are keyed by player name and kept only in
	 * memory.
	 */
	static HashSet<String> Add = new HashSet<String>();
	/**
	 * Names of players whose next chat line replaces one existing Personal_Message entry; a name
	 * is always added here together with its index in Line, and both are removed together.
	 */
	static HashSet<String> Edit = new HashSet<String>();
	/**
	 * Index into Personal_Message for each player's pending edit, keyed by player name.
	 */
	static HashMap<String, Integer> Line = new HashMap<String, Integer>();
	/**
	 * Names of players whose next chat line becomes the new Title config value.
	 */
	static HashSet<String> Title = new HashSet<String>();
	/**
	 * Names of players whose next chat line becomes the new Subtitle config value.
	 */
	static HashSet<String> Subtitle = new HashSet<String>();
	
	@Override
	public void onEnable() {
		
		// Stored before listener registration, so every handler that runs afterwards finds the
		// static field set.
		plugin = this;
		// Writes the bundled default config.yml only when no file exists on disk, so edits made by
		// earlier commands are kept across restarts.
		saveDefaultConfig();
		Bukkit.getLogger().info("[JoinMessage] The plugin has been enabled!");
		// Registers this instance as a listener; without this call onJoin, onQuit and onPlayerChat
		// never fire.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	@Override
	public void onDisable() {
		
		Bukkit.getLogger().info("[JoinMessage] The plugin has been disabled");
		// Reloading from disk before saving discards anything held only in memory, so the file is
		// written back with its reloaded content; each config set in this class is followed by
		// saveConfig, so command changes are already on disk by now.
		plugin.reloadConfig();
		saveConfig();
	}
	
	/**
	 * Static accessor for the logger field above.
	 */
	public static Logger getLog() {
        return log;
    }  

	/**
	 * Picks the broadcast join line first, then sends the personal lines, the title and, for
	 * holders of JoinMessage.*, warnings about empty lists. Only the broadcast step depends on
	 * silent mode: the personal lines, title and warnings are sent to silent players too.
	 */
	@EventHandler
	public synchronized void onJoin(PlayerJoinEvent e){
		
		Player p = e.getPlayer();
		// One generator serves every random pick made during this join.
		Random random = new Random();
		// Silent_Players holds exact names and contains compares case-sensitively, so an entry
		// stored with different case does not make the player silent.
		List<String> silent = this.getConfig().getStringList("Silent_Players");
			
		if(silent.contains(p.getName())){
			p.sendMessage(ChatColor.GREEN + "You are in silent mode");
			// A null join message makes the server broadcast nothing for this join.
			e.setJoinMessage(null);
				if(getConfig().getBoolean("Silent_Message_Ops.enabled")){
					// Each online op other than the joining player gets a privately sent join line
					// in place of the public one.
					for(Player all : Bukkit.getServer().getOnlinePlayers()){	
						if(all.isOp()){
							List<String> join = this.getConfig().getStringList("Join");
							// The empty check guards nextInt, which throws on a bound of 0; the
							// index is drawn inside the op loop, so with three Join lines two ops
							// can each see a different one.
							if(!join.isEmpty()){
								int randomIndex = random.nextInt(join.size());
								String joinmessage = join.get(randomIndex).replaceAll("%player%", p.getName()).replaceAll("&", "§");
								// The joining player is skipped even when an op, since they
								// already got the silent-mode notice above.
								if(all != p){
										all.sendMessage(joinmessage);
								}	
							}
						}
					}
				}
			}else {
					// The First_Join list is used only for players the server has never seen
					// before and only while its flag is on; every other join draws from the
					// regular Join list.
					if(!(e.getPlayer().hasPlayedBefore()) && getConfig().getBoolean("First_Join_Message.enabled")){
						List<String> firstjoin = this.getConfig().getStringList("First_Join");	
							if(!firstjoin.isEmpty()){
								// Picks uniformly among the entries: with 4 lines, nextInt(4)
								// returns 0 to 3 and each line has a one in four chance.
								int randomIndex = random.nextInt(firstjoin.size());
								// %player% becomes the player's name and each & becomes §, the
								// section sign the client reads as a color or format code, so "&a"
								// in the config shows as green.
								String joinmessage = firstjoin.get(randomIndex).replaceAll("%player%", p.getName()).replaceAll("&", "§");
								e.setJoinMessage(joinmessage);	
							} else{
								// With no first-join lines the join stays silent instead of
								// falling back to the Join list.
								e.setJoinMessage(null);
							}
					}else{
						// Regular join path, also taken for first joins while
						// First_Join_Message.enabled is off.
						List<String> join = this.getConfig().getStringList("Join");
							if(!join.isEmpty()){
								int randomIndex = random.nextInt(join.size());
								String joinmessage = join.get(randomIndex).replaceAll("%player%", p.getName()).replaceAll("&", "§");
								e.setJoinMessage(joinmessage);	
							}else{
								e.setJoinMessage(null);
							}
					}
				}
				// Every Personal_Message entry becomes one private message to the joining player,
				// parsed for marker blocks that decide whether it gets a click action, a tooltip,
				// both or neither.
				if(getConfig().getBoolean("Personal_Join_Message.enabled")){
				List<String> personalmessage = this.getConfig().getStringList("Personal_Message");
				
					// Each pass sends exactly one message for one entry, so entry order in the
					// config is the order the player reads them.
					for(int i = 0; i < personalmessage.size(); i++){
						// Collected text and open or closed state for each of the four marker
						// blocks, reset for every entry.
						String command = "";
						boolean getcommand = false;
						String website = "";
						boolean getwebsite = false;
						String hovertitle = "";
						boolean gethovertitle = false;
						String hoverdescription = "";
						boolean gethoverdescription = false;
						
						// Splitting on runs of whitespace means block text is rejoined with single
						// spaces; an entry with double spaces inside a block no longer matches the
						// cut string built from it below, so the markers would stay visible.
						String[] words= personalmessage.get(i).split("\\s+");
						
						// Collect the words enclosed by each pair of %command%, %website%, %hovertitle% and %hoverdescription% markers
						for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
						
							// A marker word toggles collection on and off and is never collected
							// itself. Example: "Go %command% /spawn now %command% please" yields
							// command "/spawn now", and the other three blocks stay empty.
							if(words[wordIndex].equalsIgnoreCase("%command%")){
								if(getcommand == false){
									getcommand = true;
								}
								else {
									getcommand = false;
								}
							}
							else if (getcommand == true){
								// The first collected word starts the text and later words are
								// added after one space, so "/spawn" then "now" gives "/spawn
								// now".
								if(command.equalsIgnoreCase("")){
									command = words[wordIndex];
								} else{
									command = command + " " + words[wordIndex];
								}
							
						 	}
							// Same toggle-and-collect scheme for the website block; the four
							// checks are separate ifs, so each runs for every word, and a marker
							// of another block met inside an open website block is collected as
							// website text.
							if(words[wordIndex].equalsIgnoreCase("%website%")){
								if(getwebsite == false){
									getwebsite = true;
								}
								else {
									getwebsite = false;
								}
							}
							else if (getwebsite == true){
								if(website.equalsIgnoreCase("")){
									website = words[wordIndex];
								} else{
									website = website + " " + words[wordIndex];
								}
							
						 	}
							// Hover title block; its text becomes the first line of the tooltip
							// built below.
							if(words[wordIndex].equalsIgnoreCase("%hovertitle%")){
								if(gethovertitle == false){
									gethovertitle = true;
								}
								else {
									gethovertitle = false;
								}
							}
							else if (gethovertitle == true){
								if(hovertitle.equalsIgnoreCase("")){
									hovertitle = words[wordIndex];
								} else{
									hovertitle = hovertitle + " " + words[wordIndex];
								}
							
					 		}
							// Hover description block; its text is shown under the hover title in
							// the tooltip.
							if(words[wordIndex].equalsIgnoreCase("%hoverdescription%")){
								if(gethoverdescription == false){
									gethoverdescription = true;
								}
								else {
									gethoverdescription = false;
								}
							}
							else if (gethoverdescription == true){
								if(hoverdescription.equalsIgnoreCase("")){
									hoverdescription = words[wordIndex];
								} else{
									hoverdescription = hoverdescription + " " + words[wordIndex];
								}
					
							}
						}
						// An entry with both a command and a website block is not sent as a
						// message; the joining player instead sees the raw entry with codes
						// resolved and a request to remove one of the two.
						if(!(command.equalsIgnoreCase("")) && !(website.equalsIgnoreCase(""))){
								p.sendMessage(ChatColor.RED + "You can't use command and website in: " + ChatColor.WHITE + personalmessage.get(i).replaceAll("%player%", p.getName()).replaceAll("&", "§"));
								p.sendMessage(ChatColor.RED + "Remove one.");
						}else if(!(command.equalsIgnoreCase("")) && hovertitle.equalsIgnoreCase("") && hoverdescription.equalsIgnoreCase("")){	
							// This branch handles a command without hover. The marker block is cut
							// from the shown text only when it appears exactly as built here:
							// "%command% <command> %command% ", with one space on each side and
							// one after the closing marker. The block is matched as plain text,
							// after its & codes are converted like the text it is cut from.
							new JsonMessage().append(ChatColor.WHITE + personalmessage.get(i).replaceAll("&", "§").replace("%command% " + command.replaceAll("&", "§") + " %command% ", "").replaceAll("%player%", p.getName()))
							.setClickAsExecuteCmd(command.replaceAll("%player%", p.getName()))
							.save()
							.send(p);
						}else if((command.equalsIgnoreCase("") && hovertitle.equalsIgnoreCase("") && (hoverdescription.equalsIgnoreCase(""))) || !(website.equalsIgnoreCase(""))){
							// This outer branch is reached with a website block, or with no
							// command and no hover at all. A website without any hover makes the
							// cut text open the link when clicked.
							if(!(website.equalsIgnoreCase("")) && hovertitle.equalsIgnoreCase("") && (hoverdescription.equalsIgnoreCase(""))){	
							// The link is passed as collected: neither %player% nor & codes are
							// substituted in the website, only in the shown text.
							new JsonMessage().append(ChatColor.WHITE + personalmessage.get(i).replaceAll("&", "§").replace("%website% " + website.replaceAll("&", "§") + " %website% ", "").replaceAll("%player%", p.getName()))
							.setClickAsURL(website)
							.save()
							.send(p);
						}else if(website.equalsIgnoreCase("") && hovertitle.equalsIgnoreCase("") && (hoverdescription.equalsIgnoreCase(""))){	
							// An entry with no marker blocks at all is sent as plain chat text
							// with codes and %player% resolved.
							p.sendMessage(ChatColor.WHITE + personalmessage.get(i).replaceAll("%player%", p.getName()).replaceAll("&", "§"));
						}else{	
							// Reached only with a website plus at least one hover block: website,
							// hover title and hover description blocks are cut using the same
							// exact-spacing rule, the tooltip gets both hover texts, and a click
							// opens the link.
							new JsonMessage().append(ChatColor.WHITE + personalmessage.get(i).replaceAll("&", "§").replace("%website% " + website.replaceAll("&", "§") + " %website% ", "").replace("%hovertitle% " + hovertitle.replaceAll("&", "§") + " %hovertitle% ", "").replace("%hoverdescription% " + hoverdescription.replaceAll("&", "§") + " %hoverdescription% ", "").replaceAll("%player%", p.getName()))
							.setHoverAsTooltip(hovertitle.replaceAll("%player%", p.getName()).replaceAll("&", "§"), hoverdescription.replaceAll("%player%", p.getName()).replaceAll("&", "§"))
							.setClickAsURL(website)
							.save()
							.send(p);
						}		
						}else{
							// Remaining case: at least one hover block without a website, with or
							// without a command; the command and both hover blocks are cut, the
							// tooltip is set and the collected command, with %player% resolved, is
							// attached as the click action.
							new JsonMessage().append(ChatColor.WHITE + personalmessage.get(i).replaceAll("&", "§").replace("%command% " + command.replaceAll("&", "§") + " %command% ", "").replace("%hovertitle% " + hovertitle.replaceAll("&", "§") + " %hovertitle% ", "").replace("%hoverdescription% " + hoverdescription.replaceAll("&", "§") + " %hoverdescription% ", "").replaceAll("%player%", p.getName()))
							.setHoverAsTooltip(hovertitle.replaceAll("%player%", p.getName()).replaceAll("&", "§"), hoverdescription.replaceAll("%player%", p.getName()).replaceAll("&", "§"))
							.setClickAsExecuteCmd(command.replaceAll("%player%", p.getName()))
							.save()
							.send(p);
						}
				}
			}	
				// The title is sent whenever this flag is on, silent mode or not; Subtitle may
				// hold an empty string after /title del subtitle, which then shows only the main
				// title.
				if(this.getConfig().getBoolean("Join_Title.enabled")){
					
					p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				}
				// Staff with JoinMessage.* get one warning for each list that would currently
				// produce nothing.
				if(p.hasPermission("JoinMessage.*")){
					List<String> join = this.getConfig().getStringList("Join");
					List<String> leave = this.getConfig().getStringList("Leave");
					List<String> firstjoin = this.getConfig().getStringList("First_Join");
					List<String> personalmessage = this.getConfig().getStringList("Personal_Message");
					
					// A list counts as empty when it has no entries or exactly one entry that is
					// the empty string; two blank entries would not trigger the warning.
					if(join.isEmpty() || ((join.size() == 1 && join.get(0).equalsIgnoreCase("")))){
						p.sendMessage(ChatColor.DARK_RED + "[JoinMessage] You don't have any join messages in your config.yml!!! Add one or more using /join add (joinmessage)");
					}
					if(leave.isEmpty() || ((leave.size() == 1 && leave.get(0).equalsIgnoreCase("")))){
						p.sendMessage(ChatColor.DARK_RED + "[JoinMessage] You don't have any leave messages in your config.yml!!! Add one or more using /leave add (joinmessage)");
					}
					// First-join and personal warnings are raised only while their feature flag is
					// on, since an empty list does no harm otherwise.
					if((firstjoin.isEmpty() || (firstjoin.size() == 1 && firstjoin.get(0).equalsIgnoreCase(""))) && this.getConfig().getBoolean("First_Join_Message.enabled")){
						p.sendMessage(ChatColor.DARK_RED + "[JoinMessage] You don't have any first join messages in your config.yml!!! Add one or more using /firstjoin add (joinmessage)");
					}
					if((personalmessage.isEmpty() || (personalmessage.size() == 1 && personalmessage.get(0).equalsIgnoreCase(""))) && this.getConfig().getBoolean("Personal_Join_Message.enabled")){
						p.sendMessage(ChatColor.DARK_RED + "[JoinMessage] You don't have any personal join messages in your config.yml!!! Add one or more using /personaljoin");
					}
				}
	}
		
	/**
	 * Clears this player's open chat prompts, then picks the quit broadcast under the same
	 * silent-mode rules as onJoin.
	 */
	@EventHandler 
	public synchronized void onQuit(PlayerQuitEvent e){
				
		
		Player p = e.getPlayer();
		// Pending chat prompts are dropped for every quitting player, silent or not, so the
		// next session does not start inside a stale prompt.
		if(Add.contains(p.getName())){
			Add.remove(p.getName());
		}
		// Line holds the index of each player's pending edit. The entry is dropped
		// together with the Edit entry.
		if(Edit.contains(p.getName())){
			Edit.remove(p.getName());
			Line.remove(p.getName());
		}
		if(Title.contains(p.getName())){
			Title.remove(p.getName());
		}
		if(Subtitle.contains(p.getName())){
			Subtitle.remove(p.getName());
		}
		// Leave and Silent_Players are read once per quit event, from the in-memory config.
		Random random = new Random();
		List<String> leave = this.getConfig().getStringList("Leave");
		List<String> silent = this.getConfig().getStringList("Silent_Players");
		
			// For a silent player the public quit line is always suppressed, whether or not ops
			// get a copy.
			if(silent.contains(p.getName())){
				e.setQuitMessage(null);
					if(getConfig().getBoolean("Silent_Message_Ops.enabled")){
						for(Player all : Bukkit.getServer().getOnlinePlayers()){	
							if(all.isOp()){
								// Each online op draws its own random Leave line, so different ops
								// may see different lines; an empty list sends nothing.
								if(!leave.isEmpty()){
									int randomIndex = random.nextInt(leave.size());
									String leavemessage = leave.get(randomIndex).replaceAll("%player%", p.getName()).replaceAll("&", "§");
									all.sendMessage(leavemessage);
								}
							}
						}
						return;
					}
			}else {
					// A non-silent player gets one random Leave line as the server's quit
					// broadcast, or no broadcast if the list is empty.
					if(!leave.isEmpty()){		
						int randomIndex = random.nextInt(leave.size());
						String leavemessage = leave.get(randomIndex).replaceAll("%player%", p.getName()).replaceAll("&", "§");
						e.setQuitMessage(leavemessage);	
					}else{
						e.setQuitMessage(null);
					}
			}				
	}
	
	/**
	 * Handles chat replies to the prompts opened by /personaljoin add, /personaljoin change and
	 * /title change. Each prompt list is checked on its own, so a player waiting in several has
	 * the same reply applied to each. Cancelling the event keeps the reply out of public chat.
	 * Chat arrives on its own thread, so this and the other handlers are synchronized on the
	 * plugin while they use the config and the prompt lists.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public synchronized void onPlayerChat(AsyncPlayerChatEvent e){
		
		
		String message = e.getMessage();
		Player p = e.getPlayer();
		// Read before any prompt is handled; the add and edit branches change this copy and write
		// it back whole under Personal_Message.
		List<String> personal = this.getConfig().getStringList("Personal_Message");
		
		if(Add.contains(p.getName())){
			// The cancel word is matched ignoring case, with or without brackets, and ends the
			// prompt without saving anything.
			if(message.equalsIgnoreCase("[Cancel]") || message.equalsIgnoreCase("Cancel")){
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Add.remove(p.getName());
				e.setCancelled(true);
			}else{ 
				// The reply is stored raw, with its & codes and %player% kept, so they are
				// resolved for each joining player when the line is shown.
				personal.add(message);
		        getConfig().set("Personal_Message", personal);
		        saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have added the following line: " + ChatColor.WHITE + message.replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Add.remove(p.getName());
				e.setCancelled(true);
			}
		}
		if(Edit.contains(p.getName())){
			if(message.equalsIgnoreCase("[Cancel]") || message.equalsIgnoreCase("Cancel")){
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Edit.remove(p.getName());
				Line.remove(p.getName());
				e.setCancelled(true);
			}else{
				// Line holds the index recorded by /personaljoin change via indexOf. With
				// duplicate lines, the first match is the one replaced.
				personal.set(Line.get(p.getName()), message);
				getConfig().set("Personal_Message", personal);
		        saveConfig();
				// The confirmation resolves codes and %player% for the sender only; the stored
				// line keeps them raw.
				p.sendMessage(ChatColor.GREEN + "You have changed line " + Line.get(p.getName()) + " into " + message.replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Edit.remove(p.getName());
				Line.remove(p.getName());
				e.setCancelled(true);
			}
		}
		if(Title.contains(p.getName())){
			if(message.equalsIgnoreCase("[Cancel]") || message.equalsIgnoreCase("Cancel")){
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Title.remove(p.getName());
				e.setCancelled(true);
			}else{
				// The title is stored raw; the preview right after shows it with codes resolved,
				// paired with the current subtitle.
				getConfig().set("Title", message);
		        saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have changed the join title!");
				p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Title.remove(p.getName());
				e.setCancelled(true);
			}
		}
		if(Subtitle.contains(p.getName())){
			if(message.equalsIgnoreCase("[Cancel]") || message.equalsIgnoreCase("Cancel")){
				p.sendMessage(ChatColor.GREEN + "You have cancelled the response.");
				Subtitle.remove(p.getName());
				e.setCancelled(true);
			}else{
				// Same store-then-preview flow as the title, applied to the subtitle.
				getConfig().set("Subtitle", message);
		        saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have changed the join subtitle!");
				p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				Subtitle.remove(p.getName());
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Handles every command of this plugin by name, with one independent if per command; it always
	 * returns true, so the server never prints a usage text for these commands.
	 */
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
			if (cmd.getName().equalsIgnoreCase("jmreload")) {
				if(sender.hasPermission("JoinMessage.reload")){
					// Only rereads the file into memory; the static prompt collections and any
					// open prompts are left as they are.
					plugin.reloadConfig();
					sender.sendMessage(ChatColor.GREEN + "Succesfully reloaded the config!");
				} else{
					// NoPerms is a config text with & codes and %player% resolved for the sender
					// before it is shown.
					sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
				}
		    }
			if (cmd.getName().equalsIgnoreCase("join")) {
				if(sender.hasPermission("JoinMessage.join")){
					// args.length is tested first so args[0] is never read from an empty argument
					// list.
					if((args.length != 0) && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("list"))){
					if(args[0].equalsIgnoreCase("add")){		
						if(args.length > 1){
						
							List<String> join = this.getConfig().getStringList("Join");
							
				        	// Rejoins every argument after the subcommand with single spaces:
				        	// "/join add Welcome back %player%" stores "Welcome back %player%".
				        	StringBuilder b = new StringBuilder();
				            for (int i = 1; i < args.length; i++) {
					    		b.append(args[i]);
					            if (i != args.length - 1) {
						            b.append(" ");
						        }
					    	}
				            String message = b.toString();
				            // Appended at the end; duplicates are allowed, and each copy raises
				            // that line's chance of being drawn, for example two copies among
				            // three entries give it two chances in three.
				            join.add(message);
				            getConfig().set("Join", join);
				            saveConfig();
				        	sender.sendMessage(ChatColor.GREEN + "You have added the following join message: " + ChatColor.WHITE + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				        	} else{
				        		sender.sendMessage(ChatColor.RED + "Use /join add (joinmessage)");
				        	}
				   }
				   if(args[0].equalsIgnoreCase("del")){
					   	if(args.length != 1){
							List<String> join = this.getConfig().getStringList("Join");
				        	StringBuilder b = new StringBuilder();
				            for (int i = 1; i < args.length; i++) {
					    		b.append(args[i]);
					            if (i != args.length - 1) {
						            b.append(" ");
						        }
					    	}
				            String message = b.toString();
				            // A stored entry equal to the rebuilt text plus one trailing space is
				            // removed first, otherwise an exact match; List.remove drops only the
				            // first equal entry, so one copy goes per call.
				            if(join.contains(message + " ")){
				            	join.remove(message + " ");
					            getConfig().set("Join", join);
					            saveConfig();
					            sender.sendMessage(ChatColor.GREEN + "You have deleted the following join message: " + ChatColor.WHITE  + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				        
				            }else if(join.contains(message)) {
				            	join.remove(message);
					            getConfig().set("Join", join);
					            saveConfig();
					            sender.sendMessage(ChatColor.GREEN + "You have deleted the following join message: " + ChatColor.WHITE  + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				            } else {
				            	sender.sendMessage(ChatColor.RED + "That join message doesn't exist. Use /join del to get a list with all the join messages. Click on a message to delete it.");
				            }	
					   }else{
						   // Without text, lists every entry as a clickable line that reruns this
						   // command with that entry's raw text, so a click lands in the branch
						   // above.
						   sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
						   List<String> list = this.getConfig().getStringList("Join");
						   if(list.size()>0){
							   for(int i = 0; i<list.size();i++){
								    // Shown numbers start at 1 while list indexes start at 0, so
								    // index 0 is shown as [1].
								    int number = i + 1;
								    new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
									.setHoverAsTooltip("Delete", "Click here to delete this join message.")
			 						.setClickAsExecuteCmd("/join del " + list.get(i))
								    .save()
			 						.send(sender);
							   }
						   }else{
							   sender.sendMessage(ChatColor.RED + "All the join messages are already deleted. Create them using /join add!");
						   }
					   }
				   }
				   if(args[0].equalsIgnoreCase("list")){
					   // Lists entries with codes and %player% resolved for the sender; nothing in
					   // the config is changed.
					   List<String> list = this.getConfig().getStringList("Join");
					   if(list.size()>0){
						   for(int i = 0; i<list.size();i++){
							    int number = i + 1;
							    sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
						   }
					   }else{	 
						   sender.sendMessage(ChatColor.RED + "There are no join messages. Create them using /join add!");
					   }
			    }
					}else{
						sender.sendMessage(ChatColor.RED + "Use /join add (joinmessage), /join del or /join list");
					}
				}else{
					sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
				}
			}
			// /leave manages the Leave list with the same add, del and list subcommands as /join.
			if (cmd.getName().equalsIgnoreCase("leave")) {
				if(sender.hasPermission("JoinMessage.leave")){
				if((args.length != 0) && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("list"))){
				if(args[0].equalsIgnoreCase("add")){		
					if(args.length > 1){
						
						List<String> leave = this.getConfig().getStringList("Leave");
						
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
			        	sender.sendMessage(ChatColor.GREEN + "You have added the following leave message: " + ChatColor.WHITE + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
			        	} else{
			        		sender.sendMessage(ChatColor.RED + "Use /leave add (joinmessage)");
			        	}
			   }		
			   if(args[0].equalsIgnoreCase("del")){
				   	if(args.length != 1){
						List<String> leave = this.getConfig().getStringList("Leave");
			        	StringBuilder b = new StringBuilder();
			            for (int i = 1; i < args.length; i++) {
				    		b.append(args[i]);
				            // Same single-space rejoin as in /join, written with another test;
				            // here only an exact match is removed, with no trailing-space variant.
				            if (args.length > (i + 1)) {
					            b.append(" ");
					        }
				    	}
			            String message = b.toString();
			            if(leave.contains(message)){
			            	leave.remove(message);
				            getConfig().set("Leave", leave);
				            saveConfig();
				            sender.sendMessage(ChatColor.GREEN + "You have deleted the following leave message: " + ChatColor.WHITE + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				        
			            }else {
				            sender.sendMessage(ChatColor.RED + "That leave message doesn't exist. Use /leave del to get a list with all the join messages. Click on a message to delete it.");
			            }		
			   }else{
				   sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
				   List<String> list = this.getConfig().getStringList("Leave");
				   if(list.size()>0){
					   for(int i = 0; i<list.size();i++){
						    int number = i + 1;
						    // Each clickable line reruns /leave del with that entry's raw text, so
						    // the click hits the exact-match removal above.
						    new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
							.setHoverAsTooltip("Delete", "Click here to delete this leave message.")
	 						.setClickAsExecuteCmd("/leave del " + list.get(i))
						    .save()
	 						.send(sender);
					   }
				   }else{
					   sender.sendMessage(ChatColor.RED + "All the leave messages are already deleted. Create them using /leave add!");
				   }
			   }
		   }
		   if(args[0].equalsIgnoreCase("list")){
			   List<String> list = this.getConfig().getStringList("Leave");
			   if(list.size()>0){
				   for(int i = 0; i<list.size();i++){
					    int number = i + 1;
					    sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				   }
			   }else{	 
				   sender.sendMessage(ChatColor.RED + "There are no leave messages. Create them using /leave add!");
			   }
		  	}
				}else{
					sender.sendMessage(ChatColor.RED + "Use /leave add (leavemessage), /leave del or /leave list");
				}
			} else{
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
			}
				
			}
			// With no arguments, /silent toggles the sender, when a player. With one argument it
			// targets an online player by name, ignoring case, or shows the list.
			if (cmd.getName().equalsIgnoreCase("silent")) {
				// Silent_Players is loaded once and changed in place by whichever branch runs
				// below.
				if(sender.hasPermission("JoinMessage.silent")){
					List<String> silent = this.getConfig().getStringList("Silent_Players");
					
					// The self toggle needs a player sender; the console with no arguments falls
					// through to the usage hint at the end.
					if(args.length == 0 && sender instanceof Player){
						if(!silent.contains(sender.getName())){
								
				        	silent.add(sender.getName());
				        	getConfig().set("Silent_Players", silent);
				            sender.sendMessage(ChatColor.GREEN + "You are now in silent mode. You'll remain in silent mode until you use /silent again.");
				            // With Realistic_Silent on, everyone online, the sender included, gets
				            // a fake leave line so the player seems to have left; ops other than
				            // the sender are also told the real state.
				            if(getConfig().getBoolean("Realistic_Silent.enabled")){
				        	Random random = new Random();
				        	List<String> leave = this.getConfig().getStringList("Leave");
							if(!leave.isEmpty()){
								int randomIndex = random.nextInt(leave.size());
								String leavemessage = leave.get(randomIndex).replaceAll("%player%", sender.getName()).replaceAll("&", "§");
								for(Player all : Bukkit.getServer().getOnlinePlayers()){	
									all.sendMessage(leavemessage);
									if(all.isOp() && all != sender){
										all.sendMessage(ChatColor.GREEN + sender.getName() + " is now in silent mode!");	
									}
								}
							}
				           
				        	}
				            // Saved after the optional broadcast; the set above has already
				            // updated the in-memory config.
				            saveConfig();
				     	}else{
				     		silent.remove(sender.getName());
				     		getConfig().set("Silent_Players", silent);
				     		sender.sendMessage(ChatColor.GREEN + "You are no longer in silent mode.");
				     		// The reverse of entering silent mode: a fake join line announces the
				     		// player as if they had just arrived.
				     		if(getConfig().getBoolean("Realistic_Silent.enabled")){
				     			Random random = new Random();
				     			List<String> join = this.getConfig().getStringList("Join");
				     			if(!join.isEmpty()){
				     				int randomIndex = random.nextInt(join.size());
				     				String joinmessage = join.get(randomIndex).replaceAll("%player%", sender.getName()).replaceAll("&", "§");
				     				for(Player all : Bukkit.getServer().getOnlinePlayers()){	
				     					all.sendMessage(joinmessage);
				     					if(all.isOp() && all != sender){
				     						all.sendMessage(ChatColor.GREEN + sender.getName() + " is no longer in silent mode!");	
				     					}
				     				}
				     			}  
				     		}
				     		saveConfig();
				     	}
					}else if(args.length == 1){
						// Records whether the name matched an online player, so the offline
						// fallback below runs only when none did.
						boolean online = false;
						for(Player all : Bukkit.getServer().getOnlinePlayers()){	
							// The name is matched ignoring case, but the stored entry always uses
							// the player's actual name.
							if(args[0].equalsIgnoreCase(all.getName())){
								online = true;
						    	if(!silent.contains(all.getName())){
						    		silent.add(all.getName());
						        	getConfig().set("Silent_Players", silent);
						        	all.sendMessage(ChatColor.GREEN + sender.getName() + " has set you in silent mode.");
						        	sender.sendMessage(ChatColor.GREEN + all.getName() + " is now in silent mode. "+all.getName()+" will remain in silent mode until you or another operator uses /silent "+all.getName()+".");
						        	// Same fake broadcast as the self toggle, named after the
						        	// target; the real-state notice goes to every op except the
						        	// target.
						        	if(getConfig().getBoolean("Realistic_Silent.enabled")){
						        	Random random = new Random();
						        	List<String> leave = this.getConfig().getStringList("Leave");
									if(!leave.isEmpty()){
										int randomIndex = random.nextInt(leave.size());
										String leavemessage = leave.get(randomIndex).replaceAll("%player%", all.getName()).replaceAll("&", "§");
										for(Player other : Bukkit.getServer().getOnlinePlayers()){	
											other.sendMessage(leavemessage);
											if(other.isOp() && other != all){
												other.sendMessage(ChatColor.GREEN + all.getName() + " is now in silent mode!");	
											}
										}
									}
								}
						        	saveConfig();
						     	}else{
						     		silent.remove(all.getName());
						     		getConfig().set("Silent_Players", silent);
						     		all.sendMessage(ChatColor.GREEN + sender.getName() + " has taken you out of silence mode.");
						     		sender.sendMessage(ChatColor.GREEN + all.getName() + " is no longer in silent mode. You or another operator can set "+ all.getName()+" in silent mode again using /silent " + all.getName() + ".");
						     		if(getConfig().getBoolean("Realistic_Silent.enabled")){
						     		Random random = new Random();
						     		List<String> join = this.getConfig().getStringList("Join");
						     		if(!join.isEmpty()){
						     			int randomIndex = random.nextInt(join.size());
						     			String joinmessage = join.get(randomIndex).replaceAll("%player%", all.getName()).replaceAll("&", "§");
						     			for(Player other : Bukkit.getServer().getOnlinePlayers()){	
						     				other.sendMessage(joinmessage);
						     				if(other.isOp() && other != all){
						     					other.sendMessage(ChatColor.GREEN + all.getName() + " is no longer in silent mode!");	
						     				}
						     			}
						     		}  
						     	}
						     		saveConfig();
						     	}
						}
						}
						// An offline name can only be taken out of silent mode, never put in, and
						// only when its case matches the stored entry exactly, since contains
						// compares exactly.
						if(!online && !args[0].equalsIgnoreCase("list")){
							if(silent.contains(args[0])){
								silent.remove(args[0]);
					     		getConfig().set("Silent_Players", silent);
					     		sender.sendMessage(ChatColor.GREEN + args[0] + " is no longer in silent mode.");
					     		saveConfig();
							}else {
								sender.sendMessage(ChatColor.RED + args[0] + " is not online at the moment. Try again later or use /silent to put yourself in silent mode.");
							}
						}
						// Prints Silent_Players as stored, with no code substitution.
						if(args[0].equalsIgnoreCase("list")){
							   List<String> list = this.getConfig().getStringList("Silent_Players");
							   if(list.size()>0){
								   for(int i = 0; i<list.size();i++){
									    int number = i + 1;
									    sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i));
								   }
							   }else{	 
								   sender.sendMessage(ChatColor.RED + "Nobody is in silent mode at the moment.");
							   }
					   	}
					}else {
						// Reached with two or more arguments, or with none from the console.
						sender.sendMessage(ChatColor.RED + "Please try /silent or /silent (player)");
					}
				}else {
					// A denied sender gets a message whose tooltip holds a hidden note, instead of
					// the NoPerms text the other commands use.
					new JsonMessage().append(ChatColor.RED + "You don't have the sneaky permissions for this command!")
					.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Easteregg!!!", ChatColor.AQUA + "You found a sneaky easteregg!!!")
					.save()
					.send(sender);
				}
		    }
			
			// /firstjoin manages First_Join the way /join manages Join, and also switches
			// First_Join_Message.enabled on and off.
			if (cmd.getName().equalsIgnoreCase("firstjoin")) {
				if(sender.hasPermission("JoinMessage.firstjoin")){
				if((args.length != 0) && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable"))){
				if(args[0].equalsIgnoreCase("add")){		
					if(args.length > 1){
							
						List<String> firstjoin = this.getConfig().getStringList("First_Join");
						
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
				        sender.sendMessage(ChatColor.GREEN + "You have added the following firstjoin message: " + ChatColor.WHITE + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				   } else{
					   sender.sendMessage(ChatColor.RED + "Use /firstjoin add (firstjoinmessage)");
				   }
				}
				   if(args[0].equalsIgnoreCase("del")){
						 if(args.length != 1){
							List<String> firstjoin = this.getConfig().getStringList("First_Join");
				        	StringBuilder b = new StringBuilder();
				            for (int i = 1; i < args.length; i++) {
					    		b.append(args[i]);
					            if (i != args.length - 1) {
						            b.append(" ");
						        }
					    	}
				            String message = b.toString();
				            if(firstjoin.contains(message)){
				            	firstjoin.remove(message);
				            	getConfig().set("First_Join", firstjoin);
					            saveConfig();
					            sender.sendMessage(ChatColor.GREEN + "You have deleted the following firstjoin message: " + ChatColor.WHITE  + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				        
				            }else {
				            	sender.sendMessage(ChatColor.RED + "That join message doesn't exist. Use /firstjoin del to get a list with all the join messages. Click on a message to delete it.");
				            }	
					   }else{
						   sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
						   List<String> list = this.getConfig().getStringList("First_Join");
						   if(list.size()>0){
							   for(int i = 0; i<list.size();i++){
								    int number = i + 1;
								    new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
									.setHoverAsTooltip("Delete", "Click here to delete this firstjoin message.")
			 						.setClickAsExecuteCmd("/firstjoin del " + list.get(i))
								    .save()
			 						.send(sender);
							   }
						   }else{
							   sender.sendMessage(ChatColor.RED + "All the firstjoin messages are already deleted. Create them using /join add!");
						   }
					   }
					   }
					   if(args[0].equalsIgnoreCase("list")){
						   List<String> list = this.getConfig().getStringList("First_Join");
						   if(list.size()>0){
							   for(int i = 0; i<list.size();i++){
								    int number = i + 1;
								    sender.sendMessage(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
							   }
						   }else{	 
							   sender.sendMessage(ChatColor.RED + "There are no firstjoin messages. Create them using /firstjoin add!");
						   }
				  	}
					   if(args[0].equalsIgnoreCase("enable")){
						   // getBoolean returns false for a missing key, so enable works even
						   // before the flag exists in the file.
						   Boolean bool = this.getConfig().getBoolean("First_Join_Message.enabled");
						   
						   // Only a real change of state is saved; an already-set flag just gets a
						   // notice.
						   if(bool == false){
							   getConfig().set("First_Join_Message.enabled", true);	
							   sender.sendMessage(ChatColor.GREEN + "You have enabled the FirstJoinMessage!");
							   saveConfig();
						   } else{
						   sender.sendMessage(ChatColor.RED + "The FirstJoinMessage is already enabled");
						   }
				  	}
					   if(args[0].equalsIgnoreCase("disable")){
						   Boolean bool = this.getConfig().getBoolean("First_Join_Message.enabled");
						   
						   if(bool == true){
							   getConfig().set("First_Join_Message.enabled", false);	
							   sender.sendMessage(ChatColor.GREEN + "You have disabled the FirstJoinMessage!");
							   saveConfig();
						   }else {
							   sender.sendMessage(ChatColor.RED + "The FirstJoinMessage is already disabled");
						   }
				  	}
				}else{
					sender.sendMessage(ChatColor.RED + "Use /firstjoin add (firstjoinmessage), /firstjoin del, /firstjoin list, /firstjoin enable or /firstjoin disable");
				}
				}else{
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
				}
			}
			if (cmd.getName().equalsIgnoreCase("personaljoin")) {
				if(sender.hasPermission("JoinMessage.personaljoin")){
				
					// The flag is read once, before any subcommand may change it; enable and
					// disable below compare against this value.
					Boolean bool = this.getConfig().getBoolean("Personal_Join_Message.enabled");
					
					if(args.length == 0){
						
						List<String> personalmessage = this.getConfig().getStringList("Personal_Message");
						// Number shown on the add entry, one past the last line: with 3 lines it
						// reads [4].
						int nieuw = personalmessage.size() + 1;
						sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Click on the line you want to edit or delete. If you want to add a new line click on " + ChatColor.WHITE + "[" + nieuw + "] Add line.");
						
						for(int i = 0; i<personalmessage.size();i++){
						    int number = i + 1;
							// Each line links to /personaljoin edit with its raw text; edit then
							// finds the line by equality, so the stored text itself serves as its
							// key.
							new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + personalmessage.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
							    .setHoverAsTooltip("Edit", "Click here to edit or delete this line.")
	 							.setClickAsExecuteCmd("/personaljoin edit " + personalmessage.get(i))
							    .save()
	 							.send(sender);
						}
						
						   new JsonMessage().append(ChatColor.WHITE + "[" + nieuw + "] Add line.")
						   .setHoverAsTooltip("Add line", "Click here to add a new line.")
 						   .setClickAsExecuteCmd("/personaljoin add")
						   .save()
						   .send(sender);

						// Only the action opposite to the current state is offered.
						if(bool == false){
							new JsonMessage().append(ChatColor.AQUA + "You can also ")
							.save()					
							.append(ChatColor.GREEN + "enable")
							.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable the personal join message", ChatColor.GREEN +"Click here to personal join message.")
	 						.setClickAsExecuteCmd("/personaljoin enable")
							.save()
							.append(ChatColor.AQUA + " the personal join message.")
							.save()
	 						.send(sender);
							}else{		
								new JsonMessage().append(ChatColor.AQUA + "You can also ")
								.save()
								.append(ChatColor.RED + "disable")
								.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Disable the personal join message", ChatColor.RED + "Click here to disable the personal join message.")
	 							.setClickAsExecuteCmd("/personaljoin disable")
	 							.save()
								.append(ChatColor.AQUA + " the personal join message.")
								.save()
								.send(sender);
							}
						
					} else{
						// An unknown first word gets a usage hint; known ones skip it and reach
						// their own blocks below.
						if(!(args[0].equalsIgnoreCase("enable")) && !(args[0].equalsIgnoreCase("disable")) && !(args[0].equalsIgnoreCase("edit")) && !(args[0].equalsIgnoreCase("add")) && !(args[0].equalsIgnoreCase("del")) && !(args[0].equalsIgnoreCase("change"))){
						sender.sendMessage(ChatColor.RED + "Use /personaljoin, /personaljoin enable or /personaljoin disable");
						}
					if(args[0].equalsIgnoreCase("edit")){
						
						List<String> edit = this.getConfig().getStringList("Personal_Message");
						StringBuilder b = new StringBuilder();
				        for (int i = 1; i < args.length; i++) {
				        	b.append(args[i]);
				            if (i != args.length - 1) {
				            	b.append(" ");
				            }
				    	}
				        String message = b.toString();
						// The rebuilt text must equal a stored line exactly for the DELETE and
						// EDIT choices to appear; both rerun this command with the same text.
						if(edit.contains(message)){	
								
							sender.sendMessage(ChatColor.WHITE + "Do you want to delete or edit this line? Click on " + ChatColor.RED + "DELETE" + ChatColor.WHITE + " or " + ChatColor.GREEN + "EDIT");
							new JsonMessage().append(ChatColor.RED + "DELETE")
							    .setHoverAsTooltip(ChatColor.RED + "" + ChatColor.BOLD + "Delete ", ChatColor.WHITE + (message.replaceAll("%player%", sender.getName()).replaceAll("&", "§")))
	 							.setClickAsExecuteCmd("/personaljoin del " + message)
							    .save()
	 							.send(sender);
							new JsonMessage().append(ChatColor.GREEN + "EDIT")
						   		.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Edit ", ChatColor.WHITE + (message.replaceAll("%player%", sender.getName()).replaceAll("&", "§")))
 						   		.setClickAsExecuteCmd("/personaljoin change " + message)
						   		.save()
						   		.send(sender);
					        	
						}else{
							sender.sendMessage(ChatColor.RED + "This message doesn't exist.");
						}
				   }	
				   if(args[0].equalsIgnoreCase("add")){
					   // Bare add opens a chat prompt finished by onPlayerChat; with text, the
					   // line is appended at once without a prompt.
					   if(args.length == 1){
						   sender.sendMessage("Enter the line you want to add in the chat. Enter '[Cancel]' to cancel the response");
						   Add.add(sender.getName());
					   }else if(args.length > 1){
						   
						   	List<String> personal = this.getConfig().getStringList("Personal_Message");
						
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
				        	sender.sendMessage(ChatColor.GREEN + "You have added the following line: " + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
	  
					   }
				   }
				   
				   
				   if(args[0].equalsIgnoreCase("del")){ 
						   if(args.length != 1){
							   
								List<String> personal = this.getConfig().getStringList("Personal_Message");
				        	
				        		StringBuilder b = new StringBuilder();
				        		for (int i = 1; i < args.length; i++) {
				        			b.append(args[i]);
				        			if (args.length > (i + 1)) {
				        				b.append(" ");
				        			}
				        		}
				            
				        		String message = b.toString();
				            
				        		if(personal.contains(message)){
				        			// Removes only the first line equal to the text, so one copy
				        			// of a duplicated line goes per call.
				        			personal.remove(message);
				        			getConfig().set("Personal_Message", personal);
				        			saveConfig();
				        			sender.sendMessage(ChatColor.GREEN + "You have deleted the following line: " + ChatColor.WHITE + message.replaceAll("%player%", sender.getName()).replaceAll("&", "§"));
				            
				        		}else {
				        			sender.sendMessage(ChatColor.RED + "That line doesn't exist. Use /personaljoin to get a list with all lines. Click on a line to delete it.");
				        		}
				   
						   }else{
							   sender.sendMessage(ChatColor.GREEN + "Click on the message you want to delete:");
							   List<String> list = this.getConfig().getStringList("Personal_Message");
							   if(list.size()>0){
								   for(int i = 0; i<list.size();i++){
									    int number = i + 1;
									    new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
										    .setHoverAsTooltip("Delete", "Click here to delete this line.")
									 		.setClickAsExecuteCmd("/personaljoin del " + list.get(i))
										    .save()
									 		.send(sender);
								   }
							   }else{
								   sender.sendMessage(ChatColor.RED + "All the personal messages are already deleted. Create them using /join add!");
							   }
						   }
				   }
				   if(args[0].equalsIgnoreCase("change")){
					   // Without a line, lists every line as a link back to this subcommand with
					   // its text, so the click lands in the branch below.
					   if(args.length == 1){
						   sender.sendMessage(ChatColor.GREEN + "Click on the message you want to change:");
						   List<String> list = this.getConfig().getStringList("Personal_Message");
						   for(int i = 0; i<list.size();i++){
							    int number = i + 1;
							    new JsonMessage().append(ChatColor.WHITE + "[" + number + "] " + ChatColor.WHITE + list.get(i).replaceAll("%player%", sender.getName()).replaceAll("&", "§"))
								    .setHoverAsTooltip("Edit", "Click here to change this line.")
							 		.setClickAsExecuteCmd("/personaljoin change " + list.get(i))
								    .save()
							 		.send(sender);
						   }
						   
					   }else{
						   List<String> personal = this.getConfig().getStringList("Personal_Message");
				        	StringBuilder b = new StringBuilder();
				            for (int i = 1; i < args.length; i++) {
					    		b.append(args[i]);
					            if (args.length > (i + 1)) {
						            b.append(" ");
						        }
					    	}
				            String message = b.toString();
				            // Only an exact match starts the prompt, putting the player in both
				            // Edit and Line, which onPlayerChat and onQuit always clear together.
				            if(personal.contains(message)){
				            	sender.sendMessage(ChatColor.GREEN + "Enter the new line with which you want to overwrite: " + message);
  		        			  	sender.sendMessage(ChatColor.GREEN + "Enter '[Cancel]' to cancel the response");
  		        			  	Edit.add(sender.getName());
  		        			  	// indexOf gives the first equal line; the chat handler applies the
  		        			  	// reply at the index kept for this player.
  		        			  	Line.put(sender.getName(), personal.indexOf(message));
  		        			  } else{
  		        				sender.sendMessage(ChatColor.RED + "That line doesn't exist. Use /personaljoin to get a list with all lines. Click on a line to edit it.");
  		        			  }
					   }
				   }
				   
				   // Compares against the flag value read before the subcommand ran.
				   if(args[0].equalsIgnoreCase("enable")){
					   if(bool == false){
						   getConfig().set("Personal_Join_Message.enabled", true);	
						   sender.sendMessage(ChatColor.GREEN + "You have enabled the PersonalJoinMessage!");
						   saveConfig();
					   } else{
						   sender.sendMessage(ChatColor.RED + "The PersonalJoinMessage is already enabled");
					   }	
				   }
				   
				   if(args[0].equalsIgnoreCase("disable")){
					   if(bool == true){
						   getConfig().set("Personal_Join_Message.enabled", false);	
						   sender.sendMessage(ChatColor.GREEN + "You have disabled the PersonalJoinMessage!");
						   saveConfig();
					   }else {
						   sender.sendMessage(ChatColor.RED + "The PersonalJoinMessage is already disabled");
					   }
				  }
				}
			}else{
				sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
			}
		}
			
			// With no arguments, /title previews the current title to the sender and offers
			// clickable change, delete, enable and disable actions. The console gets no preview.
			if(cmd.getName().equalsIgnoreCase("title")) {
				// Stays null for the console, which skips each title preview below while still
				// getting the chat replies.
				Player p = sender instanceof Player ? (Player) sender : null;
				// Read once before the subcommand; enable and disable compare against this value.
				Boolean bool = this.getConfig().getBoolean("Join_Title.enabled");
				
				if(sender.hasPermission("JoinMessage.title")){
					if(args.length == 0){
						if(p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
				        // The clickable actions rerun /title with the change, del, enable or
				        // disable subcommands handled below.
				        new JsonMessage().append(ChatColor.AQUA + "Do you want to ")
		        			.save()
		        			.append(ChatColor.GREEN + "change the title")
		        			.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Change the title", ChatColor.GREEN + "Click here to change the join title.")
		        			.setClickAsExecuteCmd("/title change title")
		        			.save()
		        			.append(ChatColor.AQUA + ", ")
		        			.save()
		        			.append(ChatColor.GREEN + "change the subtitle")
		        			.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Change the subtitle", ChatColor.GREEN + "Click here to change the join subtitle.")
		        			.setClickAsExecuteCmd("/title change subtitle")
		        			.save()
		        			.append(ChatColor.AQUA + " or ")
		        			.save()
		        			.append(ChatColor.RED + "delete the subtitle")
		        			.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Delete the subtitle", ChatColor.RED + "Click here to delete the join subtitle.")
		        			.setClickAsExecuteCmd("/title del subtitle")
		        			.save()
        					.append(ChatColor.AQUA + "?")
        					.save()
        					.send(sender);
				        // Only the action opposite to the current state is offered.
				        if(bool == false){
				        	new JsonMessage().append(ChatColor.AQUA + "You can also ")
							.save()					
							.append(ChatColor.GREEN + "enable")
							.setHoverAsTooltip(ChatColor.GREEN + "" + ChatColor.BOLD + "Enable the join title", ChatColor.GREEN +"Click here to enable the join title.")
	 						.setClickAsExecuteCmd("/title enable")
							.save()
							.append(ChatColor.AQUA + " the join title.")
							.save()
	 						.send(sender);
				        }else{	
				        	new JsonMessage().append(ChatColor.AQUA + "You can also ")
							.save()
							.append(ChatColor.RED + "disable")
							.setHoverAsTooltip(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Disable the join title", ChatColor.RED + "Click here to disable the join title.")
	 						.setClickAsExecuteCmd("/title disable")
	 						.save()
							.append(ChatColor.AQUA + " the join title.")
							.save()
							.send(sender);
				        }
				        sender.sendMessage(ChatColor.AQUA + "Click on the action you want to perform.");
					} else{
						if(!(args[0].equalsIgnoreCase("change")) && !(args[0].equalsIgnoreCase("del")) && !(args[0].equalsIgnoreCase("enable")) && !(args[0].equalsIgnoreCase("disable"))){
							sender.sendMessage(ChatColor.RED + "Use /firstjoin add (firstjoinmessage), /firstjoin del, /firstjoin list, /firstjoin enable or /firstjoin disable");
						}
						// change needs a second word naming which text to replace; it opens a chat
						// prompt that onPlayerChat finishes.
						if(args[0].equalsIgnoreCase("change")){
							if(args.length > 1 && args[1].equalsIgnoreCase("title")){
								Title.add(sender.getName());
								sender.sendMessage("Enter the new title in the chat. Enter '[Cancel]' to cancel the response");
							}else if(args.length > 1 && args[1].equalsIgnoreCase("subtitle")){
								Subtitle.add(sender.getName());
								sender.sendMessage("Enter the new subtitle in the chat. Enter '[Cancel]' to cancel the response");
							}else {
								sender.sendMessage(ChatColor.RED + "Use /title change title or /title change subtitle");
							}
						}
						if(args[0].equalsIgnoreCase("del")){
							if(args.length > 1 && args[1].equalsIgnoreCase("subtitle")){
								// Stores an empty subtitle, so later titles show only the main
								// line; only the subtitle can be deleted this way.
								getConfig().set("Subtitle", "");
								saveConfig();
								if(p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
							}else {
								sender.sendMessage(ChatColor.RED + "Use /title del subtitle");
							}
						}
						if(args[0].equalsIgnoreCase("enable")){
							if(bool == false){
								// The preview is sent before saving; both use the in-memory config
								// that was just set.
								getConfig().set("Join_Title.enabled", true);
								sender.sendMessage(ChatColor.GREEN + "You have enabled the join title!");
								if(p != null) p.sendTitle(getConfig().getString("Title").replaceAll("%player%", p.getName()).replaceAll("&", "§"), getConfig().getString("Subtitle").replaceAll("%player%", p.getName()).replaceAll("&", "§"));
								saveConfig();
							} else{
								sender.sendMessage(ChatColor.RED + "The join title is already enabled!");
							}
						}
						if(args[0].equalsIgnoreCase("disable")){
							if(bool == true){
								// Disabling only stops the join title; the stored Title and
								// Subtitle texts are kept for a later enable.
								getConfig().set("Join_Title.enabled", false);
								sender.sendMessage(ChatColor.GREEN + "You have disabled the join title!");
								saveConfig();
							}else {
								sender.sendMessage(ChatColor.RED + "The join title is already disabled!");
							}
						}
					}
				}else {
					sender.sendMessage(plugin.getConfig().getString("NoPerms").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
				}
			}
			return true;
			}
		}
