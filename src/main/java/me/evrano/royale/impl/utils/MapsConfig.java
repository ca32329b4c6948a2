/*
 * Keeps arena maps in a YAML file in the plugin's data folder and rebuilds them as RoyaleMap
 * objects. load reads every map entry and looks up its world through Bukkit. It restores the
 * spawn, drop point, world border, join signs and chests, then appends the map to Royale.GET.maps.
 * save builds a fresh YamlConfiguration from a list of maps and writes it over the file. Every
 * config path is a map key joined with pieces from the static strings array, which is filled when
 * the class is initialised. checkFile runs before each operation so that the file exists and
 * config has been read.
 */
package me.evrano.royale.impl.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.Plugin;
import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.JoinSign;
import me.evrano.royale.impl.map.RandomChest;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

@SuppressWarnings("ALL")
public class MapsConfig {

    /**
     * Fixed at construction and used for every later read and write.
     */
    private File configFile;
    /**
     * Replaced by checkFile and again by save, so it holds whatever the most recent of those
     * produced.
     */
    private FileConfiguration config;


    /**
     * The static initialiser has already filled strings, so strings[0] is ready here; checkFile
     * creates the file on first use.
     */
    public MapsConfig(Plugin plugin) {
        // The data folder and strings[0] are joined with no separator added, so any separator has
        // to be part of strings[0].
        configFile = new File(plugin.getDataFolder() + strings[0]);
        checkFile();
    }

