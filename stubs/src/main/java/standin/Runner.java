// Stand-in for the game server: the runner, a host that loads one plugin jar and plays input lines against it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Usage: java -cp &lt;stubs jar + deps&gt; standin.Runner &lt;plugin jar&gt; &lt;pluginsFolder&gt; &lt;Name&gt; [Name...]
 * <p>
 * Loads and enables the plugin, lets the named players join (the first one an operator), then reads lines from
 * standard input: {@code [Name:] /command args}, {@code [Name:] click <slot>}, {@code [Name:] chat <text>} (5 ticks
 * pass after each) and {@code tick <n>}. Prints every message a player receives as {@code [Name] text} and every
 * inventory that opens with its filled slots. At end of input disables the plugin and exits.
 */
public final class Runner {
    private Runner() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: standin.Runner <plugin jar> <pluginsFolder> <Name> [Name...]");
            System.exit(2);
        }
        StandinServer server = StandinServer.reset(new File(args[1]));
        server.setObserver(new StandinServer.Observer() {
            @Override
            public void message(StandinPlayer player, String text) {
                System.out.println("[" + player.getName() + "] " + strip(text));
            }

            @Override
            public void opened(StandinPlayer player, Inventory inventory) {
                printInventory(player, inventory);
            }
        });
        Plugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
        server.getPluginManager().enablePlugin(plugin);
        List<StandinPlayer> players = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            players.add(server.join(args[i], i == 2));
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                play(server, players, line);
            } catch (NumberFormatException ex) {
                System.err.println("Not a number in: " + line);
            }
        }
        server.getPluginManager().disablePlugin(plugin);
        System.out.flush();
        System.exit(0);
    }

    /** Plays one input line. */
    static void play(StandinServer server, List<StandinPlayer> players, String line) {
        if (line.startsWith("tick ")) {
            server.tick(Integer.parseInt(line.substring(5).strip()));
            return;
        }
        StandinPlayer player = players.get(0);
        int colon = line.indexOf(':');
        if (!line.startsWith("/") && colon > 0 && line.substring(0, colon).indexOf(' ') < 0) {
            player = server.getPlayerExact(line.substring(0, colon));
            if (player == null) {
                System.err.println("No such player online: " + line.substring(0, colon));
                return;
            }
            line = line.substring(colon + 1).strip();
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(player, line.substring(1));
        } else if (line.startsWith("click ")) {
            click(server, player, Integer.parseInt(line.substring(6).strip()));
        } else if (line.startsWith("chat ")) {
            chat(server, player, line.substring(5));
        } else {
            System.err.println("Unknown input line: " + line);
            return;
        }
        server.tick(5);
    }

    /**
     * A left click on a raw slot of the player's view: slots below the open inventory's size are in it, the next 27
     * are the player's storage (9-35), the 9 after that the hotbar (0-8). With nothing open, the slot is one of the
     * player's own inventory.
     */
    static void click(StandinServer server, StandinPlayer player, int rawSlot) {
        Inventory top = player.getOpenInventoryTop();
        Inventory view = top != null ? top : player.getInventory();
        Inventory clicked = view;
        int index = rawSlot;
        if (top != null && rawSlot >= top.getSize()) {
            int below = rawSlot - top.getSize();
            clicked = player.getInventory();
            index = below < 27 ? below + 9 : below - 27;
            if (below >= 36) {
                clicked = null;
            }
        }
        if (rawSlot < 0 || (clicked != null && index >= clicked.getSize())) {
            clicked = null;
        }
        ItemStack current = clicked == null ? null : clicked.getItem(index);
        server.getPluginManager().callEvent(new InventoryClickEvent(player, view, clicked, rawSlot, ClickType.LEFT, current));
    }

    /** AsyncPlayerChatEvent; unless cancelled, "<Name> message" goes to every online player. */
    static void chat(StandinServer server, StandinPlayer player, String text) {
        AsyncPlayerChatEvent event = server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, text));
        if (!event.isCancelled()) {
            String formatted = "<" + player.getName() + "> " + event.getMessage();
            for (var online : server.getOnlinePlayers()) {
                online.sendMessage(formatted);
            }
        }
    }

    static void printInventory(StandinPlayer player, Inventory inventory) {
        String title = inventory instanceof StandinInventory s ? s.getTitle() : String.valueOf(inventory.getType());
        System.out.println("[" + player.getName() + "] opened \"" + strip(title) + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getType().isAir()) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            String name = meta == null || meta.getDisplayName() == null ? "" : strip(meta.getDisplayName());
            System.out.println("  " + slot + ": " + item.getType() + " x" + item.getAmount() + " \"" + name + "\"");
        }
    }

    /** The text without colour codes. */
    static String strip(String text) {
        return text == null ? "" : text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", "");
    }
}
