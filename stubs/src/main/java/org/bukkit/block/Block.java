// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * One block of a world.
 */
public interface Block {

    /**
     * @return the block's kind
     */
    Material getType();

    /**
     * Replaces the block with a new one of that kind.
     *
     * @param type the kind
     */
    void setType(Material type);

    /**
     * @return a snapshot of the block, a {@link Sign} or {@link Chest} where it is one
     */
    BlockState getState();

    /**
     * @return the block's place
     */
    Location getLocation();
}
