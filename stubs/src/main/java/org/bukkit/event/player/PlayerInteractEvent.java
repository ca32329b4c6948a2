// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicked.
 */
public class PlayerInteractEvent extends Event {

    private final Player player;
    private final Action action;
    private final Block clickedBlock;

    /**
     * @param who          who clicked
     * @param action       the kind of click
     * @param item         the item in hand, or null
     * @param clickedBlock the block clicked, or null
     * @param clickedFace  the face clicked
     */
    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        this.player = who;
        this.action = action;
        // Item and face are ignored; Bukkit returns them from getItem and getBlockFace.
        this.clickedBlock = clickedBlock;
    }

    /**
     * @return who clicked
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * @return the kind of click
     */
    public Action getAction() {
        return action;
    }

    /**
     * @return the block clicked, or null
     */
    public Block getClickedBlock() {
        return clickedBlock;
    }
}
