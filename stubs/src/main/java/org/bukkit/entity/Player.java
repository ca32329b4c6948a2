// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player on the server.
 */
public interface Player extends CommandSender {

    /**
     * @return where the player is
     */
    Location getLocation();

    /**
     * @param location where to put the player
     * @return whether the player was moved
     */
    boolean teleport(Location location);

    /**
     * @return the player's game mode
     */
    GameMode getGameMode();

    /**
     * @param mode the new game mode
     */
    void setGameMode(GameMode mode);

    /**
     * @return the player's inventory
     */
    PlayerInventory getInventory();
}
