// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.event;

/** The order in which handlers run: LOW before NORMAL. */
public enum EventPriority {
	LOW, NORMAL
}
