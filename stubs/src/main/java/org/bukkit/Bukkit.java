// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit;

import java.util.logging.Logger;

/** Static access to the running server, as plug-ins reach it. */
public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	static void setServer(Server running) {
		server = running;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
}
