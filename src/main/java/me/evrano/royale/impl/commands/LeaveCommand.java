/*
 * Removes the player from every royale map they are playing in and sends one message per map they
 * leave. As in the other commands, the static block builds a numbers table first and then a
 * four-entry strings table from it, and name, syntax, permission and the leave message all read
 * from that table. The table entries come from XOR, DES and Blowfish helpers that each
 * Base64-decode their input first.
 */
package me.evrano.royale.impl.commands;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.entity.Player;

/**
 * A command implementation for leaving a royale
 * map
 *
 * @see RoyaleCommand
 */
public class LeaveCommand implements RoyaleCommand {

    // string table, decrypted when the class is loaded
    private static String[] strings;
    /**
     * Holds the slots into strings, the table length (numbers[4]), the cipher mode (numbers[2])
     * and the DES key length (numbers[5]).
     */
    private static int[] numbers;

    static {
        // numbers must exist before initStrings, because initStrings reads its size and slots from
        // it.
        initNumbers();
        initStrings();
    }

    private static void initNumbers() {
        numbers = new int[6];
        numbers[0] = " ".length();
        numbers[1] = (0x65 ^ 0x2c) & ~(0xf1 ^ 0xb8);
        numbers[2] = "  ".length();
        numbers[3] = "   ".length();
        numbers[4] = 0x83 ^ 0x87;
        numbers[5] = 0x17 ^ 0x13 ^ (0x87 ^ 0x8b);
    }

    @Override
    public String syntax() {
        return strings[numbers[2]];
    }

    private static void initStrings() {
        // The array has numbers[4] entries, and the four lines below fill the slots numbers[0] to
        // numbers[3].
        strings = new String[numbers[4]];
        strings[numbers[1]] = decryptBlowfish("", "");
        strings[numbers[0]] = decryptBlowfish("", "");
        strings[numbers[2]] = decryptXor("", "");
        strings[numbers[3]] = decryptDes("", "");
    }

    /**
     * run when the player runs the command
     * loop through the maps list and if
     * the player is playing then make them
     * leave and send them a message.
     *
     * @param p    the player who is running the
     *             command
     * @param args the command arguments each word
     *             is an element in an array.
     */
    @Override
    public void run(Player p, String[] args) {
        // The loop does not stop at the first match. A player in several maps leaves each one and
        // gets a message for each, and a player in none gets no reply at all.
        Iterator<RoyaleMap> iterator = Royale.GET.maps.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            RoyaleMap royaleMap = iterator.next();
            if (isNonZero(royaleMap.isPlaying(p) ? 1 : 0)) {
                // numbers[0] is " ".length(), which is 1, so the flag passed to leave is always
                // true.
                royaleMap.leave(p, numbers[0] != 0);
                // The message is the table entry followed by the map's name.
                p.sendMessage(Royale.GET.cmdPrefix + strings[numbers[1]] + royaleMap.getName());
            }
        }
    }

    private static boolean isLessThan(int arg1, int arg2) {
        return arg1 < arg2;
    }

    /**
     * @return the permission required for the command
     */
    @Override
    public String permission() {
        return strings[numbers[3]];
    }

    private static String decryptBlowfish(final String text, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            // numbers[2] is 2, which is Cipher.DECRYPT_MODE. Any exception prints its trace and
            // returns null for that entry.
            instance.init(numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * @return the name of the command
     */
    @Override
    public String name() {
        return strings[numbers[0]];
    }

    private static boolean isNonZero(int b) {
        return b != 0;
    }

    private static String decryptDes(final String text, final String key) {
        try {
            // The digest is cut or padded to numbers[5] bytes to form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), numbers[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * If the Base64 decode throws, the undecoded text goes on to the XOR loop.
     */
    private static String decryptXor(String text, String key) {
        try {
            text = new String(Base64.getDecoder().decode(text.getBytes("UTF-8")), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = numbers[1];
        final char[] charArray2 = text.toCharArray();
        // n starts at the same value as i and rises with it, so each char is XORed with key[i %
        // key length]. For example, with a 3-char key, char 4 uses key[1].
        for (int length = charArray2.length, i = numbers[1]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
        }
        return sb.toString();
    }

}
