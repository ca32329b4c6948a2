package me.evrano.royale;

import java.nio.file.Files;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.Location;
import org.bukkit.World;

import stubs.server.MemoryPlayer;
import stubs.server.MemoryServer;

/**
 * The in-memory server with the plug-in loaded: one a test class, which Surefire runs in a JVM of its own.
 */
final class TestServer {

    /**
     * Made once per JVM; every test class shares this server and Royale.GET.
     */
    static final MemoryServer SERVER = start();
    static final World WORLD = SERVER.getWorld("world");
    private static int players;

    private TestServer() {
    }

    private static MemoryServer start() {
        try {
            MemoryServer server = new MemoryServer(Files.createTempDirectory("royale").toFile(), null);
            server.loadPlugin();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Resets and forgets the maps of earlier tests.
     */
    static void clearMaps() {
        // Reset first, so players get their things back and tasks stop before the maps are
        // forgotten.
        Royale.GET.maps.forEach(RoyaleMap::reset);
        Royale.GET.maps.clear();
    }

    /**
     * @return a new map in Royale.GET.maps, not set up
     */
    static RoyaleMap map(String name) {
        RoyaleMap map = new RoyaleMap(name, WORLD);
        // Added straight to the list and not saved.
        Royale.GET.maps.add(map);
        return map;
    }

    /**
     * @return the map, with its spawn and drop set
     */
    static RoyaleMap setUp(RoyaleMap map) {
        // Spawn and drop both set make isSetup() true.
        map.setSpawn(new Location(WORLD, 100, 70, 100));
        map.setDrop(new Location(WORLD, 0, 200, 0));
        return map;
    }

    /**
     * @return a new op player at the world's spawn
     */
    static MemoryPlayer player() {
        // The counter gives each player its own name: player1, player2, and so on.
        return SERVER.join("player" + ++players, true);
    }
}
