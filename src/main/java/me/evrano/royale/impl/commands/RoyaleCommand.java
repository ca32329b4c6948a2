package me.evrano.royale.impl.commands;

import org.bukkit.entity.Player;

/**
 * RoyaleCommand
 * <p>
 * An interface for a custom command
 */
public interface RoyaleCommand {
    /**
     * syntax()
     * <p>
     * Method for returning the command syntax
     *
     * @return The command syntax {@link String}
     */
    String syntax();

    /**
     * run(Player player, String[] args)
     * <p>
     * Method called to execute this command
     *
     * @param player the {@link Player} player
     * @param args   The {@link String String[]} command arguments
     */
    void run(Player player, String args[]);

    /**
     * name()
     * <p>
     * Method for returning the command name
     *
     * @return The command name {@link String}
     */
    String name();

    /**
     * permission()
     * <p>
     * Method for returning the permission required
     *
     * @return The command permission {@link String}
     */
    String permission();
}
