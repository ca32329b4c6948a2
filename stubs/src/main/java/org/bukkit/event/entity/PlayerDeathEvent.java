// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * A player died.
 */
public class PlayerDeathEvent extends Event {

    private final Player player;

    /**
     * @param player       who died
     * @param drops        what they drop
     * @param droppedExp   the experience they drop
     * @param deathMessage the message told to all
     */
    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        // Drops, experience and message are ignored; Bukkit keeps them.
        this.player = player;
    }

    /**
     * @return who died
     */
    public Player getEntity() {
        return player;
    }
}
