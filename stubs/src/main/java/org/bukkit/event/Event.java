// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.event;

/** Something that happened on the server, handed to the plug-in's event handlers. */
public abstract class Event {
}
