// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;

/**
 * A block: a chest holds a 27-slot inventory, a sign four lines.
 */
class MemoryBlock implements Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private String[] lines;
    private Inventory inventory;

    MemoryBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
        // Only OAK_SIGN gets sign lines here, unlike Bukkit, where every sign kind does.
        lines = type == Material.OAK_SIGN ? new String[]{"", "", "", ""} : null;
        inventory = type == Material.CHEST ? new MemoryInventory(27) : null;
    }

    @Override
    public BlockState getState() {
        if (lines != null) {
            return new SignState();
        }
        return inventory != null ? new ChestState() : new State();
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * A snapshot of the block's kind.
     */
    private class State implements BlockState {

        private final Material kind = type;

        @Override
        public boolean update(boolean force) {
            if (type != kind) {
                if (!force) {
                    return false;
                }
                setType(kind);
            }
            return true;
        }
    }

    /**
     * A snapshot of a sign's lines.
     */
    private final class SignState extends State implements Sign {

        private final String[] text = lines.clone();

        @Override
        public String getLine(int index) {
            return text[index];
        }

        @Override
        public void setLine(int index, String line) {
            text[index] = line;
        }

        @Override
        public boolean update(boolean force) {
            if (!super.update(force)) {
                return false;
            }
            System.arraycopy(text, 0, lines, 0, text.length);
            return true;
        }
    }

    /**
     * A chest, whose inventory is the block's own.
     */
    private final class ChestState extends State implements Chest {

        private final Inventory blockInventory = inventory;

        @Override
        public Inventory getBlockInventory() {
            return blockInventory;
        }
    }
}
