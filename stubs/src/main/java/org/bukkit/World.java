// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A world of blocks.
 */
public interface World {

    /**
     * @return the world's name
     */
    String getName();

    /**
     * @return the world's border
     */
    WorldBorder getWorldBorder();

    /**
     * @param x block x
     * @param y block y
     * @param z block z
     * @return the block there
     */
    Block getBlockAt(int x, int y, int z);
}
