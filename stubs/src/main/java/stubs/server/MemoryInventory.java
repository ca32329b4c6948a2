// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A row of slots; air and stacks of no items leave a slot empty. A player's first 36 slots take added items.
 */
class MemoryInventory implements PlayerInventory {

    private final ItemStack[] items;

    MemoryInventory(int size) {
        items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        // Past the end gives null, unlike Bukkit, which throws.
        return index < items.length ? items[index] : null;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        int storage = Math.min(items.length, 36);
        for (int i = 0; i < added.length; i++) {
            int slot = 0;
            // Unlike Bukkit, matching partial stacks are not filled first.
            while (slot < storage && items[slot] != null) {
                slot++;
            }
            if (slot < storage) {
                setItem(slot, added[i]);
            } else {
                left.put(i, added[i]);
            }
        }
        return left;
    }

    @Override
    public boolean contains(Material material) {
        return !all(material).isEmpty();
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) {
                found.put(i, items[i]);
            }
        }
        return found;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
