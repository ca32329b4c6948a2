/*
 * Holds several integer settings and one text setting, starting from built-in defaults and
 * replacing each from the plugin's file configuration when load() finds its key present. The
 * static initializer fills intConstants first and then uses it to size and index configStrings,
 * whose entries come from two DES helpers and a Base64-and-XOR helper. Callers construct the
 * object, call load() to read the file, and then read values through the getters; before load()
 * the getters return the defaults.
 */
package me.evrano.royale.impl.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.Plugin;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    private int maxPlayers;
    /**
     * intConstants is filled by the static initializer before any instance exists, so this default
     * is 10.
     */
    private int neededPlayers = Config.intConstants[0];
    private int chestResetInterval;
    // Config keys, file name and default title, decoded once in the static initializer
    private static String[] configStrings;
    private Plugin plugin;
    private String scoreboardTitle;
    private int startCooldown;
    private FileConfiguration config;
    private File configFile;
    private int stormCooldown;
    // Defaults and indexes into configStrings
    private static int[] intConstants;

    public int getStormCooldown() {
        return this.stormCooldown;
    }

    /**
     * Builds a DES key from a digest of ls, cut or zero-padded by Arrays.copyOf to
     * intConstants[13], which is 8 bytes. It then Base64-decodes s and decrypts it;
     * intConstants[7] is 2, the value of Cipher.DECRYPT_MODE. Any exception is printed and null is
     * returned, so a failed entry leaves null in configStrings.
     */
    private static String decryptDes(final String s, final String ls) {
        String s2 = null;
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(ls.getBytes("")), Config.intConstants[13]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Config.intConstants[7], secretKeySpec);
            s2 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(""))), "");
            return s2;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each setting is replaced only when the configuration contains the tested key; otherwise the
     * constructor default stays. If loading or parsing the file throws, the exception is printed
     * before any assignment runs, so every setting keeps its current value.
     */
    public void load() {
        // Must run first because it sets configFile, which the next step reads.
        this.checkFile();
        try {
            this.config.load(this.configFile);
            // contains gives a boolean that is turned into 1 or 0 and tested with isNonZero; every
            // block below uses the same pattern.
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[6]]) ? 1 : 0)) {
                this.neededPlayers = this.config.getInt(Config.configStrings[Config.intConstants[7]]);
            }
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[8]]) ? 1 : 0)) {
                this.maxPlayers = this.config.getInt(Config.configStrings[Config.intConstants[9]]);
            }
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[10]]) ? 1 : 0)) {
                this.chestResetInterval = this.config.getInt(Config.configStrings[Config.intConstants[11]]);
            }
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[12]]) ? 1 : 0)) {
                this.stormCooldown = this.config.getInt(Config.configStrings[Config.intConstants[13]]);
            }
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[14]]) ? 1 : 0)) {
                this.startCooldown = this.config.getInt(Config.configStrings[Config.intConstants[0]]);
            }
            if (isNonZero(this.config.contains(Config.configStrings[Config.intConstants[15]]) ? 1 : 0)) {
                this.scoreboardTitle = this.config.getString(Config.configStrings[Config.intConstants[16]]);
            }
        } catch (IOException | InvalidConfigurationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets defaults before any file is read: 0x6 ^ 0x34 is 0x32, so maxPlayers starts at 50, with
     * chest reset 30, storm cooldown 40, start cooldown 20, and the title taken from
     * configStrings[0].
     */
    public Config(final Plugin plugin) {
        this.maxPlayers = 0x6 ^ 0x34;
        this.chestResetInterval = Config.intConstants[2];
        this.stormCooldown = Config.intConstants[3];
        this.startCooldown = Config.intConstants[4];
        this.scoreboardTitle = Config.configStrings[Config.intConstants[5]];
        this.plugin = plugin;
        // Only the configuration object is kept here; its contents are replaced when load() reads
        // the file.
        this.config = plugin.getConfig();
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Base64-decodes s, then XORs each character with the key character at the same position
     * modulo the key length, so a 3-character key repeats every 3 characters. If the bytes-to-text
     * step throws, s itself is XORed as it stands.
     */
    private static String decodeBase64Xor(final String s, final String s2) {
        String s3 = s;
        try {
            s3 = new String(Base64.getDecoder().decode(s.getBytes("")), "");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // n and i both start at intConstants[5], which is 0, and advance together.
        int n = Config.intConstants[5];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = Config.intConstants[5]; isLessThan(i, length); ++i) {
            sb.append((char) (charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return sb.toString();
    }

    /**
     * Differs from decryptDes in using the whole digest as the key, with no cut to eight bytes,
     * and in using the cipher and key algorithm names given here instead of DES. Failures are also
     * printed and return null.
     */
    private static String decryptDesKeyed(final String s, final String s2) {
        String s3 = null;
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes("")), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Config.intConstants[7], secretKeySpec);
            s3 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(""))), "");
            return s3;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getStartCooldown() {
        return this.startCooldown;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public String getScoreboardTitle() {
        return this.scoreboardTitle;
    }

    /**
     * Appends configStrings[13] to the data folder path. When the file does not exist, only its
     * parent directories are created; the file itself is left for load() to open.
     */
    private void checkFile() {
        this.configFile = new File(this.plugin.getDataFolder() + Config.configStrings[Config.intConstants[17]]);
        if (isZero(this.configFile.exists() ? 1 : 0)) {
            this.configFile.getParentFile().mkdirs();
        }
    }

    public int getChestResetInterval() {
        return this.chestResetInterval;
    }

    /**
     * Entries 0 to 4 are the default numbers and entry 5 is zero. Entries 6 to 18 hold 1 to 14
     * without 10, because index 10 of configStrings is reached through entry 0. Entry 18, which is
     * 14, is the size of configStrings.
     */
    private static void initIntConstants() {
        Config.intConstants = new int[19];
        Config.intConstants[0] = 10;
        Config.intConstants[1] = 50;
        Config.intConstants[2] = 30;
        Config.intConstants[3] = 40;
        Config.intConstants[4] = 20;
        Config.intConstants[5] = 0;
        // String lengths give 1, 2 and 3.
        Config.intConstants[6] = " ".length();
        Config.intConstants[7] = "  ".length();
        Config.intConstants[8] = "   ".length();
        Config.intConstants[9] = 4;
        Config.intConstants[10] = 5;
        Config.intConstants[11] = 6;
        Config.intConstants[12] = 7;
        Config.intConstants[13] = 8;
        Config.intConstants[14] = 9;
        Config.intConstants[15] = 11;
        Config.intConstants[16] = 12;
        Config.intConstants[17] = 13;
        Config.intConstants[18] = 14;
    }

    public int getNeededPlayers() {
        return this.neededPlayers;
    }

    /**
     * Fills all 14 slots, indexes 0 to 13, each through one of the three helpers. A DES helper
     * that fails leaves null in its slot.
     */
    private static void initConfigStrings() {
        Config.configStrings = new String[Config.intConstants[18]];
        Config.configStrings[Config.intConstants[5]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[6]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[7]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[8]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[9]] = decodeBase64Xor("", "");
        Config.configStrings[Config.intConstants[10]] = decodeBase64Xor("", "");
        Config.configStrings[Config.intConstants[11]] = decodeBase64Xor("", "");
        Config.configStrings[Config.intConstants[12]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[13]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[14]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[0]] = decodeBase64Xor("", "");
        Config.configStrings[Config.intConstants[15]] = decodeBase64Xor("", "");
        Config.configStrings[Config.intConstants[16]] = decryptDes("", "");
        Config.configStrings[Config.intConstants[17]] = decryptDesKeyed("", "");
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    static {
        // Must run before initConfigStrings, which sizes and indexes its array from intConstants.
        initIntConstants();
        initConfigStrings();
    }
}
