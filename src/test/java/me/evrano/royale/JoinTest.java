/*
 * Checks how players get into and out of a map before any game starts. It covers join signs made
 * by writing a map name, right-click joins, leaving by command or by quitting, and join's
 * refusals. Each test starts from one map, "Arena", that is not set up, with the class's player
 * standing on signPlace so that a restored location can be compared with it.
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

import me.evrano.royale.impl.commands.LeaveCommand;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.server.MemoryPlayer;

class JoinTest {

    private final Location signPlace = new Location(WORLD, 5, 64, 5);
    private final MemoryPlayer player = player();
    private RoyaleMap map;

    @BeforeEach
    void newMap() {
        TestServer.clearMaps();
        map = map("Arena");
        player.teleport(signPlace);
    }

    @Test
    void aSignNamingAMapBecomesItsJoinSignAndShowsTheMapsState() {
        Block block = SERVER.placeSign(player, "arena", "", "", "");
        player.teleport(new Location(WORLD, 6, 64, 5));
        // A second sign one block over names no map, so it is ignored: getMap returns null and
        // onSignChange returns early.
        SERVER.placeSign(player, "nomap", "", "", "");
        assertEquals(1, map.getJoinSigns().size());

        SERVER.tick(1);
        assertTrue(((Sign) block.getState()).getLine(1).startsWith(ChatColor.DARK_RED.toString()));

        setUp(map);
        SERVER.tick(1);
        String line = ((Sign) block.getState()).getLine(1);
        assertTrue(line.contains(ChatColor.GRAY + "0"));
        assertTrue(line.endsWith("50"));
    }

    @Test
    void rightClickingTheSignJoinsAndLeavingGivesEverythingBack() {
        setUp(map);
        SERVER.placeSign(player, "arena", "", "", "");
        // Spectator mode and the apple in slot 3 are the state that join must keep and leave must
        // give back, and the test expects joining to empty slot 3.
        player.setGameMode(GameMode.SPECTATOR);
        player.getInventory().setItem(3, new ItemStack(Material.APPLE, 5));

        SERVER.click(player);
        assertTrue(map.isPlaying(player));
        assertEquals(map.getSpawn(), player.getLocation());
        assertNull(player.getInventory().getItem(3));

        // Changing the game mode while in the map shows that leave restores the mode stored at
        // join, not the current one.
        player.setGameMode(GameMode.SURVIVAL);
        new LeaveCommand().run(player, new String[0]);
        assertFalse(map.isPlaying(player));
        assertEquals(signPlace, player.getLocation());
        assertEquals(GameMode.SPECTATOR, player.getGameMode());
        assertEquals(Material.APPLE, player.getInventory().getItem(3).getType());
    }

    @Test
    void quittingTheServerLeavesTheMap() {
        setUp(map).join(player);
        // onQuit calls leave with remove true on every map, which takes the player off Arena's
        // list.
        SERVER.quit(player);
        assertTrue(map.getPlayers().isEmpty());
        assertEquals(signPlace, player.getLocation());
    }

    @Test
    void joinRefusesAMapNotSetUpAFullMapAndAPlayerInAMap() {
        // The map is not set up yet, so this join is refused.
        map.join(player);
        assertTrue(map.getPlayers().isEmpty());

        setUp(map);
        // Filling the map to its maximum with new players makes the class's player be refused as
        // full, even while a countdown may be running.
        for (int i = 0; i < map.getMaxPlayers(); i++) {
            map.join(player());
        }
        map.join(player);
        assertEquals(map.getMaxPlayers(), map.getPlayers().size());
        assertFalse(map.isPlaying(player));

        // Once in Desert, the player is refused by Forest, because join checks every map in
        // Royale.GET.maps.
        setUp(map("Desert")).join(player);
        RoyaleMap forest = setUp(map("Forest"));
        forest.join(player);
        assertTrue(forest.getPlayers().isEmpty());
    }
}
