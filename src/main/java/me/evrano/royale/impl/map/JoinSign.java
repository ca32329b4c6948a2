/*
 * Keeps the first two lines of a sign in step with a RoyaleMap by running a repeating synchronous
 * Bukkit task from construction until cancel stops it with the stored task id. One line shows the
 * map name between fixed texts; the other shows the map's state or its player count. The fixed
 * texts come from a static table that is decrypted once at class load. Entries of an int table
 * give every line index, table slot and cipher setting.
 */
package me.evrano.royale.impl.map;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.impl.Royale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;

public class JoinSign {

    /**
     * Only read through getMap; the refresh task uses the constructor argument, not this field.
     */
    private RoyaleMap map;
    private Location location;
    /**
     * Holds the id returned by scheduleSyncRepeatingTask; cancel needs it to stop the refresh.
     */
    private int taskId;
    private static String[] strings;
    private static int[] ints;

    static {
        // ints must be built first, because initStringConstants and both decrypt helpers read it.
        initIntConstants();
        initStringConstants();
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public RoyaleMap getMap() {
        return this.map;
    }

    private static void initStringConstants() {
        // ints[8] is both the table size here and the DES key length in decryptDes.
        strings = new String[ints[8]];
        JoinSign.strings[ints[0]] = decryptDes("", "");
        JoinSign.strings[ints[1]] = decryptBlowfish("", "");
        JoinSign.strings[ints[2]] = decryptBlowfish("", "igerM");
        JoinSign.strings[ints[3]] = decryptDes("", "");
        JoinSign.strings[ints[4]] = decryptDes("", "");
        JoinSign.strings[ints[5]] = decryptBlowfish("", "");
        JoinSign.strings[ints[6]] = decryptDes("", "");
        JoinSign.strings[ints[7]] = decryptDes("", "");
    }

    private static String decryptDes(final String encrypted, final String keyText) {
        try {
            // The digest is cut or zero-padded to ints[8] bytes before it becomes the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes("UTF-8")), JoinSign.ints[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE, so both helpers only decrypt.
            cipher.init(JoinSign.ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // The null is stored in strings and shows as "null" wherever it is concatenated into a
            // sign line.
            return null;
        }
    }

    private static String decryptBlowfish(final String encrypted, final String keyText) {
        try {
            // The full digest is the Blowfish key, with no truncation.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes("UTF-8")), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(JoinSign.ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Called with a boolean turned into 1 or 0, so it tests for false.
     */
    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static void initIntConstants() {
        ints = new int[9];
        JoinSign.ints[0] = (0x78 ^ 0x60) & ~(0x2c ^ 0x34);
        // ints[1] is 1 and ints[2] is 2; they give the sign's second line, the update flag and the
        // cipher mode.
        JoinSign.ints[1] = " ".length();
        JoinSign.ints[2] = "  ".length();
        JoinSign.ints[3] = "   ".length();
        JoinSign.ints[4] = 0x79 ^ 0x7d;
        JoinSign.ints[5] = (125 + 167 - 182 + 89 ^ 182 + 159 - 149 + 2);
        JoinSign.ints[6] = 0x8b ^ 0xa0 ^ (0x79 ^ 0x54);
        JoinSign.ints[7] = 0x56 ^ 0x51;
        JoinSign.ints[8] = 0x81 ^ 0x89;
    }

    public Location getLocation() {
        return this.location;
    }

    /**
     * Stores the location and map and starts the refresh task at once; the sign is not kept in a
     * field and is only captured by the task.
     */
    public JoinSign(final Sign sign, final Location location, final RoyaleMap map) {
        this.location = location;
        this.map = map;
        // Refresh the sign text with the map's current state
        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Royale.GET.plugin, () -> {
            // Line ints[0] is rebuilt on every run from the current map name between two fixed
            // texts.
            sign.setLine(ints[0], ChatColor.DARK_GRAY + strings[ints[0]] + ChatColor.RED + map.getName() + ChatColor.DARK_GRAY + strings[ints[1]]);
            String line = null;
            // The checks run in this order, so a map that is not set up shows that state even if
            // it is started or resetting; only a set-up map that is neither started nor resetting
            // shows a count.
            if (isZero(map.isSetup() ? 1 : 0)) {
                line = ChatColor.DARK_RED + strings[ints[2]];
                "".length();
                if (" ".length() >= "   ".length()) {
                    throw null;
                }
            } else if (isNonZero(map.isStarted() ? 1 : 0)) {
                line = ChatColor.DARK_GREEN + strings[ints[3]];
                "".length();
                if (-" ".length() < -" ".length()) {
                    throw null;
                }
            } else if (isNonZero(map.isResetting() ? 1 : 0)) {
                line = ChatColor.RED + strings[ints[4]];
                "".length();
                if ("  ".length() != "  ".length()) {
                    throw null;
                }
            } else {
                final StringBuilder sb = new StringBuilder().append(strings[ints[5]]).append(ChatColor.GRAY);
                // When getPlayers() returns null, the fixed text at strings[ints[6]] replaces the
                // count; otherwise the list size is used. For example, 3 players on a map with a
                // maximum of 8 gives the prefix, then 3, the separator text and 8.
                final Object playerCount = (isNull(map.getPlayers())) ? strings[ints[6]] : map.getPlayers().size();
                line = sb.append(playerCount).append(strings[ints[7]]).append(map.getMaxPlayers()).toString();
            }
            // ints[1] is 1, the sign's second line.
            sign.setLine(ints[1], line);
            // ints[1] != 0 is true, so update(true) forces the state to be written even if the
            // block type changed.
            sign.update(ints[1] != 0);
        }, 0L, 0L);
    }

    /**
     * Paired with the 1/0 conversions in the task to test for true.
     */
    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    /**
     * Stops refreshing the sign, once its map is discarded.
     */
    public void cancel() {
        // After this the sign keeps whatever text the last run wrote.
        Bukkit.getScheduler().cancelTask(taskId);
    }

}
