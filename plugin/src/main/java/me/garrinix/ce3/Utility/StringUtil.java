package me.garrinix.ce3.Utility;

import java.text.DecimalFormat;
import java.util.UUID;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Text formatting and the chat output of the plugin's lists.
 */
public class StringUtil {

    /**
     * The rank ladder: a player holds the highest rank whose level they have reached. The icons
     * are the rank numbers as roman numerals, each in its own colour.
     */
    static final int[] RANK_LEVEL = {1, 10, 25, 50, 100, 150, 200};
    static final ChatColor[] RANK_COLOR = {ChatColor.GRAY, ChatColor.WHITE, ChatColor.GREEN, ChatColor.AQUA,
            ChatColor.BLUE, ChatColor.LIGHT_PURPLE, ChatColor.GOLD};

    static String rankIcon(int rank) {
        return RANK_COLOR[rank] + "[" + roman(rank + 1, true) + "] ";
    }

    // Index into RANK_LEVEL of the rank held at this level.
    static int rankOf(int level) {
        int rank = 0;
        for (int i = 0; i < RANK_LEVEL.length; i++) {
            if (level >= RANK_LEVEL[i]) rank = i;
        }
        return rank;
    }

    /**
     * Puts the values into the template's numbered placeholders: {0} gets the first value, {1}
     * the second, and so on.
     */
    public static String fill_append(String template, String... values) {
        for (int i = 0; i < values.length; i++) {
            template = template.replace("{" + i + "}", values[i]);
        }
        return template;
    }

    /**
     * Pads the text with spaces to width characters, then adds padding more.
     */
    public static String append(String text, int width, int padding) {
        return append(text, width, padding, ' ');
    }

    /**
     * Pads the text with the fill character to width characters, then adds padding more; a text
     * longer than width gets only the padding. append("Level", 5, 4, '-') gives "Level----".
     */
    public static String append(String text, int width, int padding, char fill) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = text.length(); i < width; i++) builder.append(fill);
        for (int i = 0; i < padding; i++) builder.append(fill);
        return builder.toString();
    }

    /**
     * The length of the longest text.
     */
    public static int calculateMaxLength(String... texts) {
        int max = 0;
        for (String text : texts) max = Math.max(max, text.length());
        return max;
    }

    /**
     * A whole number with thousands separators: 12500.7 gives "12,501".
     */
    public static String format(double value) {
        return new DecimalFormat("#,###").format(value);
    }

    /**
     * Up to two decimals, with thousands separators: 1234.5 gives "1,234.5".
     */
    public static String format_decimal(double value) {
        return new DecimalFormat("#,###.##").format(value);
    }

    /**
     * The number as a roman numeral (every caller passes true); 0 stays "0".
     */
    public static String roman(int number, boolean roman) {
        if (number <= 0) return String.valueOf(number);
        final int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        final String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                builder.append(numerals[i]);
                number -= values[i];
            }
        }
        return builder.toString();
    }

    /**
     * A bar of 20 marks, green for the part done and grey for the rest.
     */
    public static String Progress(int current, int max) {
        int done = current * 20 / max;
        return "" + ChatColor.GREEN + "|".repeat(done) + ChatColor.GRAY + "|".repeat(20 - done);
    }

    /**
     * The console banner with this version and the newest one.
     */
    public static String ce_banner(String currentVersion, String latestVersion) {
        return "\n"
                + " +------------------------------+\n"
                + " |  Version : v" + currentVersion + "\n"
                + " |  Latest  : v" + latestVersion + "\n"
                + " +------------------------------+";
    }

    /**
     * Sends the message to every online player in the world.
     */
    public static void announce(World world, String message) {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (world.equals(player.getWorld())) player.sendMessage(message);
        }
    }

    /**
     * Tells an operator which parts of the plugin are held back while it is not bought.
     */
    public static void showAdvertise(Player player) {
        player.sendMessage(ChatColor.RED + "======================================");
        player.sendMessage("" + ChatColor.GOLD + ChatColor.BOLD + " " + LanguageData.get("PLUGIN_INFO_1"));
        player.sendMessage(ChatColor.YELLOW + " " + LanguageData.get("PROMPT_BUY_PLUGIN_1"));
        player.sendMessage(ChatColor.YELLOW + " " + LanguageData.get("PROMPT_BUY_PLUGIN_2"));
        player.sendMessage(ChatColor.RED + "======================================");
    }

    /**
     * Lists every shop with its type, where it stands and how far it is from the player.
     */
    public static void ShowLocations(Player player) {
        player.sendMessage(ChatColor.GOLD + "--- " + ChatColor.GREEN + LanguageData.get("EnchantmentShop") + ChatColor.GOLD + " ---");
        for (SHOP shop : DataHolder.getShopList()) {
            String location = shop.getLocation() != null ? " " + WorldUtility.convertToString(shop.getLocation(), player.getLocation()) : "";
            player.sendMessage(ChatColor.YELLOW + shop.getName() + ChatColor.GRAY + " (" + shop.getType() + ")" + ChatColor.AQUA + location);
        }
    }

    /**
     * Shows the rank ladder, each rank with the level it starts at, and marks the player's own.
     */
    public static void showRank(Player player) {
        CE_Player ce_player = CE_Utility.getPlayer(player);
        int own = ce_player != null ? rankOf(ce_player.getSkills().LEVEL) : -1;
        player.sendMessage("" + ChatColor.GREEN + ChatColor.BOLD + " --- [ " + ChatColor.GOLD + ChatColor.BOLD
                + LanguageData.get("Level") + ChatColor.GREEN + ChatColor.BOLD + " ] --- ");
        for (int i = 0; i < RANK_LEVEL.length; i++) {
            player.sendMessage(rankIcon(i) + ChatColor.GRAY + LanguageData.get("Level") + " " + RANK_LEVEL[i]
                    + (i == own ? ChatColor.YELLOW + " ◄" : ""));
        }
    }

    /**
     * Lists the allies to their owner: online allies in green, others in grey.
     */
    public static void showAllies(PlayerAlly allies) {
        Player player = Bukkit.getPlayer(UUID.fromString(allies.getUUID()));
        player.sendMessage(ChatColor.GOLD + "--- " + ChatColor.GREEN + "Allies" + ChatColor.GOLD + " ---");
        for (String uuid : allies.getUuids()) {
            OfflinePlayer ally = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
            String name = ally.getName() != null ? ally.getName() : uuid;
            player.sendMessage((Bukkit.getPlayer(UUID.fromString(uuid)) != null ? ChatColor.GREEN : ChatColor.GRAY) + " - " + name);
        }
    }
}
