// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.command;

/**
 * Whoever sends a command.
 */
public interface CommandSender {

    /**
     * @param message the message to show
     */
    void sendMessage(String message);

    /**
     * @return the sender's name
     */
    String getName();

    /**
     * @param name the permission's name, never null
     * @return whether the sender holds it
     */
    boolean hasPermission(String name);
}
