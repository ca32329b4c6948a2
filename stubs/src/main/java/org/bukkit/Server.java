// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server that runs the plug-in.
 */
public interface Server {

    /**
     * @param name the world's name
     * @return the world of that name, or null
     */
    World getWorld(String name);

    /**
     * @return the scheduler
     */
    BukkitScheduler getScheduler();

    /**
     * @return the plugin manager
     */
    PluginManager getPluginManager();

    /**
     * @param name the command's name
     * @return the plug-in command of that name, or null
     */
    PluginCommand getPluginCommand(String name);
}
