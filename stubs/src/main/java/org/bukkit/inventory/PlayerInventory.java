// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.inventory;

/**
 * A player's inventory.
 */
public interface PlayerInventory extends Inventory {
}
