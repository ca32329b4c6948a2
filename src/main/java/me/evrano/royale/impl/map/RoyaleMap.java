package me.evrano.royale.impl.map;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.evrano.royale.impl.Royale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * RoyaleMap
 * <p>
 * One map: its lobby spawn, drop point, random chests
 * and join signs, and the game its players play.
 */
public class RoyaleMap {

    private static final long TICKS_PER_SECOND = 20L;
    /**
     * Five seconds, 100 ticks, between the winner and the reset.
     */
    private static final long RESET_DELAY = 5 * TICKS_PER_SECOND;

    private final String name;
    private final World world;
    private Location spawn;
    private Location drop;
    private final List<RandomChest> chests = new ArrayList<>();
    private final List<JoinSign> joinSigns = new ArrayList<>();
    private final List<RoyalePlayer> players = new ArrayList<>();
    private boolean started;
    private boolean resetting;
    /**
     * -1 means no countdown; otherwise the scheduler's id of the pending start.
     */
    private int countdown = -1;
    /**
     * Ids of the chest reset, the storm and the pending reset, all cancelled by reset().
     */
    private final List<Integer> tasks = new ArrayList<>();
    /**
     * 0 means no border size is stored to restore.
     */
    private double startSize;

    /**
     * @param name  the map's name
     * @param world the {@link World} the map is in
     */
    public RoyaleMap(String name, World world) {
        this.name = name;
        this.world = world;
    }

    /**
     * @return the map's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the {@link World} the map is in
     */
    public World getWorld() {
        return world;
    }

    /**
     * @return the lobby spawn, or null
     */
    public Location getSpawn() {
        return spawn;
    }

    /**
     * @param spawn the lobby spawn
     */
    public void setSpawn(Location spawn) {
        this.spawn = spawn;
    }

    /**
     * @return where the players are dropped when the game starts, or null
     */
    public Location getDrop() {
        return drop;
    }

    /**
     * @param drop where the players are dropped when the game starts
     */
    public void setDrop(Location drop) {
        this.drop = drop;
    }

    /**
     * @return the map's {@link RandomChest random chests}
     */
    public List<RandomChest> getChests() {
        return chests;
    }

    /**
     * @return the map's {@link JoinSign join signs}
     */
    public List<JoinSign> getJoinSigns() {
        return joinSigns;
    }

    /**
     * @return the players in the map
     */
    public List<RoyalePlayer> getPlayers() {
        return players;
    }

    /**
     * @return whether the spawn and the drop are set
     */
    public boolean isSetup() {
        return spawn != null && drop != null;
    }

    /**
     * @return whether a game is on
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * @return whether the game is over and the map waits to reset
     */
    public boolean isResetting() {
        return resetting;
    }

    /**
     * @return how many players the map takes
     */
    public int getMaxPlayers() {
        return Royale.GET.config.getMaxPlayers();
    }

    /**
     * @param player the {@link Player}
     * @return whether the player is in this map
     */
    public boolean isPlaying(Player player) {
        return getPlayer(player) != null;
    }

    /**
     * leave(Player player, boolean remove)
     * <p>
     * Gives the player their inventory, game mode
     * and place back.
     *
     * @param player the {@link Player} who leaves
     * @param remove whether to take them off the players list too
     */
    public void leave(Player player, boolean remove) {
        RoyalePlayer royalePlayer = getPlayer(player);
        if (royalePlayer == null) {
            return;
        }
        royalePlayer.resetInv();
        player.setGameMode(royalePlayer.getOldGamemode());
        player.teleport(royalePlayer.getOldLocation());
        if (remove) {
            players.remove(royalePlayer);
        }
        // During a game leaving counts as a death and may end the game.
        if (started) {
            royalePlayer.die();
            checkWinner();
        } else if (countdown != -1 && players.size() < Royale.GET.config.getNeededPlayers()) {
            stopCountdown();
            tell("Not enough players: the countdown stopped.");
        }
    }

    /**
     * join(Player player)
     * <p>
     * Lets the player in when the map is set up, open and
     * not full and they play no map, keeps their things and
     * sends them to the lobby spawn. Enough players start
     * the countdown.
     *
     * @param player the {@link Player} who joins
     */
    public void join(Player player) {
        String refusal = null;
        // The first check that fails gives the one refusal sent.
        if (!isSetup()) {
            refusal = "This map is not set up.";
        } else if (started || resetting) {
            refusal = "This map is in a game.";
        } else if (players.size() >= getMaxPlayers()) {
            refusal = "This map is full.";
        } else if (Royale.GET.maps.stream().anyMatch(map -> map.isPlaying(player))) {
            refusal = "You are in a map already.";
        }
        if (refusal != null) {
            player.sendMessage(Royale.GET.cmdPrefix + refusal);
            return;
        }
        // Made before the teleport, so leave() sends the player back to where they stood before
        // joining.
        players.add(new RoyalePlayer(player));
        player.teleport(spawn);
        tell(player.getName() + " joined " + name + " (" + players.size() + "/" + getMaxPlayers() + ").");
        // The countdown starts once, when the needed count is reached; later joins do not restart
        // it.
        if (countdown == -1 && players.size() >= Royale.GET.config.getNeededPlayers()) {
            int cooldown = Royale.GET.config.getStartCooldown();
            // Seconds become ticks: a 20-second cooldown is 400 ticks. The id is kept so leave()
            // and reset() can cancel it.
            countdown = Bukkit.getScheduler().scheduleSyncDelayedTask(Royale.GET.plugin, this::start, cooldown * TICKS_PER_SECOND);
            tell("The game starts in " + cooldown + " seconds.");
        }
    }

