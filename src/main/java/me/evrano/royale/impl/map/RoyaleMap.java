package me.evrano.royale.impl.map;

import java.util.ArrayList;
import java.util.List;

import me.evrano.royale.impl.Royale;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * RoyaleMap
 * <p>
 * One map: its lobby spawn, drop point, random chests
 * and join signs, and the players in it.
 */
public class RoyaleMap {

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
    }

    /**
     * reset()
     * <p>
     * Every player leaves the map.
     */
    public void reset() {
        players.forEach(royalePlayer -> leave(royalePlayer.getPlayer(), false));
        players.clear();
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
