// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player left the server.
 */
public class PlayerQuitEvent extends Event {

    private final Player player;

    /**
     * @param who         who left
     * @param quitMessage the message told to all
     */
    public PlayerQuitEvent(Player who, String quitMessage) {
        // Unlike Bukkit, quitMessage is dropped.
        this.player = who;
    }

    /**
     * @return who left
     */
    public Player getPlayer() {
        return player;
    }
}
