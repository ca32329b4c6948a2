// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.event.block;

/**
 * What a player did with a click.
 */
public enum Action {
    /**
     * Bukkit also has LEFT_CLICK_BLOCK and the air clicks.
     */
    RIGHT_CLICK_BLOCK
}
