/*
 * Fills a chest's inventory with random loot for a map and remembers whether that has already
 * happened. The constructor makes sure a chest block stands at the given location, and randomize
 * rolls every slot of an inventory once. The call then sets a flag so later calls do nothing until
 * resetRandomize clears both the flag and the chest's block inventory. The three material tables
 * drive the rolls, and the private helpers classify rolled materials and cap how many tools and
 * armour pieces a roll may add.
 */
package me.evrano.royale.impl.map;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RandomChest {
    private Location location;
    private boolean randomized;
    private Chest chest;
    private Random random;

    /**
     * Pool for each filled slot, picked uniformly by index. It includes AIR, so a filled slot can
     * still come out empty, and the swords here appear in no other table, so only isWeapon
     * recognises them.
     */
    private final Material[] items = new Material[]{
            Material.COOKED_BEEF,
            Material.COOKED_CHICKEN,
            Material.COOKIE,
            Material.MUSHROOM_STEW,
            Material.GOLDEN_APPLE,
            Material.ENCHANTED_GOLDEN_APPLE,
            Material.STICK,
            Material.GUNPOWDER,
            Material.HORSE_SPAWN_EGG,
            Material.IRON_HORSE_ARMOR,
            Material.GOLDEN_HORSE_ARMOR,
            Material.STONE,
            Material.OAK_PLANKS,
            Material.SPRUCE_PLANKS,
            Material.BRICKS,
            Material.AIR,
            Material.SADDLE,
            Material.APPLE,
            Material.ARROW,
            Material.BOW,
            Material.WOODEN_SWORD,
            Material.WOODEN_AXE,
            Material.WOODEN_PICKAXE,
            Material.WOODEN_HOE,
            Material.WOODEN_SHOVEL,
            Material.STONE_SWORD,
            Material.STONE_AXE,
            Material.STONE_PICKAXE,
            Material.STONE_HOE,
            Material.STONE_SHOVEL,
            Material.IRON_SWORD,
            Material.IRON_AXE,
            Material.IRON_PICKAXE,
            Material.IRON_HOE,
            Material.IRON_SHOVEL,
            Material.GOLDEN_SWORD,
            Material.GOLDEN_AXE,
            Material.GOLDEN_PICKAXE,
            Material.GOLDEN_HOE,
            Material.GOLDEN_SHOVEL,
            Material.DIAMOND_SWORD,
            Material.DIAMOND_AXE,
            Material.DIAMOND_PICKAXE,
            Material.DIAMOND_HOE,
            Material.DIAMOND_SHOVEL,
            Material.LEATHER_HELMET,
            Material.LEATHER_CHESTPLATE,
            Material.LEATHER_LEGGINGS,
            Material.LEATHER_BOOTS,
            Material.IRON_HELMET,
            Material.IRON_CHESTPLATE,
            Material.IRON_LEGGINGS,
            Material.IRON_BOOTS,
            Material.GOLDEN_HELMET,
            Material.GOLDEN_CHESTPLATE,
            Material.GOLDEN_LEGGINGS,
            Material.GOLDEN_BOOTS,
            Material.DIAMOND_HELMET,
            Material.DIAMOND_CHESTPLATE,
            Material.DIAMOND_LEGGINGS,
            Material.DIAMOND_BOOTS,
    };
    /**
     * Tools for isTool and countTools; swords are deliberately absent.
     */
    private final Material[] tools = new Material[]{
            Material.WOODEN_AXE,
            Material.WOODEN_PICKAXE,
            Material.WOODEN_HOE,
            Material.WOODEN_SHOVEL,
            Material.STONE_AXE,
            Material.STONE_PICKAXE,
            Material.STONE_HOE,
            Material.STONE_SHOVEL,
            Material.IRON_AXE,
            Material.IRON_PICKAXE,
            Material.IRON_HOE,
            Material.IRON_SHOVEL,
            Material.GOLDEN_AXE,
            Material.GOLDEN_PICKAXE,
            Material.GOLDEN_HOE,
            Material.GOLDEN_SHOVEL,
            Material.DIAMOND_AXE,
            Material.DIAMOND_PICKAXE,
            Material.DIAMOND_HOE,
            Material.DIAMOND_SHOVEL,
    };
    /**
     * Armour for isArmor and countArmor, grouped as helmet, chestplate, leggings and boots per
     * material.
     */
    private final Material[] armor = new Material[]{
            Material.LEATHER_HELMET,
            Material.LEATHER_CHESTPLATE,
            Material.LEATHER_LEGGINGS,
            Material.LEATHER_BOOTS,
            Material.IRON_HELMET,
            Material.IRON_CHESTPLATE,
            Material.IRON_LEGGINGS,
            Material.IRON_BOOTS,
            Material.GOLDEN_HELMET,
            Material.GOLDEN_CHESTPLATE,
            Material.GOLDEN_LEGGINGS,
            Material.GOLDEN_BOOTS,
            Material.DIAMOND_HELMET,
            Material.DIAMOND_CHESTPLATE,
            Material.DIAMOND_LEGGINGS,
            Material.DIAMOND_BOOTS,
    };
    /**
     * Filled once when the class loads and read by randomize, which checks armour names against
     * both entries.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * Index 0 comes from decryptBlowfish and index 1 from decryptXor; either can be null if
     * decryptBlowfish fails.
     */
    private static void initStrings() {
        strings = new String[2];
        strings[0] = decryptBlowfish("", "");
        strings[1] = decryptXor("", "");
    }

    /**
     * Hashes the key bytes with MessageDigest to form a Blowfish key, then Base64-decodes the
     * input, decrypts it and reads the result as UTF-8. Any exception is printed and null is
     * returned.
     */
    private static String decryptBlowfish(String str, String secKey) {
        try {
            byte[] arrBK = secKey.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(arrBK);
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(java.util.Base64.getDecoder().decode(str.getBytes("UTF-8")));
            return new String(plainTextBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets the next randomize call run again and empties the chest's block inventory, so old
     * contents cannot skew the checks that randomize makes.
     */
    void resetRandomize() {
        this.randomized = false;
        chest.getBlockInventory().clear();
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * same index, cycling through the key. If decoding throws UnsupportedEncodingException, the
     * raw input is XORed instead.
     */
    private static String decryptXor(String str, String key) {
        try {
            byte[] keyAsBytes = str.getBytes("UTF-8");
            str = new String(java.util.Base64.getDecoder().decode(keyAsBytes), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        char[] keyChar = key.toCharArray();
        // i and j advance together; i modulo the key length wraps the key, so a 3-char key is
        // reused at positions 3, 4 and 5.
        for (int i = 0, j = 0, n = str.length(); j < n; i++, j++) {
            sb.append((char) (0 ^ (str.toCharArray()[j] ^ keyChar[i % keyChar.length])));
        }
        return sb.toString();
    }

    /**
     * Converts a non-chest block into a chest before reading its state, so the cast to Chest holds
     * on both branches.
     */
    public RandomChest(Location location) {
        this.location = location;
        Block b = location.getBlock();
        if (b.getType() == Material.CHEST) {
            this.chest = (Chest) b.getState();
        } else {
            b.setType(Material.CHEST);
            this.chest = (Chest) b.getState();
        }
        random = new Random();
        randomized = false;
    }

    /**
     * Counts slots that hold any tool, not the item amounts, because all returns one entry per
     * matching slot.
     */
    private int countTools(Inventory inventory) {
        int toolAmount = 0;
        for (Material material : tools) {
            HashMap<Integer, ? extends ItemStack> items = inventory.all(material);
            if (items == null) continue;
            toolAmount += items.size();
        }
        return toolAmount;
    }

    /**
     * Like countTools, but counts the slots that hold armour.
     */
    private int countArmor(Inventory inventory) {
        int armorAmount = 0;
        for (Material material : armor) {
            HashMap<Integer, ? extends ItemStack> items = inventory.all(material);
            if (items == null) continue;
            armorAmount += items.size();
        }
        return armorAmount;
    }

    private boolean isArmor(Material m) {
        for (Material am : armor) {
            if (m == am) {
                return true;
            }
        }
        return false;
    }

    private boolean isTool(Material material) {
        for (Material m : tools) {
            if (material == m) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once once the flag is set. Otherwise it visits slots in order and overwrites each
     * one, so slots not yet visited still count in the contains checks below.
     */
    public void randomize(Inventory inventory) {
        if (randomized) return;
        for (int i = 0; i < inventory.getSize(); i++) {
            // percent lies in 1..4, so each slot has a 2-in-4 chance of being rolled and is
            // otherwise set to AIR.
            int percent = random.nextInt(4) + 1;
            ItemStack stack;
            if (percent <= 2) {
                Material item = items[random.nextInt(items.length)];
                // Reroll once when a weapon, enchanted apple or spawn egg is already in the inventory
                if (inventory.contains(item) && (isWeapon(item) || item == Material.ENCHANTED_GOLDEN_APPLE || item == Material.HORSE_SPAWN_EGG))
                    item = items[random.nextInt(items.length)];
                // Because && binds tighter than ||, every part of this cap needs the same material
                // to be present already. For example, with two tools present, a third tool of a
                // new material passes, but a second copy of an existing tool is replaced by AIR.
                if (inventory.contains(item) && (isWeapon(item) || item == Material.ENCHANTED_GOLDEN_APPLE || item == Material.HORSE_SPAWN_EGG || isTool(item) && countTools(inventory) + 1 > 2 || isArmor(item) && countArmor(inventory) + 1 > 3))
                    item = Material.AIR;
                // Stack sizes: blocks and arrows 1..64, golden apples 1..9, enchanted golden
                // apples 1..3, cooked beef, cooked chicken and apples 1..32, and everything else
                // 1.
                int amount = 1;
                if (item.isBlock() || item == Material.ARROW) {
                    amount = random.nextInt(64) + 1;
                } else amount = item == Material.GOLDEN_APPLE ? random.nextInt(9) + 1 : (item == Material.ENCHANTED_GOLDEN_APPLE ? random.nextInt(3) + 1 : (item == Material.COOKED_BEEF || item == Material.COOKED_CHICKEN || item == Material.APPLE ? random.nextInt(32) + 1 : amount));
                stack = new ItemStack(item, amount);
                // Each branch draws e and enchants only on a few values. Swords use 1..3 out of
                // 0..6, a 3/7 chance, and nextInt(1)+1 always gives level 1, so knockback and fire
                // aspect are fixed at level 1.
                if (isWeapon(item)) {
                    int e = random.nextInt(7);
                    if (e == 1)
                        stack.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, random.nextInt(4) + 1);
                    else if (e == 2)
                        stack.addUnsafeEnchantment(Enchantment.KNOCKBACK, random.nextInt(1) + 1);
                    else if (e == 3)
                        stack.addUnsafeEnchantment(Enchantment.FIRE_ASPECT, random.nextInt(1) + 1);
                } else if (isTool(item)) {
                    // Tools use e of 1..3 out of 0..5, a 3/5 chance. Silk touch is fixed at level
                    // 1 and efficiency runs 1..4.
                    int e = random.nextInt(5);
                    if (e == 1)
                        stack.addUnsafeEnchantment(Enchantment.DIG_SPEED, random.nextInt(4) + 1);
                    else if (e == 2)
                        stack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
                    else if (e == 3)
                        stack.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, random.nextInt(2) + 1);
                } else if (isArmor(item)) {
                    // Armour uses e of 1..4 out of 0..6. Helmets take the last else-if chain,
                    // which can give respiration. For other pieces, a name ending with either
                    // string entry gets protection, projectile protection, blast protection or
                    // thorns. Boots without such an ending get the boot-only chain, and other
                    // pieces without one get nothing.
                    int e = random.nextInt(7);
                    if (item != Material.LEATHER_HELMET & item != Material.IRON_HELMET & item != Material.GOLDEN_HELMET & item != Material.DIAMOND_HELMET) {
                        if (!item.name().endsWith(strings[0]) && !(item.name().endsWith(strings[1]))) {
                            if (item == Material.LEATHER_BOOTS | item == Material.IRON_BOOTS | item == Material.GOLDEN_BOOTS | item == Material.DIAMOND_BOOTS) {
                                if (e == 1)
                                    stack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, random.nextInt(3) + 1);
                                else if (e == 2)
                                    stack.addUnsafeEnchantment(Enchantment.PROTECTION_PROJECTILE, random.nextInt(1) + 1);
                                else if (e == 3)
                                    stack.addUnsafeEnchantment(Enchantment.FROST_WALKER, random.nextInt(3) + 1);
                                else if (e == 4)
                                    stack.addUnsafeEnchantment(Enchantment.DEPTH_STRIDER, random.nextInt(2) + 1);
                            }
                        } else if (e == 1)
                            stack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, random.nextInt(3) + 1);
                        else if (e == 2)
                            stack.addUnsafeEnchantment(Enchantment.PROTECTION_PROJECTILE, random.nextInt(3) + 1);
                        else if (e == 3)
                            stack.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, random.nextInt(3) + 1);
                        else if (e == 4)
                            stack.addUnsafeEnchantment(Enchantment.THORNS, random.nextInt(2) + 1);
                    } else if (e == 1)
                        stack.addUnsafeEnchantment(Enchantment.OXYGEN, 1);
                    else if (e == 2)
                        stack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, random.nextInt(3) + 1);
                    else if (e == 3)
                        stack.addUnsafeEnchantment(Enchantment.PROTECTION_EXPLOSIONS, random.nextInt(3) + 1);
                    else if (e == 4)
                        stack.addUnsafeEnchantment(Enchantment.THORNS, random.nextInt(2) + 1);
                } else if (item == Material.BOW) {
                    // Bows use e of 1..3 out of 0..6. Infinity and flame are fixed at level 1, and
                    // power runs 1..4.
                    int e = random.nextInt(7);
                    if (e == 1)
                        stack.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
                    else if (e == 2)
                        stack.addUnsafeEnchantment(Enchantment.ARROW_FIRE, 1);
                    else if (e == 3)
                        stack.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, random.nextInt(4) + 1);
                }
            } else {
                stack = new ItemStack(Material.AIR);
            }
            inventory.setItem(i, stack);
        }
        // Set only after every slot is written, so later calls skip the whole fill until
        // resetRandomize runs.
        randomized = true;
    }

    public Chest getChest() {
        return this.chest;
    }

    /**
     * Non-short-circuit | over the five sword materials; the result matches ||.
     */
    private boolean isWeapon(Material material) {
        return material == Material.WOODEN_SWORD | material == Material.STONE_SWORD | material == Material.GOLDEN_SWORD | material == Material.IRON_SWORD | material == Material.DIAMOND_SWORD;
    }

    public Location getLocation() {
        return location;
    }
}
