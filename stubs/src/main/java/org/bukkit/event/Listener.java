// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.event;

/** A class whose @EventHandler methods receive events. */
public interface Listener {
}
