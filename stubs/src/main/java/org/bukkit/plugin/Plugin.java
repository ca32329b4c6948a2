// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plug-in that the server loads.
 */
public interface Plugin {

    /**
     * @return the plug-in's own folder
     */
    File getDataFolder();

    /**
     * @return the plug-in's config.yml
     */
    FileConfiguration getConfig();

    /**
     * Called when the server enables the plug-in.
     */
    void onEnable();

    /**
     * Called when the server disables the plug-in.
     */
    void onDisable();
}