    /**
     * If Royale.GET.maps is null or empty it is replaced by a new list; a non-empty list is kept,
     * so loaded maps are appended to what is already there.
     */
    public void load() {

        // checkFile already reads the file with loadConfiguration, and config.load then reads it
        // again; load errors are only printed and the method carries on.
        checkFile();
        try {
            config.load(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        // Without the top-level key the method returns before touching Royale.GET.maps.
        if (!config.contains(strings[1])) return;
        if (Royale.GET.maps == null || Royale.GET.maps.isEmpty()) {
            Royale.GET.maps = new ArrayList<>();
        }
        ConfigurationSection section = config.getConfigurationSection(strings[2]);

        // getKeys(false) gives only the direct children, and each child key is used as a map ID.
        for (String mapID : section.getKeys(false)) {
            String path = strings[3] + mapID;
            if (!config.contains(path + strings[4])) continue;
            String worldName = config.getString(path + strings[5]);
            World w = Bukkit.getWorld(worldName);
            // A map whose world is not loaded on the server is skipped entirely and not added.
            if (w == null) continue;

            RoyaleMap map = new RoyaleMap(mapID, w);
            // The spawn may lie in a different world, looked up on its own; if that world is
            // missing the spawn stays unset but the map is still kept.
            if (config.contains(path + strings[6])) {
                String spawnWorldName = config.getString(path + strings[7]);
                World spawnWorld = Bukkit.getWorld(spawnWorldName);
                if (spawnWorld != null) {
                    double x = config.getDouble(path + strings[8]);
                    double y = config.getDouble(path + strings[9]);
                    double z = config.getDouble(path + strings[10]);
                    // Yaw and pitch are read as doubles and narrowed to the float that Location
                    // takes.
                    float yaw = (float) config.getDouble(path + strings[11]);
                    float pitch = (float) config.getDouble(path + strings[12]);
                    Location spawn = new Location(spawnWorld, x, y, z, yaw, pitch);
                    map.setSpawn(spawn);
                }
            }
            // No world is stored for the drop point, so it is always placed in the map's own world
            // w.
            if (config.contains(path + strings[13])) {

                double x = config.getDouble(path + strings[14]);
                double y = config.getDouble(path + strings[15]);
                double z = config.getDouble(path + strings[16]);
                float yaw = (float) config.getDouble(path + strings[17]);
                float pitch = (float) config.getDouble(path + strings[18]);
                Location drop = new Location(w, x, y, z, yaw, pitch);
                map.setDrop(drop);
            }
            // This changes the live border of the map's world as soon as it loads; for a border
            // only the X and Z of the centre matter, so centerY has no effect there.
            if (config.contains(path + strings[19]) && map.getWorld() != null && map.getWorld().getWorldBorder() != null) {
                double centerX = config.getDouble(path + strings[20]);
                double centerY = config.getDouble(path + strings[21]);
                double centerZ = config.getDouble(path + strings[22]);
                double size = config.getDouble(path + strings[23]);
                Location borderCenter = new Location(w, centerX, centerY, centerZ);
                map.getWorld().getWorldBorder().setCenter(borderCenter);
                map.getWorld().getWorldBorder().setSize(size);
            }
            if (config.contains(path + strings[24])) {
                ConfigurationSection signSection = config.getConfigurationSection(path + strings[25]);
                // The list is cleared first so it holds only signs read from this file.
                map.getJoinSigns().clear();
                for (String signID : signSection.getKeys(false)) {
                    String signPath = path + strings[26] + signID;
                    String signWorldName = config.getString(signPath + strings[27]);
                    World signWorld = Bukkit.getWorld(signWorldName);
                    if (signWorld != null) {
                        double x = config.getDouble(signPath + strings[28]);
                        double y = config.getDouble(signPath + strings[29]);
                        double z = config.getDouble(signPath + strings[30]);
                        Location signLoc = new Location(signWorld, x, y, z);
                        // A join sign is created only if the block at the saved spot has a Sign
                        // state at load time; positions whose sign has gone are dropped silently.
                        if (signLoc.getBlock() != null && signLoc.getBlock().getState() instanceof Sign) {
                            Sign sign = (Sign) signLoc.getBlock().getState();
                            map.getJoinSigns().add(new JoinSign(sign, signLoc, map));
                        }
                    }
                }
            }
            if (config.contains(path + strings[31])) {
                ConfigurationSection chestSection = config.getConfigurationSection(path + strings[32]);
                // Unlike signs, chests get no block check and no world lookup, and every stored
                // position becomes a RandomChest in w.
                map.getChests().clear();
                for (String chestId : chestSection.getKeys(false)) {
                    String chestPath = path + strings[33] + chestId;
                    double x = config.getDouble(chestPath + strings[34]);
                    double y = config.getDouble(chestPath + strings[35]);
                    double z = config.getDouble(chestPath + strings[36]);
                    Location chestLoc = new Location(w, x, y, z);
                    map.getChests().add(new RandomChest(chestLoc));
                }
            }
            // The map is added only after all of its optional parts have been applied.
            Royale.GET.maps.add(map);
        }
    }

    /**
     * The file is rebuilt only from the maps passed in, since config starts empty.
     */
    public void save(List<RoyaleMap> maps) {
        checkFile();
        config = new YamlConfiguration();
        // When maps is null the method returns before config.save, so the file on disk keeps its
        // old contents.
        if (maps == null) return;
        maps.forEach((map) -> {
            // Entries are keyed by map name, so two maps with the same name write to the same keys
            // and the later one wins.
            String path = strings[37] + map.getName();
            config.set(path + strings[38], map.getWorld().getName());
            if (map.getSpawn() != null) {
                Location spawn = map.getSpawn();
                config.set(path + strings[39], spawn.getWorld().getName());
                config.set(path + strings[40], spawn.getX());
                config.set(path + strings[41], spawn.getY());
                config.set(path + strings[42], spawn.getZ());
                config.set(path + strings[43], spawn.getYaw());
                config.set(path + strings[44], spawn.getPitch());
            }
            if (map.getDrop() != null) {
                Location drop = map.getDrop();
                config.set(path + strings[45], drop.getX());
                config.set(path + strings[46], drop.getY());
                config.set(path + strings[47], drop.getZ());
                config.set(path + strings[48], drop.getYaw());
                config.set(path + strings[49], drop.getPitch());
            }
            // The border size and centre are read from the live world at save time, not from the
            // values that were loaded.
            if (map.getWorld() != null && map.getWorld().getWorldBorder() != null) {
                WorldBorder border = map.getWorld().getWorldBorder();
                config.set(path + strings[50], border.getSize());
                Location center = border.getCenter();
                config.set(path + strings[51], center.getX());
                config.set(path + strings[52], center.getY());
                config.set(path + strings[53], center.getZ());
            }
            // Each sign's index in the list becomes its key; with signs [a, b] the keys end in 0
            // and 1. Signs with a null map are skipped but still take up their index, which leaves
            // gaps that load handles because it walks the keys present.
            map.getJoinSigns().forEach((joinSign) -> {
                if (joinSign.getMap() != null) {
                    String joinSignPath = path + strings[58];
                    // indexOf returns the first equal element, so two equal signs would share one
                    // key.
                    joinSignPath = joinSignPath + map.getJoinSigns().indexOf(joinSign);
                    Location loc = joinSign.getLocation();
                    config.set(joinSignPath + strings[59], loc.getWorld().getName());
                    config.set(joinSignPath + strings[60], loc.getX());
                    config.set(joinSignPath + strings[61], loc.getY());
                    config.set(joinSignPath + strings[62], loc.getZ());
                }
            });
            // Chest keys come from list indices, the same way as sign keys.
            map.getChests().forEach((chest) -> {
                String chestPath = path + strings[54];
                chestPath = chestPath + map.getChests().indexOf(chest);
                Location loc = chest.getLocation();
                // Block coordinates are floored integers, so a chest at x = 10.7 is saved as 10
                // and read back by load as 10.0, and one at x = -0.5 becomes -1.
                config.set(chestPath + strings[55], loc.getBlockX());
                config.set(chestPath + strings[56], loc.getBlockY());
                config.set(chestPath + strings[57], loc.getBlockZ());
            });
        });
        // A failed write is only printed; the in-memory config still holds the new data.
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //<editor-fold desc="Checks">
    private void checkFile() {

        // When the file is missing, its parent folders and an empty file are created before config
        // is read from it.
        if (!configFile.exists()) {
            try {
                configFile.getParentFile().mkdirs();
                configFile.createNewFile();
                config = YamlConfiguration.loadConfiguration(configFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            config = YamlConfiguration.loadConfiguration(configFile);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Decryption">

    private static String decodeXor(String encodedData, String encodeKey) {
        try {
            // The input is first turned back from Base64 into text, and the XOR then works on its
            // characters.
            encodedData = new String(Base64.getDecoder().decode(
                    encodedData.getBytes("")), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder decodedData = new StringBuilder();
        char[] encodedKeyTmp = encodeKey.toCharArray();
        int encodedCharKey = 0;
        // Each character is XORed with the key character at i modulo the key length, so with a
        // 3-character key the character at index 4 uses key[1].
        for (int i = 0, len = encodedData.toCharArray().length; i < len; i++) {
            decodedData.append((char) (encodedData.toCharArray()[i] ^ encodedKeyTmp[encodedCharKey++ % encodedKeyTmp.length]));
        }
        return decodedData.toString();
    }

    private static String decryptDes(String a, String des) {
        try {
            // The key is the digest of the passphrase cut to its first 8 bytes, the key length DES
            // takes.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(des.getBytes("")), 8), "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, key);
            // The ciphertext is Base64-decoded before decryption, and the plain bytes are turned
            // back into a String.
            return new String(c.doFinal(Base64.getDecoder().decode(a.getBytes(""))), "");
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the method returns null, and that null is stored in strings as it
            // is.
            return null;
        }
    }

    private static String decryptWithDigestKey(String a, String password) {
        try {
            // Here the whole digest is the key with no truncation, so the cipher must accept a key
            // of the digest's length.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes("")), "");
            Cipher c = Cipher.getInstance("");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(a.getBytes(""))), "");
        } catch (Exception e) {
            e.printStackTrace();
            // As in decryptDes, any failure gives null.
            return null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Constants">
    // Config paths and keys, decoded once when the class is loaded
    private static String[] strings;

    static {
        // Running at class initialisation means strings is filled before the constructor or any
        // method uses it.
        initStrings();
    }

    private static void initStrings() {
        // Each of the 63 slots is set once below: index 0 is the file name, 1–36 are read by load
        // and 37–62 by save, so load and save use separate pieces even for matching fields.
        strings = new String[63];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decodeXor("", "");
        strings[5] = decryptWithDigestKey("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptWithDigestKey("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptWithDigestKey("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decryptWithDigestKey("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decodeXor("", "");
        strings[18] = decodeXor("", "");
        strings[19] = decodeXor("", "");
        strings[20] = decodeXor("", "");
        strings[21] = decryptDes("", "");
        strings[22] = decryptWithDigestKey("", "");
        strings[23] = decodeXor("", "");
        strings[24] = decryptDes("", "");
        strings[25] = decryptDes("", "");
        strings[26] = decryptDes("", "");
        strings[27] = decryptWithDigestKey("", "");
        strings[28] = decodeXor("", "");
        strings[29] = decodeXor("", "");
        strings[30] = decryptWithDigestKey("", "");
        strings[31] = decodeXor("", "");
        strings[32] = decryptDes("", "");
        strings[33] = decodeXor("", "");
        strings[34] = decryptWithDigestKey("", "");
        strings[35] = decodeXor("", "");
        strings[36] = decryptDes("", "");
        strings[37] = decodeXor("", "");
        strings[38] = decryptDes("", "");
        strings[39] = decodeXor("", "");
        strings[40] = decryptDes("", "");
        strings[41] = decryptDes("", "");
        strings[42] = decodeXor("", "");
        strings[43] = decodeXor("", "");
        strings[44] = decodeXor("", "");
        strings[45] = decryptWithDigestKey("", "");
        strings[46] = decodeXor("", "");
        strings[47] = decryptDes("", "");
        strings[48] = decodeXor("", "");
        strings[49] = decryptDes("", "");
        strings[50] = decryptWithDigestKey("", "");
        strings[51] = decryptWithDigestKey("", "");
        strings[52] = decryptWithDigestKey("", "");
        strings[53] = decodeXor("", "");
        strings[54] = decodeXor("", "");
        strings[55] = decryptWithDigestKey("", "");
        strings[56] = decodeXor("", "");
        strings[57] = decryptWithDigestKey("", "");
        strings[58] = decodeXor("", "");
        strings[59] = decodeXor("", "");
        strings[60] = decodeXor("", "");
        strings[61] = decodeXor("", "");
        strings[62] = decryptWithDigestKey("", "");
    }
    //</editor-fold>
}
