// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * A row of item slots.
 */
public interface Inventory {

    /**
     * @return the number of slots
     */
    int getSize();

    /**
     * @param index the slot
     * @return the item there, or null
     */
    ItemStack getItem(int index);

    /**
     * @param index the slot
     * @param item  the item, or null to empty it
     */
    void setItem(int index, ItemStack item);

    /**
     * Puts the items into empty slots.
     *
     * @param items the items
     * @return the items that found no slot, by their index in items
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * @param material the kind
     * @return whether a slot holds that kind
     */
    boolean contains(Material material);

    /**
     * @param material the kind
     * @return the slots that hold that kind, with their items
     */
    HashMap<Integer, ? extends ItemStack> all(Material material);

    /**
     * Empties every slot.
     */
    void clear();
}
