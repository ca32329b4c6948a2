// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player wrote a sign; its lines are written to the block after the event.
 */
public class SignChangeEvent extends Event {

    private final Block block;
    private final Player player;
    private final String[] lines;

    /**
     * @param theBlock  the sign's block
     * @param thePlayer who wrote it
     * @param theLines  its four lines
     */
    public SignChangeEvent(Block theBlock, Player thePlayer, String[] theLines) {
        this.block = theBlock;
        this.player = thePlayer;
        // No setLine or cancelling here, unlike Bukkit's event.
        this.lines = theLines;
    }

    /**
     * @return the sign's block
     */
    public Block getBlock() {
        return block;
    }

    /**
     * @return who wrote it
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * @param index the line, 0 to 3
     * @return its text
     */
    public String getLine(int index) {
        return lines[index];
    }
}
