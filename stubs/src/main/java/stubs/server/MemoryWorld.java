// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;

/**
 * A world whose blocks are air until set, with a border.
 */
class MemoryWorld implements World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final WorldBorder border = new Border();

    MemoryWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public WorldBorder getWorldBorder() {
        return border;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new MemoryBlock(this, x, y, z));
    }

    /**
     * The border; a new size takes effect at once, whatever the seconds.
     */
    private final class Border implements WorldBorder {

        private double size = 6.0E7;
        private Location center = new Location(MemoryWorld.this, 0, 0, 0);

        @Override
        public void setSize(double newSize) {
            size = newSize;
        }

        @Override
        public void setSize(double newSize, long seconds) {
            // Bukkit instead moves to the new size over that many seconds.
            size = newSize;
        }

        @Override
        public double getSize() {
            return size;
        }

        @Override
        public void setCenter(Location location) {
            center = location;
        }

        @Override
        public Location getCenter() {
            return center;
        }
    }
}