    /**
     * fillChest(Player player, Block block)
     * <p>
     * Fills the map's chest at the block when the player
     * plays this started map, alive and no spectator.
     *
     * @param player the {@link Player} who opens it
     * @param block  the {@link Block} clicked
     */
    public void fillChest(Player player, Block block) {
        RoyalePlayer royalePlayer = getPlayer(player);
        // Dead players and spectators cannot refill chests.
        if (!started || royalePlayer == null || !royalePlayer.isAlive() || royalePlayer.isSpectator()) {
            return;
        }
        for (RandomChest chest : chests) {
            if (chest.getLocation().getBlock().equals(block)) {
                chest.randomize(chest.getChest().getBlockInventory());
            }
        }
    }

    /**
     * die(Player player)
     * <p>
     * A player of the started map who dies becomes a spectator.
     *
     * @param player the {@link Player} who died
     */
    public void die(Player player) {
        RoyalePlayer royalePlayer = getPlayer(player);
        // Deaths outside a game, and repeated deaths, are ignored.
        if (!started || royalePlayer == null || !royalePlayer.isAlive()) {
            return;
        }
        royalePlayer.die();
        royalePlayer.setSpectator();
        checkWinner();
    }

    /**
     * reset()
     * <p>
     * Stops the map's tasks, every player leaves, the chests
     * empty, the border gets its size at the start back, and
     * the map takes joins again.
     */
    public void reset() {
        // Cleared first, so the leave() calls below do not count as deaths or run checkWinner,
        // which would schedule another reset.
        started = false;
        stopCountdown();
        tasks.forEach(Bukkit.getScheduler()::cancelTask);
        tasks.clear();
        // remove is false, so leave() does not change the list this walks; the list is cleared
        // after.
        players.forEach(royalePlayer -> leave(royalePlayer.getPlayer(), false));
        players.clear();
        chests.forEach(RandomChest::resetRandomize);
        // Only a started game stored a size; 0 means there is nothing to restore.
        if (startSize > 0) {
            world.getWorldBorder().setSize(startSize);
            startSize = 0;
        }
        // Cleared last: from here the map takes joins again.
        resetting = false;
    }

    private void start() {
        // The countdown task has run, so no countdown is pending.
        countdown = -1;
        started = true;
        WorldBorder border = world.getWorldBorder();
        // Read before any storm so reset() can restore it.
        startSize = border.getSize();
        for (RoyalePlayer royalePlayer : players) {
            royalePlayer.giveItems();
            royalePlayer.getPlayer().teleport(drop);
        }
        chests.forEach(RandomChest::resetRandomize);
        // Config seconds become ticks: a 30-second interval is 600 ticks, and the first run comes
        // one interval after the start.
        long chestReset = Royale.GET.config.getChestResetInterval() * TICKS_PER_SECOND;
        tasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(Royale.GET.plugin,
                () -> chests.forEach(RandomChest::resetRandomize), chestReset, chestReset));
        long storm = Royale.GET.config.getStormCooldown() * TICKS_PER_SECOND;
        tasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(Royale.GET.plugin,
                () -> border.setSize(border.getSize() / 2), storm, storm));
        tell("The game has started!");
    }

    private void checkWinner() {
        List<RoyalePlayer> alive = players.stream().filter(RoyalePlayer::isAlive).collect(Collectors.toList());
        // The game ends when at most one player is alive; none alive gives "Nobody".
        if (alive.size() > 1) {
            return;
        }
        tell((alive.isEmpty() ? "Nobody" : alive.get(0).getPlayer().getName()) + " won the game!");
        started = false;
        // resetting refuses joins until the delayed reset runs.
        resetting = true;
        // Kept in tasks so a reset before the delay cancels it.
        tasks.add(Bukkit.getScheduler().scheduleSyncDelayedTask(Royale.GET.plugin, this::reset, RESET_DELAY));
    }

    private void stopCountdown() {
        Bukkit.getScheduler().cancelTask(countdown);
        // Lets the next join that reaches the needed count start a new countdown.
        countdown = -1;
    }

    private void tell(String message) {
        // Only this map's players are told.
        players.forEach(royalePlayer -> royalePlayer.getPlayer().sendMessage(Royale.GET.cmdPrefix + message));
    }

    private RoyalePlayer getPlayer(Player player) {
        for (RoyalePlayer royalePlayer : players) {
            if (royalePlayer.getPlayer().equals(player)) {
                return royalePlayer;
            }
        }
        return null;
    }
}
