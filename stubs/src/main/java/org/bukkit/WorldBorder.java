// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

/**
 * A world's border: a square around its centre.
 */
public interface WorldBorder {

    /**
     * @param newSize the new side length
     */
    void setSize(double newSize);

    /**
     * @param newSize the new side length
     * @param seconds how long the border takes to get there
     */
    void setSize(double newSize, long seconds);

    /**
     * @return the side length
     */
    double getSize();

    /**
     * @param location the new centre
     */
    void setCenter(Location location);

    /**
     * @return the centre
     */
    Location getCenter();
}
