// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * A command that a plug-in declares in its plugin.yml.
 */
public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    /**
     * Hands the command to its executor.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // With no executor this returns false; Bukkit falls back to the plug-in.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    /**
     * @param executor what runs the command
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * @return the plug-in that declares the command
     */
    public Plugin getPlugin() {
        return owningPlugin;
    }
}
