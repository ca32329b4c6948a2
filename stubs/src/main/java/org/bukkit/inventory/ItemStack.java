// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * A stack of items of one kind.
 */
public class ItemStack {

    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    /**
     * @param type the kind
     */
    public ItemStack(Material type) {
        this(type, 1);
    }

    /**
     * @param type   the kind
     * @param amount how many
     */
    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * @return the kind
     */
    public Material getType() {
        return type;
    }

    /**
     * @return how many
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Adds an enchantment at any level, whatever the item.
     *
     * @param ench  the enchantment
     * @param level its level
     */
    public void addUnsafeEnchantment(Enchantment ench, int level) {
        enchantments.put(ench, level);
    }

    /**
     * @param ench the enchantment
     * @return its level on this item, 0 when it has none
     */
    public int getEnchantmentLevel(Enchantment ench) {
        return enchantments.getOrDefault(ench, 0);
    }

    /**
     * @return the enchantments and their levels
     */
    public Map<Enchantment, Integer> getEnchantments() {
        // A copy that can be changed, unlike Bukkit's, which is immutable.
        return new LinkedHashMap<>(enchantments);
    }
}
