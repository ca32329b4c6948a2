package me.evrano.royale.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.evrano.royale.Plugin;
import me.evrano.royale.impl.commands.AddChestCommand;
import me.evrano.royale.impl.commands.LeaveCommand;
import me.evrano.royale.impl.commands.ListCommand;
import me.evrano.royale.impl.commands.RemoveCommand;
import me.evrano.royale.impl.commands.RoyaleCommand;
import me.evrano.royale.impl.commands.SetBorderCommand;
import me.evrano.royale.impl.commands.SetDropCommand;
import me.evrano.royale.impl.commands.SetLobbyCommand;
import me.evrano.royale.impl.map.JoinSign;
import me.evrano.royale.impl.map.RoyaleMap;
import me.evrano.royale.impl.utils.Config;
import me.evrano.royale.impl.utils.MapsConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Royale
 * <p>
 * The implementation that {@link Plugin} points at: it keeps the maps
 * and the configs, runs the /royale command and listens to the server.
 */
public final class Royale implements CommandExecutor, Listener {

    /**
     * The one instance
     */
    public static final Royale GET = new Royale();

    /**
     * The plugin that enabled Royale
     */
    public Plugin plugin;

    /**
     * Put before the messages that Royale sends
     */
    public String cmdPrefix = ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Royale" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY;

    /**
     * The maps that the server has
     */
    public List<RoyaleMap> maps = new ArrayList<>();

    /**
     * Where the maps are saved
     */
    public MapsConfig mapConfig;

    /**
     * The game's settings
     */
    public Config config;

    /**
     * This order is the order of the usage lines that a bare or unknown /royale sends, one line
     * per command.
     */
    private final List<RoyaleCommand> commands = Arrays.asList(new AddChestCommand(), new LeaveCommand(),
            new ListCommand(), new RemoveCommand(), new SetBorderCommand(), new SetDropCommand(), new SetLobbyCommand());

    private Royale() {
    }

    /**
     * onEnable(Plugin plugin)
     * <p>
     * Loads the configs, takes the /royale command and the
     * server's events, then loads the maps.
     *
     * @param plugin the {@link Plugin} that is enabled
     */
    public void onEnable(Plugin plugin) {
        this.plugin = plugin;
        // The one instance keeps its fields from any earlier enable, so the list starts empty
        // before the maps are loaded.
        maps = new ArrayList<>();
        config = new Config(plugin);
        config.load();
        mapConfig = new MapsConfig(plugin);
        plugin.getCommand("royale").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, plugin);
        mapConfig.load();
    }

    /**
     * onDisable()
     * <p>
     * Resets every map, so that its players get their things
     * back, then saves the maps.
     */
    public void onDisable() {
        // Each player gets their inventory, game mode and place back before the maps are written.
        maps.forEach(RoyaleMap::reset);
        mapConfig.save(maps);
    }

    /**
     * getMap(String name)
     *
     * @param name the map's name, case ignored
     * @return the {@link RoyaleMap} of that name, or null
     */
    public RoyaleMap getMap(String name) {
        // The first match wins, so of two names that differ only in case the earlier map is found.
        for (RoyaleMap map : maps) {
            if (map.getName().equalsIgnoreCase(name)) {
                return map;
            }
        }
        return null;
    }

    /**
     * removeMap(RoyaleMap map)
     * <p>
     * Resets the map, stops its join signs, takes it off the list and saves the list.
     *
     * @param map the {@link RoyaleMap} to remove
     */
    public void removeMap(RoyaleMap map) {
        // Resetting first sends the map's players back while the map still holds them.
        map.reset();
        map.getJoinSigns().forEach(JoinSign::cancel);
        maps.remove(map);
        // The file is rewritten at once, so the removed map is gone from it without waiting for
        // disable.
        mapConfig.save(maps);
    }

    /**
     * Runs the sub-command that the first argument names,
     * or sends the usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Sub-commands run for a Player only, so other senders are answered before any lookup.
        if (!(sender instanceof Player)) {
            sender.sendMessage(cmdPrefix + "Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        for (RoyaleCommand royaleCommand : commands) {
            // A bare /royale has no first argument and falls through to the usage; names match
            // with case ignored.
            if (args.length > 0 && args[0].equalsIgnoreCase(royaleCommand.name())) {
                if (player.hasPermission(royaleCommand.permission())) {
                    // The sub-command gets the arguments after its name: "/royale setborder arena
                    // 100" passes {"arena", "100"}, and "/royale leave" passes an empty array.
                    royaleCommand.run(player, Arrays.copyOfRange(args, 1, args.length));
                } else {
                    player.sendMessage(cmdPrefix + "You don't have permission to do that.");
                }
                // Returning true, even on a refusal, keeps Bukkit from sending the command's own
                // usage as well.
                return true;
            }
        }
        // With no known sub-command every command's syntax is sent, one message each.
        for (RoyaleCommand royaleCommand : commands) {
            player.sendMessage(cmdPrefix + royaleCommand.syntax());
        }
        return true;
    }

    /**
     * A sign whose first line names a map becomes
     * that map's join sign.
     *
     * @param event the {@link SignChangeEvent}
     */
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // The first line is matched with case ignored, so "arena" names the map "Arena"; other
        // signs are left alone.
        RoyaleMap map = getMap(event.getLine(0));
        if (map == null) {
            return;
        }
        Block block = event.getBlock();
        map.getJoinSigns().add(new JoinSign((Sign) block.getState(), block.getLocation(), map));
        // Saved at once, so the new join sign is in the file before any disable.
        mapConfig.save(maps);
    }

    /**
     * A right-click on a join sign joins its map;
     * one on a map's chest fills it.
     *
     * @param event the {@link PlayerInteractEvent}
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Left clicks and clicks in the air do nothing.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        for (RoyaleMap map : maps) {
            for (JoinSign sign : map.getJoinSigns()) {
                // Blocks are compared, not locations, so the sign's block matches whatever exact
                // position was stored.
                if (sign.getLocation().getBlock().equals(event.getClickedBlock())) {
                    map.join(event.getPlayer());
                    // A join ends the click: no chest is filled by it and no later map is asked.
                    return;
                }
            }
            // Every map is asked; fillChest ignores a player who is not in that map's started
            // game.
            map.fillChest(event.getPlayer(), event.getClickedBlock());
        }
    }

    /**
     * A player who dies in a game becomes a spectator.
     *
     * @param event the {@link PlayerDeathEvent}
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // Each map ignores players it does not hold, so only the player's own map acts on the
        // death.
        maps.forEach(map -> map.die(event.getEntity()));
    }

    /**
     * A player who quits the server leaves their map.
     *
     * @param event the {@link PlayerQuitEvent}
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // remove is true so the quitting player is also taken off the list.
        maps.forEach(map -> map.leave(event.getPlayer(), true));
    }
}
