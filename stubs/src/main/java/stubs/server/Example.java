// Stand-in for the Bukkit server API and the Minecraft server (not real ones): a short example that plays the server's part on standard input.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the in-memory server in the folder given, loads the plug-in and runs the lines read:
 * join NAME [op], NAME /COMMAND ARGS, NAME tp X Y Z, NAME sign L1|L2|L3|L4, NAME click, NAME die,
 * NAME quit, NAME show, block X Y Z, tick N, stop.
 */
public final class Example {

    private Example() {
    }

    /**
     * @param args the server's folder
     * @throws Exception when the plug-in can't be loaded or the input read
     */
    public static void main(String[] args) throws Exception {
        MemoryServer server = new MemoryServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.loadPlugin();
        Map<String, MemoryPlayer> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +");
            try {
                if (words[0].equals("join")) {
                    players.put(words[1], server.join(words[1], words.length > 2 && words[2].equals("op")));
                } else if (words[0].equals("tick")) {
                    server.tick(Integer.parseInt(words[1]));
                } else if (words[0].equals("block")) {
                    showBlock(server.getWorld("world").getBlockAt(Integer.parseInt(words[1]),
                            Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                } else if (!words[0].isEmpty()) {
                    act(server, players.get(words[0]), line.trim().substring(words[0].length()).trim(), words);
                }
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e);
            }
        }
        server.stop();
    }

    private static void act(MemoryServer server, MemoryPlayer player, String rest, String[] words) {
        if (player == null) {
            throw new IllegalArgumentException("no player " + words[0]);
        }
        if (rest.startsWith("/")) {
            server.dispatch(player, rest);
        } else if (words[1].equals("tp")) {
            player.teleport(new Location(server.getWorld("world"), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        } else if (words[1].equals("sign")) {
            server.placeSign(player, Arrays.copyOf((rest.substring(4).trim() + "|||").split("\\|", -1), 4));
        } else if (words[1].equals("click")) {
            server.click(player);
        } else if (words[1].equals("die")) {
            server.die(player);
        } else if (words[1].equals("quit")) {
            server.quit(player);
        } else if (words[1].equals("show")) {
            Location at = player.getLocation();
            System.out.println(player.getName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ()
                    + " in " + at.getWorld().getName() + ", " + player.getGameMode());
            showItems(player.getInventory());
        } else {
            throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private static void showBlock(Block block) {
        System.out.println(block.getType());
        BlockState state = block.getState();
        if (state instanceof Sign) {
            for (int i = 0; i < 4; i++) {
                System.out.println("  line " + i + ": " + ChatColor.stripColor(((Sign) state).getLine(i)));
            }
        } else if (state instanceof Chest) {
            showItems(((Chest) state).getBlockInventory());
        }
    }

    private static void showItems(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                StringBuilder text = new StringBuilder("  " + i + ": " + item.getType() + " x" + item.getAmount());
                item.getEnchantments().forEach((ench, level) -> text.append(' ').append(ench.getName()).append(' ').append(level));
                System.out.println(text);
            }
        }
    }
}
