/*
 * Handles a player command that takes a map name. It looks the map up through Royale.GET, sets
 * that map's spawn to the player's current location and saves the map configuration. The name,
 * syntax, permission and reply texts all come from a static string table, which is filled at class
 * load by decrypting or XOR-decoding Base64 literals. Every index into that table comes from a
 * second static int table, so each later call only reads the two tables.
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

public class SetLobbyCommand implements RoyaleCommand {
    /**
     * Holds the indices into stringConstants, plus that table's size and the DES key length;
     * initIntConstants fills it.
     */
    private static int[] intConstants;
    /**
     * Holds the messages and command metadata; an entry is null when its decryption threw.
     */
    private static String[] stringConstants;

    static {
        // This must run first, because initStringConstants sizes its array and picks every slot
        // from intConstants, and the decrypt helpers read the key length and cipher mode from it.
        initIntConstants();
        initStringConstants();
    }

    @Override
    public String name() {
        // Reads the table filled at class load, so it returns null if that entry failed to
        // decrypt.
        return stringConstants[intConstants[3]];
    }

    @Override
    public void run(Player player, String[] args) {
        // intConstants[0] is 1, so this branch handles a call with no arguments and only sends the
        // stored message.
        if (isLessThan(args.length, intConstants[0])) {
            player.sendMessage(Royale.GET.cmdPrefix + stringConstants[intConstants[1]]);
        } else {
            // The map name is read from args at intConstants[1]; the length check above only
            // guarantees one element, so that index must be 0 or this throws
            // ArrayIndexOutOfBoundsException.
            RoyaleMap map = Royale.GET.getMap(args[intConstants[1]]);
            if (isNull(map)) {
                player.sendMessage(Royale.GET.cmdPrefix + stringConstants[intConstants[0]]);
                return;
            }
            // Changes the map's spawn in memory before the save below, so the save sees the new
            // spawn.
            map.setSpawn(player.getLocation());
            player.sendMessage(Royale.GET.cmdPrefix + map.getName() + stringConstants[intConstants[2]]);
            // Passes the whole Royale.GET.maps collection to mapConfig.save, not just the map
            // changed here.
            Royale.GET.mapConfig.save(Royale.GET.maps);
            return;
        }
    }

    /**
     * Shared by run and the decodeXor loop.
     */
    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    @Override
    public String syntax() {
        return stringConstants[intConstants[4]];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    @Override
    public String permission() {
        return stringConstants[intConstants[5]];
    }

    private static void initStringConstants() {
        // The table size is intConstants[6]; each slot written below must be under it, or class
        // loading fails with an ExceptionInInitializerError.
        stringConstants = new String[intConstants[6]];
        // Each slot is filled by one of three decoders; the slot index, not the order of these
        // lines, decides which string name(), syntax(), permission() and run() read.
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[1]] = decodeXor("", "");
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[0]] = decryptDes("", "");
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[2]] = decryptBlowfish("", "");
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[3]] = decodeXor("", "");
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[4]] = decryptDes("", "");
        SetLobbyCommand.stringConstants[SetLobbyCommand.intConstants[5]] = decryptDes("", "");
    }

    /**
     * Builds the index table from string lengths and XOR expressions, so nothing here depends on
     * input.
     */
    private static void initIntConstants() {
        intConstants = new int[8];
        // String lengths give 1, 2 and 3 for slots 0, 2 and 3.
        SetLobbyCommand.intConstants[0] = " ".length();
        // -" ".length() is -1, and the & keeps only the bits set in both bracketed results.
        SetLobbyCommand.intConstants[1] = (0x30 ^ 0x2a ^ (0x55 ^ 0x49)) & (0x32 ^ 0x4a ^ (0xe4 ^ 0x9a) ^ -" ".length());
        SetLobbyCommand.intConstants[2] = "  ".length();
        SetLobbyCommand.intConstants[3] = "   ".length();
        SetLobbyCommand.intConstants[4] = 0xf ^ 0xb;
        SetLobbyCommand.intConstants[5] = 0x91 ^ 0xc2 ^ (0x1a ^ 0x4c);
        // Java binds + and - tighter than ^, so this XORs two sums rather than single terms.
        SetLobbyCommand.intConstants[6] = 45 + 144 - 31 + 5 ^ 62 + 153 - 214 + 164;
        SetLobbyCommand.intConstants[7] = 143 + 137 - 179 + 52 ^ 72 + 126 - 117 + 64;
    }

    /**
     * Base64-decodes the input and decrypts it with DES under a key made from a digest of keyText;
     * any failure is printed and yields null, which is then stored in the string table.
     */
    private static String decryptDes(final String encrypted, final String keyText) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to intConstants[7] bytes, which become
            // the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes("UTF-8")), SetLobbyCommand.intConstants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(SetLobbyCommand.intConstants[2], key);
            // The steps run in this order: text to UTF-8 bytes, Base64 decode, decrypt, then the
            // plaintext bytes back to a UTF-8 String.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(final String encrypted, final String keyText) {
        try {
            // Unlike decryptDes, this uses the whole digest as the Blowfish key, with no
            // truncation.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes("UTF-8")), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(SetLobbyCommand.intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(final String encoded, final String keyText) {
        String message;
        try {
            // The Base64 bytes are read as UTF-8 text first, so the XOR below works on the chars
            // of that text rather than on raw bytes.
            message = new String(Base64.getDecoder().decode(encoded.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            // If UTF-8 were unsupported, the still-encoded input would be XORed instead.
            message = encoded;
            "".length();
            if ("   ".length() <= " ".length()) {
                throw null;
            }
        }
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = keyText.toCharArray();
        int keyIndex = SetLobbyCommand.intConstants[1];
        final char[] chars = message.toCharArray();
        for (int length = chars.length, i = SetLobbyCommand.intConstants[1]; isLessThan(i, length); ++i) {
            // Each output char is one message char XORed with one key char, so the result has as
            // many chars as the decoded message.
            sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            "".length();
            if ("  ".length() != "  ".length()) {
                throw null;
            }
        }
        return sb.toString();
    }

}
