// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A server held in memory, with one world named world, that loads the plug-in named by plugin.yml on the classpath.
 */
public class MemoryServer implements Server {

    static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final PrintStream echo;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Plugin> plugins = new ArrayList<>();
    private final MemoryScheduler scheduler = new MemoryScheduler();
    private final MemoryPluginManager pluginManager = new MemoryPluginManager();

    /**
     * Starts the server and makes it the one that {@link Bukkit} hands calls to.
     *
     * @param folder the server's folder; plug-ins keep their files in plugins/NAME/ under it
     * @param echo   where to print every message sent to a player, or null
     */
    public MemoryServer(File folder, PrintStream echo) {
        this.folder = folder;
        this.echo = echo;
        worlds.put("world", new MemoryWorld("world"));
        Bukkit.setServer(this);
    }

    /**
     * Creates the main class that plugin.yml names, gives it its folder and commands, and enables it.
     * An exception out of onEnable is logged and the server goes on.
     *
     * @return the plug-in
     * @throws Exception when plugin.yml or its main class can't be had
     */
    public Plugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Method init = JavaPlugin.class.getDeclaredMethod("init", File.class);
        init.setAccessible(true);
        init.invoke(plugin, new File(new File(folder, "plugins"), name));
        Constructor<PluginCommand> command = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        command.setAccessible(true);
        Map<?, ?> declared = (Map<?, ?>) description.get("commands");
        if (declared != null) {
            for (Object label : declared.keySet()) {
                // Aliases from plugin.yml are not registered, unlike Bukkit.
                commands.put(label.toString().toLowerCase(), command.newInstance(label.toString(), plugin));
            }
        }
        plugins.add(plugin);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + name, e);
        }
        return plugin;
    }

    /**
     * Disables every plug-in and stops its tasks.
     */
    public void stop() {
        for (Plugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                LOGGER.log(Level.SEVERE, "Error occurred while disabling a plug-in", e);
            }
            // Unlike Bukkit, the plug-in's listeners stay registered.
            scheduler.cancelTasks(plugin);
        }
        plugins.clear();
    }

    /**
     * @param name the player's name
     * @param op   whether the player holds every permission
     * @return a new player, in survival at the world's spawn
     */
    public MemoryPlayer join(String name, boolean op) {
        // No PlayerJoinEvent is fired, unlike a real server.
        return new MemoryPlayer(name, op, new Location(getWorld("world"), 0.5, 64, 0.5), echo);
    }

    /**
     * Runs a line that the player typed, such as /royale list; an exception out of the command is logged.
     *
     * @param player the player
     * @param line   the line, starting with a slash
     */
    public void dispatch(MemoryPlayer player, String line) {
        String[] words = line.substring(1).trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            player.sendMessage("Unknown command.");
            return;
        }
        try {
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Unhandled exception executing " + line, e);
            player.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    /**
     * Places a sign at the player's block, fires the SignChangeEvent, then writes its lines to the sign.
     *
     * @param player who writes it
     * @param lines  its four lines
     * @return the sign's block
     */
    public Block placeSign(MemoryPlayer player, String... lines) {
        Block block = player.getLocation().getBlock();
        block.setType(Material.OAK_SIGN);
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        pluginManager.callEvent(event);
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < 4; i++) {
            sign.setLine(i, event.getLine(i));
        }
        sign.update(true);
        return block;
    }

    /**
     * The player right-clicks the block at their location.
     *
     * @param player the player
     */
    public void click(MemoryPlayer player) {
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null,
                player.getLocation().getBlock(), BlockFace.SELF));
    }

    /**
     * @param player the player who dies
     */
    public void die(MemoryPlayer player) {
        // The inventory is kept and no respawn follows, unlike a real server without
        // keepInventory.
        pluginManager.callEvent(new PlayerDeathEvent(player, new ArrayList<>(), 0, null));
    }

    /**
     * @param player the player who leaves the server
     */
    public void quit(MemoryPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player, null));
    }

    /**
     * @param ticks how many ticks the scheduler runs, 20 a second
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    @Override
    public World getWorld(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        return worlds.get(name);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
