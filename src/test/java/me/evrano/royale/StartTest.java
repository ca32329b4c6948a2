/*
 * Starts a server of its own on a temporary folder and checks that loading the plugin enables
 * Royale with that plugin and that a bare /royale answers with the usage.
 */
package me.evrano.royale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import me.evrano.royale.impl.Royale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.MemoryPlayer;
import stubs.server.MemoryServer;

class StartTest {

    @Test
    void theServerEnablesThePluginAndRoyaleAnswersTheCommandWithItsUsage(@TempDir File folder) throws Exception {
        MemoryServer server = new MemoryServer(folder, null);
        assertSame(server.loadPlugin(), Royale.GET.plugin);
        MemoryPlayer player = server.join("alice", true);

        // With no arguments no sub-command matches, so onCommand sends one prefixed syntax line
        // for each of the seven sub-commands.
        server.dispatch(player, "/royale");

        assertEquals(7, player.getMessages().size());
        player.getMessages().forEach(line -> assertTrue(line.startsWith(Royale.GET.cmdPrefix)));
    }
}
