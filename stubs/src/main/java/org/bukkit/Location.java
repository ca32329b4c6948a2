// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * A place in a world, with the direction looked in.
 */
public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    /**
     * @param world the world
     * @param x     x
     * @param y     y
     * @param z     z
     */
    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    /**
     * @param world the world
     * @param x     x
     * @param y     y
     * @param z     z
     * @param yaw   rotation around the y axis
     * @param pitch rotation up or down
     */
    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * @return the world
     */
    public World getWorld() {
        return world;
    }

    /**
     * @return the block at this place
     */
    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /**
     * @return x
     */
    public double getX() {
        return x;
    }

    /**
     * @return y
     */
    public double getY() {
        return y;
    }

    /**
     * @return z
     */
    public double getZ() {
        return z;
    }

    /**
     * @return the yaw
     */
    public float getYaw() {
        return yaw;
    }

    /**
     * @return the pitch
     */
    public float getPitch() {
        return pitch;
    }

    /**
     * @return the block x
     */
    public int getBlockX() {
        return (int) Math.floor(x);
    }

    /**
     * @return the block y
     */
    public int getBlockY() {
        return (int) Math.floor(y);
    }

    /**
     * @return the block z
     */
    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Location)) {
            return false;
        }
        Location location = (Location) other;
        // Compares with ==, so NaN never equals itself and 0.0 equals -0.0, unlike Bukkit, which
        // compares the bits.
        return world == location.world && x == location.x && y == location.y && z == location.z
                && yaw == location.yaw && pitch == location.pitch;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }
}
