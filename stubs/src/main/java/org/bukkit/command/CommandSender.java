// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

/**
 * The console or a player. An operator has every permission, anyone else none. Everything sent
 * here is kept in order, for tests to read, and printed with the receiver's name.
 */
public class CommandSender {

	private final String name;
	private final boolean op;
	private final List<String> received = new ArrayList<>();
	private final Spigot spigot = new Spigot();

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		receive(message);
	}

	public Spigot spigot() {
		return spigot;
	}

	/**
	 * What this sender received, in order: a message as its text, a chat component line as "json "
	 * and its JSON, a title as "title ", the title, " | " and the subtitle.
	 */
	public List<String> getReceived() {
		return received;
	}

	protected void receive(String line) {
		received.add(line);
		Server.OUT.println("[" + name + "] " + line);
	}

	/** Spigot's chat component messages. */
	public class Spigot {

		public void sendMessage(BaseComponent... components) {
			receive("json " + ComponentSerializer.toString(components));
		}
	}
}
