/*
 * Adds a chest spot to a named royale map at the player's current location, then saves every map
 * through the map config. When the class loads, the static block fills the numbers table and then
 * the strings table, and the strings table takes both its size and its slots from numbers. run,
 * name, syntax and permission read their messages and labels from that table. Each table entry
 * comes from one of three private helpers: a Base64-and-XOR routine, a DES routine or a Blowfish
 * routine.
 */
package me.evrano.royale.impl.commands;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.RandomChest;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.entity.Player;

public class AddChestCommand implements RoyaleCommand {

    // string table, decrypted when the class is loaded
    private static String[] strings;
    /**
     * Small ints used as slots in strings, as the length of strings, as the cipher mode and as the
     * DES key length, so it must be filled before strings.
     */
    private static int[] numbers;

    static {
        // This order is required: initStrings sizes and indexes its array from numbers, so running
        // it first would read a null array.
        initNumbers();
        initStrings();
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Override
    public void run(Player p, String[] args) {
        // numbers[0] is " ".length(), which is 1. So with no arguments at all, the player gets a
        // table message and the method returns before args is indexed.
        if (isLessThan(args.length, numbers[0])) {
            p.sendMessage(Royale.GET.cmdPrefix + strings[numbers[1]]);
            return;
        }
        RoyaleMap map = Royale.GET.getMap(args[numbers[1]]);
        // An unknown map name gives null here, and the method replies and stops without adding
        // anything.
        if (isNull(map)) {
            p.sendMessage(Royale.GET.cmdPrefix + strings[numbers[0]]);
            return;
        }
        // The chest goes into the list that the map returns, so the map held by Royale holds the
        // new chest before the save.
        map.getChests().add(new RandomChest(p.getLocation()));
        p.sendMessage(Royale.GET.cmdPrefix + strings[numbers[2]]);
        // The whole map list is written, not only the map that changed.
        Royale.GET.mapConfig.save(Royale.GET.maps);
    }

    private static void initStrings() {
        // The array length is numbers[6], and six entries are assigned below, at slots numbers[0]
        // to numbers[5].
        strings = new String[numbers[6]];
        strings[numbers[1]] = decryptBlowfish("", "");
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[2]] = decryptXor("", "");
        strings[numbers[3]] = decryptXor("", "");
        strings[numbers[4]] = decryptDes("", "");
        strings[numbers[5]] = decryptBlowfish("", "");
    }

    private static void initNumbers() {
        numbers = new int[8];
        numbers[0] = " ".length();
        numbers[1] = (0x53 ^ 0x40) & ~(0x9b ^ 0x88);
        numbers[2] = "  ".length();
        numbers[3] = "   ".length();
        numbers[4] = 0x6c ^ 0x68;
        numbers[5] = 153 + 21 - 13 + 3 ^ 30 + 13 - 29 + 147;
        numbers[6] = 0xa5 ^ 0xb9 ^ (0x20 ^ 0x3a);
        numbers[7] = 22 + 92 - 102 + 160 ^ 145 + 122 - 130 + 27;
    }

    private static boolean isLessThan(int arg1, int arg2) {
        return arg1 < arg2;
    }

    @Override
    public String permission() {
        return strings[numbers[5]];
    }

    /**
     * Base64-decodes text as UTF-8, then XORs each char with a key char, cycling through the key
     * by n % key length. If the decode fails, the undecoded text is XORed instead.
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
        for (int length = charArray2.length, i = numbers[1]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
        }
        return sb.toString();
    }

    @Override public String name() {
        return strings[numbers[3]];
    }

    @Override public String syntax() {
        return strings[numbers[4]];
    }

    private static String decryptDes(final String text, final String key) {
        try {
            // The UTF-8 key is hashed, and Arrays.copyOf cuts or pads the digest to numbers[7]
            // bytes for the DES key. numbers[2] is 2, which is Cipher.DECRYPT_MODE. Any failure
            // prints the trace and returns null, which leaves a null table entry.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), numbers[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptBlowfish(final String text, final String key) {
        try {
            // Unlike the DES helper, this uses the whole digest as the Blowfish key, with no cut
            // to a set length.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
