/*
 * Shows the player every loaded map: a header with the map count, a divider, one line per map and
 * a closing divider. Each map line takes its name colour and its ready or not-ready status from
 * isSetup. If the map list is null or empty, the player gets a single prefixed message instead.
 * When the class loads, the numbers table is built first, and then an eleven-entry strings table
 * is filled from the XOR, DES and keyed-cipher helpers.
 */
package me.evrano.royale.impl.commands;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * A runnable implementation of royale command
 * that simply prints all the maps that the server
 * has including their ready status.
 *
 * @see RoyaleCommand
 */
public class ListCommand implements RoyaleCommand {

    // string table, decrypted when the class is loaded
    private static String[] strings;
    /**
     * Slots numbers[0] to numbers[10] index strings, and numbers[11] is its length. numbers[2] is
     * the cipher mode, and numbers[8] is both the DES key length and the slot that name() returns.
     */
    private static int[] numbers;

    static {
        // initStrings depends on numbers for the array length and for every slot, so it has to run
        // second.
        initNumbers();
        initStrings();
    }

    private static boolean isNonZero(int g) {
        return g != 0;
    }

    private static void initNumbers() {
        numbers = new int[12];
        numbers[0] = (0x39 ^ 0x70) & ~(0x7c ^ 0x35);
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
        numbers[3] = "   ".length();
        numbers[4] = 0x3f ^ 0x3b;
        numbers[5] = 0xc1 ^ 0xc4;
        numbers[6] = 0x2d ^ 0x2b;
        numbers[7] = 0x14 ^ 0x13;
        numbers[8] = 0x73 ^ 0x26 ^ (0xca ^ 0x97);
        numbers[9] = 96 + 145 - 156 + 66 ^ 81 + 60 - 21 + 38;
        numbers[10] = 0x81 ^ 0x8b;
        numbers[11] = 0xe ^ 5;
    }

    @Override
    public String syntax() {
        return strings[numbers[9]];
    }

    private static void initStrings() {
        // The array length is numbers[11], and the eleven assignments below use slots numbers[0]
        // to numbers[10].
        strings = new String[numbers[11]];
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[1]] = decryptXor("", "");
        strings[numbers[2]] = decryptKeyed("", "");
        strings[numbers[3]] = decryptKeyed("", "");
        strings[numbers[4]] = decryptKeyed("", "");
        strings[numbers[5]] = decryptDes("", "");
        strings[numbers[6]] = decryptDes("", "");
        strings[numbers[7]] = decryptXor("", "");
        strings[numbers[8]] = decryptXor("", "");
        strings[numbers[9]] = decryptDes("", "");
        strings[numbers[10]] = decryptXor("", "");
    }

    @Override
    public String permission() {
        return strings[numbers[10]];
    }

    private static String decryptXor(String text, String key) {
        try {
            // The charset names for both the byte conversion and the String construction come from
            // literals, unlike the UTF-8 used in the other command classes.
            text = new String(Base64.getDecoder().decode(text.getBytes("")), "");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = numbers[0];
        final char[] charArray2 = text.toCharArray();
        // The key index n starts equal to i and rises with it, so char i is XORed with key[i % key
        // length].
        for (int length = charArray2.length, i = numbers[0]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
        }
        return sb.toString();
    }

    private static String decryptKeyed(final String text, final String key) {
        try {
            // This follows the same steps as decryptDes, except that the digest, key algorithm and
            // cipher are named by literals and the whole digest is used as the key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes("")), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(""))), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(final String text, final String key) {
        try {
            // Arrays.copyOf cuts or pads the digest to numbers[8] bytes for the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("")), numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(numbers[2], secretKeySpec);
            // If anything fails, the trace is printed and null is returned, which becomes that
            // table entry.
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes(""))), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNotNull(final Object p) {
        return p != null;
    }

    @Override
    public String name() {
        return strings[numbers[8]];
    }

    private static boolean isLessThan(int arg1, int arg2) {
        return arg1 < arg2;
    }

    /**
     * Run server side when a player executes the command
     *
     * @param p    the player who run's the command
     * @param args the command args
     */
    @Override
    public void run(Player p, String[] args) {
        final List<RoyaleMap> maps = Royale.GET.maps;
        // Only a non-null, non-empty list takes the listing path. Both null and empty fall through
        // to the single message at the end.
        if (isNotNull(maps) && !isNonZero(maps.isEmpty() ? 1 : 0)) {
            // Both status strings are built once and reused for every map line.
            final String readyStatus = ChatColor.GREEN + strings[numbers[1]] + ChatColor.GRAY;
            final String notReadyStatus = ChatColor.RED + strings[numbers[2]] + ChatColor.GRAY;
            // The header is table entry, count, table entry. With three maps, the number 3 sits
            // between strings[numbers[3]] and strings[numbers[4]].
            p.sendMessage(ChatColor.GRAY + strings[numbers[3]] + maps.size() + strings[numbers[4]]);
            p.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + strings[numbers[5]]);
            for (final RoyaleMap map : maps) {
                // isSetup is checked twice: once for the name colour and once to pick the status
                // text. So a map that is set up shows a green name and the green ready status.
                p.sendMessage(new StringBuilder().append(isNonZero(map.isSetup() ? 1 : 0) ? ChatColor.GREEN : ChatColor.RED).append(map.getName()).append(strings[numbers[6]]).append(isNonZero(map.isSetup() ? 1 : 0) ? readyStatus : notReadyStatus).toString());
            }
            p.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + strings[numbers[7]]);
            // This return stops the fallback message from also being sent after a listing.
            return;
        }
        // This is reached only when the map list is null or empty.
        p.sendMessage(Royale.GET.cmdPrefix + strings[numbers[0]]);
    }

}
