// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.block;

/**
 * A sign block with four lines.
 */
public interface Sign extends BlockState {

    /**
     * @param index the line, 0 to 3
     * @return its text
     */
    String getLine(int index);

    /**
     * @param index the line, 0 to 3
     * @param line  its new text
     */
    void setLine(int index, String line);
}
