/*
 * Implements a command that deletes a named map. run takes the map name from the first argument,
 * answers a missing argument or an unknown map with a message, and otherwise passes the map to
 * Royale.GET.removeMap. All reply text, plus the strings returned by syntax, name and permission,
 * comes from the static messages array. A static initializer fills that array through decodeXor,
 * decryptDes and decryptBlowfish, using indices and sizes from the constants array, which must be
 * filled first.
 */
package me.evrano.royale.impl.commands;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.evrano.royale.impl.Royale;
import me.evrano.royale.impl.map.RoyaleMap;

import org.bukkit.entity.Player;

/**
 * RemoveCommand
 * <p>
 * implementation for the remove command.
 */
public class RemoveCommand implements RoyaleCommand {


    @Override
    public String syntax() {
        // constants[4] is 4, so this reads the same slot as messages[4]; name and permission read
        // slots 3 and 5 directly.
        return messages[constants[4]];
    }

    @Override
    public String name() {
        return messages[3];
    }

    @Override
    public String permission() {
        return messages[5];
    }

    @Override
    public void run(Player player, String[] args) {
        // constants[0] is 1, so a bare command with zero arguments gets messages[0] and returns
        // before args[0] is read.
        if (args.length < constants[0]) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[1]]);
            return;
        }
        // The map name is always args[0] (constants[1] is 0); any further arguments are ignored.
        RoyaleMap map = Royale.GET.getMap(args[constants[1]]);
        if (isNull(map)) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[0]]);
            return;
        }

        Royale.GET.removeMap(map);
        // The confirmation from messages[2] is sent only after removeMap returns.
        player.sendMessage(Royale.GET.cmdPrefix + messages[constants[2]]);
    }

    /**
     * constants
     * <p>
     * An array of integer values used as
     * indices and sizes.
     */
    private static int[] constants;
    /**
     * messages
     * <p>
     * initMessages() must be called before this array can be used!
     */
    private static String[] messages;



    static {
        // initConstants must run first: initMessages sizes its array with constants[6] and indexes
        // it with the other entries, and the decoders read constants[1] and constants[7].
        initConstants();
        initMessages();
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = " ".length();
        constants[1] = 0;
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5;
        // The ^ here is bitwise XOR, not a power: 1010 ^ 1100 = 0110, which is 6, so messages gets
        // exactly enough slots for indices 0 through 5.
        constants[6] = 10 ^ 12;
        constants[7] = 8;
    }

    private static void initMessages() {
        messages = new String[constants[6]];
        messages[constants[1]] = decryptBlowfish("", "");
        messages[constants[0]] = decodeXor("", "");
        messages[constants[2]] = decodeXor("", "");
        messages[constants[3]] = decryptDes("", "");
        messages[constants[4]] = decodeXor("", "");
        messages[constants[5]] = decryptBlowfish("", "");
    }



    /**
     * Base64-decodes s as UTF-8, then XORs each character with the key character at the same
     * position modulo the key length, so the key repeats; with a 3-character key, character 4 uses
     * key character 1. If the charset lookup throws, s is XORed as given.
     */
    private static String decodeXor(String s, String k) {
        try {
            s = new String(Base64.getDecoder().decode(s.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        char[] kCharArray = k.toCharArray();
        int kIndex = constants[1];
        char[] sCharArray = s.toCharArray();
        int length = sCharArray.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char ch = sCharArray[i];
            char encoded = (char) (ch ^ kCharArray[kIndex % kCharArray.length]);
            sb.append(encoded);
            kIndex++;
            i++;
        }
        return sb.toString();
    }

    /**
     * Hashes the key, keeps the first constants[7] = 8 digest bytes as the DES key and decrypts
     * the Base64-decoded text. Any exception is printed and yields null for that messages slot.
     */
    private static String decryptDes(String text, String key) {
        try {
            byte[] digested = MessageDigest.getInstance("").digest(key.getBytes("UTF-8"));
            SecretKeySpec secret_key = new SecretKeySpec(Arrays.copyOf(digested, constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secret_key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same steps as decryptDes, but passes the whole digest as the Blowfish key, since
     * Blowfish accepts variable-length keys.
     */
    private static String decryptBlowfish(String text, String key) {
        try {
            byte[] digested = MessageDigest.getInstance("").digest(key.getBytes("UTF-8"));
            SecretKeySpec secret_key = new SecretKeySpec(digested, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secret_key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Null test that run uses to detect an unknown map name.
     */
    private static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Strict less-than that serves as the loop bound in decodeXor.
     */
    private static boolean isLess(int a1, int a2) {
        return a1 < a2;
    }

}
