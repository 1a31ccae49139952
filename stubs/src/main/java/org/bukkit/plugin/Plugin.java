// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** A loaded plug-in. */
public interface Plugin {

	FileConfiguration getConfig();

	void reloadConfig();
}
