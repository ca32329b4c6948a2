// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.command;

/**
 * Runs a command.
 */
public interface CommandExecutor {

    /**
     * @param sender  who sent it
     * @param command the command
     * @param label   the name it was typed with
     * @param args    its arguments
     * @return whether it was used rightly
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
