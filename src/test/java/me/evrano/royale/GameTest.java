/*
 * Plays whole games on the shared in-memory server by moving its clock forward. Ten players join
 * through one sign, the countdown starts the game, deaths or quits leave one winner, and five
 * seconds later the map resets. The assertions check what players carry and where they stand at
 * each stage, along with the chest-reset and storm tasks that start with the game. Each test
 * begins with a fresh, set-up "Arena", after clearMaps has reset the earlier map and so cancelled
 * its tasks.
 */
package me.evrano.royale;

import static me.evrano.royale.TestServer.SERVER;
import static me.evrano.royale.TestServer.WORLD;
import static me.evrano.royale.TestServer.map;
import static me.evrano.royale.TestServer.player;
import static me.evrano.royale.TestServer.setUp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.evrano.royale.impl.commands.AddChestCommand;
import me.evrano.royale.impl.commands.LeaveCommand;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.server.MemoryPlayer;

class GameTest {

    /**
     * The server runs 20 ticks a second, as RoyaleMap's TICKS_PER_SECOND does, and SERVER.tick
     * takes ticks.
     */
    private static final int SECOND = 20;

    private final Location signPlace = new Location(WORLD, -20, 64, 7);
    private RoyaleMap map;

    @BeforeEach
    void newMap() {
        TestServer.clearMaps();
        map = setUp(map("Arena"));
    }

    /**
     * Each player stands on signPlace and right-clicks it. Only the first player places the sign,
     * which onSignChange turns into Arena's join sign, and the rest click the same block. The
     * apple in slot 0 marks the inventory that must come back after the game.
     */
    private List<MemoryPlayer> joinTenBySign() {
        List<MemoryPlayer> players = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MemoryPlayer player = player();
            player.teleport(signPlace);
            if (i == 0) {
                SERVER.placeSign(player, "arena", "", "", "");
            }
            player.getInventory().setItem(0, new ItemStack(Material.APPLE, 3));
            SERVER.click(player);
            players.add(player);
        }
        return players;
    }

    @Test
    void aWholeGameFromTheCountdownToTheReset() {
        List<MemoryPlayer> players = joinTenBySign();
        // Twenty seconds cover the start countdown, so the game begins, and start gives out items
        // and teleports everyone to the drop.
        SERVER.tick(20 * SECOND);
        assertTrue(map.isStarted());
        for (MemoryPlayer player : players) {
            assertEquals(GameMode.SURVIVAL, player.getGameMode());
            assertEquals(map.getDrop(), player.getLocation());
            // Slot 38 is the chestplate slot of a Bukkit player inventory.
            assertEquals(Material.ELYTRA, player.getInventory().getItem(38).getType());
            ItemStack pickaxe = player.getInventory().getItem(0);
            assertEquals(Material.STONE_PICKAXE, pickaxe.getType());
            assertEquals(3, pickaxe.getEnchantmentLevel(Enchantment.DIG_SPEED));
        }

        // Nine deaths leave players.get(0) as the only one alive. checkWinner then ends the game,
        // sets resetting and schedules reset after RESET_DELAY, which is 5 × 20 = 100 ticks.
        for (MemoryPlayer player : players.subList(1, 10)) {
            SERVER.die(player);
            assertEquals(GameMode.SPECTATOR, player.getGameMode());
        }
        assertTrue(map.isResetting());

        // reset calls leave with remove false for each player, giving back game mode, place and
        // inventory. It then clears the list and allows joins again, which the final click proves.
        SERVER.tick(5 * SECOND);
        for (MemoryPlayer player : players) {
            assertEquals(GameMode.SURVIVAL, player.getGameMode());
            assertEquals(signPlace, player.getLocation());
            assertEquals(Material.APPLE, player.getInventory().getItem(0).getType());
            assertNull(player.getInventory().getItem(38));
        }
        assertFalse(map.isResetting());
        assertTrue(map.getPlayers().isEmpty());
        SERVER.click(players.get(0));
        assertTrue(map.isPlaying(players.get(0)));
    }

    @Test
    void theCountdownStopsWhenAPlayerLeavesBeforeItsEnd() {
        List<MemoryPlayer> players = joinTenBySign();
        SERVER.tick(10 * SECOND);
        // Ten seconds in, the countdown is still running. RoyaleMap.leave cancels it only when
        // fewer than the needed players remain, so this test relies on nine being too few.
        new LeaveCommand().run(players.get(0), new String[0]);
        SERVER.tick(20 * SECOND);
        assertFalse(map.isStarted());
    }

    @Test
    void theStormHalvesTheBorderAndTheChestResetEmptiesTheChests() {
        MemoryPlayer admin = player();
        admin.teleport(new Location(WORLD, 30, 64, 30));
        new AddChestCommand().run(admin, new String[]{"arena"});
        Inventory chest = ((Chest) admin.getLocation().getBlock().getState()).getBlockInventory();
        // The size is set before the start so that start records 800 as the size to restore.
        WORLD.getWorldBorder().setSize(800);
        List<MemoryPlayer> players = joinTenBySign();
        SERVER.tick(20 * SECOND);

        chest.setItem(4, new ItemStack(Material.STONE, 10));
        // By now the repeating chest reset has fired and emptied slot 4, but the storm has not.
        // Ten more seconds bring its first halving, 800 / 2 = 400.
        SERVER.tick(30 * SECOND);
        assertNull(chest.getItem(4));
        assertEquals(800, WORLD.getWorldBorder().getSize());
        SERVER.tick(10 * SECOND);
        assertEquals(400, WORLD.getWorldBorder().getSize());

        // Each quit calls leave with remove true. Because the game is on, the ninth quit leaves
        // one player alive, so checkWinner schedules the reset, and reset sets the border back to
        // the 800 recorded at start.
        players.subList(1, 10).forEach(SERVER::quit);
        SERVER.tick(5 * SECOND);
        assertEquals(800, WORLD.getWorldBorder().getSize());
    }
}
