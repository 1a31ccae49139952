// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** An online player. */
public class Player extends CommandSender {

	private final boolean playedBefore;

	public Player(String name, boolean op, boolean playedBefore) {
		super(name, op);
		this.playedBefore = playedBefore;
	}

	/** False at the first join of this name since the server started. */
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendTitle(String title, String subtitle) {
		receive("title " + title + " | " + subtitle);
	}
}
