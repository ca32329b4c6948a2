package me.evrano.royale.impl.map;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class RoyalePlayer {

    private static int[] ints;

    static {
        initIntConstants();
    }

    private Player player;
    private Map<Integer, ItemStack> oldInventory;
    private GameMode oldGamemode;
    private boolean alive;
    private Location oldLocation;

    boolean isAlive() {
        return this.alive;
    }

    private static void initIntConstants() {
        ints = new int[5];
        RoyalePlayer.ints[0] = " ".length();
        RoyalePlayer.ints[1] = (0x22 ^ 0x12) & ~(0x45 ^ 0x77);
        RoyalePlayer.ints[2] = 0x21 ^ 0xc;
        RoyalePlayer.ints[3] = 0x81 ^ 0xa7;
        RoyalePlayer.ints[4] = "   ".length();
    }

    RoyalePlayer(final Player player) {
        this.player = player;
        this.oldLocation = player.getLocation();
        this.oldGamemode = player.getGameMode();
        this.oldInventory = new HashMap<>();
        this.alive = (RoyalePlayer.ints[0] != 0);
        final PlayerInventory inventory = player.getInventory();
        for (int i = RoyalePlayer.ints[1]; isLessThan(i, RoyalePlayer.ints[2]); ++i) {
            if (isNonNull(inventory.getItem(i))) {
                this.oldInventory.put(i, inventory.getItem(i));
            }
            "".length();
            if (-" ".length() < -" ".length()) {
                throw null;
            }
        }
        inventory.clear();
    }

    private static boolean isLessThan(final int value, final int limit) {
        return value < limit;
    }

    private static boolean isSame(final Object first, final Object second) {
        return first == second;
    }

    void setSpectator() {
        this.player.setGameMode(GameMode.SPECTATOR);
    }

    void die() {
        this.alive = (RoyalePlayer.ints[1] != 0);
    }

    public Player getPlayer() {
        return this.player;
    }

    private static boolean isNonNull(final Object object) {
        return object != null;
    }

    void resetInv() {
        this.player.getInventory().clear();
        this.oldInventory.forEach((slot, item) -> this.player.getInventory().setItem(slot, item));
    }

    GameMode getOldGamemode() {
        return this.oldGamemode;
    }

    Location getOldLocation() {
        return this.oldLocation;
    }

    void giveItems() {
        final PlayerInventory inventory = this.player.getInventory();
        inventory.clear();
        this.player.setGameMode(GameMode.SURVIVAL);
        inventory.setItem(RoyalePlayer.ints[3], new ItemStack(Material.ELYTRA));
        final ItemStack pickaxe = new ItemStack(Material.STONE_PICKAXE);
        pickaxe.addUnsafeEnchantment(Enchantment.DIG_SPEED, RoyalePlayer.ints[4]);
        final ItemStack[] items = new ItemStack[RoyalePlayer.ints[0]];
        items[RoyalePlayer.ints[1]] = pickaxe;
        inventory.addItem(items);
    }

    boolean isSpectator() {
        int spectator;
        if (isSame(this.player.getGameMode(), GameMode.SPECTATOR)) {
            spectator = RoyalePlayer.ints[0];
            "".length();
            if ("   ".length() >= (93 + 69 - 28 + 4 ^ 73 + 28 - 98 + 139)) {
                throw null;
            }
        } else {
            spectator = RoyalePlayer.ints[1];
        }
        return (spectator & '\u0001') != 0x0;
    }

}
