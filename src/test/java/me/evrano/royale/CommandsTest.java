/*
 * Runs each admin sub-command directly through its run method, with an op standing at a fixed
 * spot, and checks the map, world border and saved maps file that result. Each test starts from
 * one fresh map named "Arena", because newMap empties Royale.GET.maps through
 * TestServer.clearMaps, which first resets any earlier game. Map names are typed in lower case to
 * show that the lookup ignores case.
 */
package me.evrano.royale;

import static me.evrano.royale.TestServer.WORLD;
import static me.evrano.royale.TestServer.map;
import static me.evrano.royale.TestServer.player;
import static me.evrano.royale.TestServer.setUp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.commands.AddChestCommand;
import me.evrano.royale.impl.commands.ListCommand;
import me.evrano.royale.impl.commands.RemoveCommand;
import me.evrano.royale.impl.commands.RoyaleCommand;
import me.evrano.royale.impl.commands.SetBorderCommand;
import me.evrano.royale.impl.commands.SetDropCommand;
import me.evrano.royale.impl.commands.SetLobbyCommand;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.server.MemoryPlayer;

class CommandsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh op with no earlier
     * messages, and the message counts below rely on that.
     */
    private final MemoryPlayer admin = player();
    private RoyaleMap map;

    @BeforeEach
    void newMap() {
        TestServer.clearMaps();
        map = map("Arena");
        // The fractional coordinates, yaw and pitch make the equality checks below show that the
        // whole location is stored, not just its block.
        admin.teleport(new Location(WORLD, 10.7, 64, -3.2, 90, 15));
    }

    @Test
    void setLobbySetsTheSpawnToThePlayersPlace() {
        new SetLobbyCommand().run(admin, new String[]{"arena"});
        assertEquals(admin.getLocation(), map.getSpawn());
    }

    @Test
    void setDropSetsTheDropToThePlayersPlace() {
        new SetDropCommand().run(admin, new String[]{"arena"});
        assertEquals(admin.getLocation(), map.getDrop());
    }

    @Test
    void addChestAddsARandomChestWhereThePlayerStands() {
        new AddChestCommand().run(admin, new String[]{"arena"});
        assertEquals(1, map.getChests().size());
        assertEquals(admin.getLocation(), map.getChests().get(0).getLocation());
        // The test expects the command to also place a chest block where the op stands.
        assertEquals(Material.CHEST, admin.getLocation().getBlock().getType());
    }

    @Test
    void setBorderSizesTheBorderAroundTheMiddleOfThePlayersBlock() {
        // The block under x 10.7 and z -3.2 is x 10 and z -4, whose middle is 10.5 and -3.5; y
        // stays 64.
        new SetBorderCommand().run(admin, new String[]{"arena", "100"});
        assertEquals(100, WORLD.getWorldBorder().getSize());
        assertEquals(new Location(WORLD, 10.5, 64, -3.5), WORLD.getWorldBorder().getCenter());
    }

    @Test
    void listShowsSetUpMapsGreenAndOthersRedOrSaysThereIsNone() {
        setUp(map);
        map("Desert");
        new ListCommand().run(admin, new String[0]);
        List<String> lines = admin.getMessages();
        // With two maps the output is five lines, with the maps at indexes 2 and 3: Arena is set
        // up, so it is green, and Desert has no spawn or drop, so it is red.
        assertEquals(5, lines.size());
        assertTrue(lines.get(2).startsWith(ChatColor.GREEN + "Arena"));
        assertTrue(lines.get(3).startsWith(ChatColor.RED + "Desert"));

        // Emptying the list leaves only the no-maps answer. lines is checked again without a new
        // getMessages call, so reaching six shows that it follows later messages.
        Royale.GET.maps.clear();
        new ListCommand().run(admin, new String[0]);
        assertEquals(6, lines.size());
    }

    @Test
    void removeTakesTheMapOffTheListAndTheMapsFileAndRestoresItsPlayers() throws IOException {
        MemoryPlayer player = player();
        Location before = player.getLocation();
        setUp(map).join(player);
        map("Desert");
        // Saving both maps first puts Arena in the file, so its absence afterwards shows that the
        // remove saved again.
        Royale.GET.mapConfig.save(Royale.GET.maps);

        new RemoveCommand().run(admin, new String[]{"arena"});

        assertNull(Royale.GET.getMap("arena"));
        assertFalse(map.isPlaying(player));
        // Removal resets the map, and leave puts the player back where they stood before joining.
        assertEquals(before, player.getLocation());
        assertFalse(mapsFile().contains("Arena"));
        assertTrue(mapsFile().contains("Desert"));

        new RemoveCommand().run(admin, new String[]{"desert"});
        // Removing the last map saves an empty list, and the test expects the file to be empty.
        assertEquals("", mapsFile());
    }

    /**
     * The maps file's name is hidden and empty at run time, so the maps are saved at the data folder's own path.
     */
    private static String mapsFile() throws IOException {
        return new String(Files.readAllBytes(Royale.GET.plugin.getDataFolder().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void eachMistakeIsAnsweredAndChangesNothing() {
        double size = WORLD.getWorldBorder().getSize();
        RoyaleCommand[] commands = {new SetLobbyCommand(), new SetDropCommand(), new AddChestCommand(),
            new SetBorderCommand(), new RemoveCommand()};
        for (RoyaleCommand command : commands) {
            // Five commands each answer a missing name and an unknown map, which makes ten
            // messages. A missing size and a size that is not a number add two more, for twelve in
            // all, one per mistake.
            command.run(admin, new String[0]);
            command.run(admin, new String[]{"nomap", "5"});
        }
        new SetBorderCommand().run(admin, new String[]{"arena"});
        new SetBorderCommand().run(admin, new String[]{"arena", "wide"});

        assertEquals(12, admin.getMessages().size());
        assertSame(map, Royale.GET.getMap("arena"));
        assertNull(map.getSpawn());
        assertNull(map.getDrop());
        assertTrue(map.getChests().isEmpty());
        // The border size read before the loop must survive the bad set-border calls.
        assertEquals(size, WORLD.getWorldBorder().getSize());
    }
}
