// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Hands the static calls of the plug-in to the one running {@link Server}.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /**
     * @return the running server
     */
    public static Server getServer() {
        return server;
    }

    /**
     * Sets the running server, once.
     *
     * @param server the server
     */
    public static void setServer(Server server) {
        if (Bukkit.server != null) {
            throw new UnsupportedOperationException("Cannot redefine singleton Server");
        }
        Bukkit.server = server;
    }

    /**
     * @param name the world's name
     * @return the world of that name, or null
     */
    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    /**
     * @return the server's scheduler
     */
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * @return the server's plugin manager
     */
    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /**
     * @param name the command's name
     * @return the plug-in command of that name, or null
     */
    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }
}
