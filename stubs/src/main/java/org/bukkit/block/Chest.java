// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * A chest block.
 */
public interface Chest extends BlockState {

    /**
     * @return this chest's own inventory
     */
    Inventory getBlockInventory();
}
