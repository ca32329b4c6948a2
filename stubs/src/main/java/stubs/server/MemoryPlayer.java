// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player with a 41-slot inventory, who keeps the messages sent to them; an op holds every permission.
 */
public class MemoryPlayer implements Player {

    private final String name;
    private final boolean op;
    private final PrintStream echo;
    private final PlayerInventory inventory = new MemoryInventory(41);
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;

    MemoryPlayer(String name, boolean op, Location location, PrintStream echo) {
        this.name = name;
        this.op = op;
        this.location = location;
        this.echo = echo;
    }

    /**
     * @return the messages sent to this player, oldest first
     */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        if (echo != null) {
            echo.println("[" + name + "] " + ChatColor.stripColor(message));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        // Every permission follows op, unlike Bukkit, where a node's default decides.
        return op;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }
}
