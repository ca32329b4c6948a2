// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.block;

/**
 * A snapshot of a block; changes to it reach the world on {@link #update(boolean)}.
 */
public interface BlockState {

    /**
     * Writes the snapshot back to its block.
     *
     * @param force whether to write it even where the block's kind has changed since
     * @return whether it was written
     */
    boolean update(boolean force);
}
