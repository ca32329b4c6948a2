/*
 * Implements a command that resizes and recenters a map's world border. run needs a map name and a
 * numeric size. It looks the map up through Royale.GET, applies the size at once, centers the
 * border on the block the player stands in, reports the new size and then saves the map
 * configuration. Each failure path sends one message and returns before anything changes. Replies
 * and the syntax, name and permission strings come from messages, filled at class load after the
 * constants that index it.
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

import org.bukkit.Location;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;

public class SetBorderCommand implements RoyaleCommand {

    @Override
    public String syntax() {
        return messages[7];
    }

    @Override
    public void run(Player player, String[] args) {
        // Since constants[0] is 1, zero arguments send messages[0] and exactly one argument (a map
        // but no size) sends messages[1], so the rest of run always has args[0] and args[1].
        if (args.length < constants[0]) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[1]]);
            return;
        } else if (isEqual(args.length, constants[0])) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[0]]);
            return;
        }
        RoyaleMap map = Royale.GET.getMap(args[constants[1]]);
        if (isNull(map)) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[2]]);
            return;
        }
        double size;
        try {
            // The size is args[1]; any parse exception, not only NumberFormatException, is
            // answered with messages[3]. Input such as 1e3 parses as 1000.0.
            size = Double.valueOf(args[constants[0]]);
        } catch (Exception e) {
            player.sendMessage(Royale.GET.cmdPrefix + messages[constants[3]]);
            return;
        }
        // The border belongs to the map's world, which need not be the player's world; only the
        // player's coordinates are reused.
        WorldBorder border = map.getWorld().getWorldBorder();
        // A duration of 0 applies the new size at once instead of changing it over time.
        border.setSize(size, 0L);
        Location loc = player.getLocation();
        // Adding 0.5 to the block X and Z centers the border in the middle of the player's block,
        // e.g. x = -3.7 floors to block -4 and gives -3.5; a world border centers on X and Z only.
        border.setCenter(new Location(map.getWorld(), loc.getBlockX() + 0.5, loc.getBlockY(), loc.getBlockZ() + 0.5));
        // The parsed double is concatenated between messages[4] and messages[5], so a size of 50
        // is shown as 50.0.
        player.sendMessage(Royale.GET.cmdPrefix + messages[constants[4]] + size + messages[constants[5]]);
        // Saving comes last, after the border size and center have been applied.
        Royale.GET.mapConfig.save(Royale.GET.maps);
    }


    private static int[] constants;
    private static String[] messages;

    static {
        initConstants();
        initMessages();
    }

    private static void initConstants() {
        // Ten entries. constants[9] = 9 sizes messages for indices 0 through 8, and constants[8] =
        // 8 is the DES key length.
        constants = new int[10];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
    }

    private static void initMessages() {
        messages = new String[constants[9]];
        messages[constants[1]] = decodeXor("", "");
        messages[constants[0]] = decryptDes("", "");
        messages[constants[2]] = decryptDes("", "");
        messages[constants[3]] = decryptDes("", "");
        messages[constants[4]] = decodeXor("", "");
        messages[constants[5]] = decodeXor("", "");
        messages[constants[6]] = decryptDes("", "");
        messages[constants[7]] = decodeXor("", "");
        messages[constants[8]] = decryptDes("", "");
    }

    /**
     * Base64-decodes s, then XORs it character by character with k, restarting k from its first
     * character each time it runs out; if an encoding exception occurs, s is XORed as given.
     */
    private static String decodeXor(String s, String k) {
        try {
            s = new String(Base64.getDecoder().decode(s.getBytes("")), "");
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
     * Uses the first constants[8] = 8 digest bytes as the DES key; any failure is printed and
     * returns null for that messages slot.
     */
    private static String decryptDes(String text, String key) {
        try {
            byte[] digested = MessageDigest.getInstance("").digest(key.getBytes(""));
            SecretKeySpec secret_key = new SecretKeySpec(Arrays.copyOf(digested, constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secret_key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(""))), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String name() {
        // name, syntax and permission read slots 6, 7 and 8 directly, apart from the slots 0 to 5
        // that run uses.
        return messages[6];
    }

    @Override
    public String permission() {
        return messages[8];
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isLess(int a1, int a2) {
        return a1 < a2;
    }

    /**
     * Exact equality, used by run to single out the one-argument case.
     */
    private static boolean isEqual(int a1, int a2) {
        return a1 == a2;
    }

}
