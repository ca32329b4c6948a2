// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

/**
 * Kinds of blocks and items.
 */
public enum Material {
    /**
     * Only the kinds Royale uses; Bukkit's Material lists every block and item.
     */
    AIR(true),
    STONE(true),
    OAK_PLANKS(true),
    SPRUCE_PLANKS(true),
    BRICKS(true),
    CHEST(true),
    OAK_SIGN(true),
    APPLE,
    ARROW,
    BOW,
    COOKED_BEEF,
    COOKED_CHICKEN,
    COOKIE,
    ELYTRA,
    ENCHANTED_GOLDEN_APPLE,
    GOLDEN_APPLE,
    GUNPOWDER,
    HORSE_SPAWN_EGG,
    IRON_HORSE_ARMOR,
    GOLDEN_HORSE_ARMOR,
    MUSHROOM_STEW,
    SADDLE,
    STICK,
    WOODEN_SWORD,
    WOODEN_AXE,
    WOODEN_PICKAXE,
    WOODEN_HOE,
    WOODEN_SHOVEL,
    STONE_SWORD,
    STONE_AXE,
    STONE_PICKAXE,
    STONE_HOE,
    STONE_SHOVEL,
    IRON_SWORD,
    IRON_AXE,
    IRON_PICKAXE,
    IRON_HOE,
    IRON_SHOVEL,
    GOLDEN_SWORD,
    GOLDEN_AXE,
    GOLDEN_PICKAXE,
    GOLDEN_HOE,
    GOLDEN_SHOVEL,
    DIAMOND_SWORD,
    DIAMOND_AXE,
    DIAMOND_PICKAXE,
    DIAMOND_HOE,
    DIAMOND_SHOVEL,
    LEATHER_HELMET,
    LEATHER_CHESTPLATE,
    LEATHER_LEGGINGS,
    LEATHER_BOOTS,
    IRON_HELMET,
    IRON_CHESTPLATE,
    IRON_LEGGINGS,
    IRON_BOOTS,
    GOLDEN_HELMET,
    GOLDEN_CHESTPLATE,
    GOLDEN_LEGGINGS,
    GOLDEN_BOOTS,
    DIAMOND_HELMET,
    DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS,
    DIAMOND_BOOTS;

    private final boolean block;

    Material() {
        this(false);
    }

    Material(boolean block) {
        this.block = block;
    }

    /**
     * @return whether this kind can be placed as a block
     */
    public boolean isBlock() {
        return block;
    }
}
