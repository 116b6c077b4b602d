/*
 * Supplies tab completions for the same command, filtered case-insensitively by prefix. The first
 * word comes from a fixed list that is gated by permission. The second and third words depend on
 * the first: subcommand names, shop types, stored shop names, online players, ally names or quest
 * IDs. Completions are given only to players, and the returned list is empty when nothing matches.
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Interfaces.Quest;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CE_CommandTab implements TabCompleter {

    /**
     * Kept on the instance and filled once, so every later call reuses the same six entries.
     */
    List<String> arguments = new ArrayList<>();

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {


        // Runs only on the first call, while the list is still empty.
        if (arguments.size() == 0) {
            arguments.add("Skills");
            arguments.add("Shop");
            arguments.add("Rank");
            arguments.add("Allies");
            arguments.add("Info");
            arguments.add("Tutorial");
        }

        List<String> result = new ArrayList<>();


        if (sender instanceof Player) {

            if (args.length == 1) {

                // All six entries are in the excluded-name set, so each one needs
                // customenchants.ce and must start with the typed text. For example "sh" yields
                // "Shop".
                for (String argument : arguments) {
                    //Checks permissions
                    if (argument.toLowerCase().startsWith(args[0].toLowerCase())
                            && ((!argument.equalsIgnoreCase("skills") && !argument.equalsIgnoreCase("info") && !argument.equalsIgnoreCase("shop") && !argument.equalsIgnoreCase("rank") && !argument.equalsIgnoreCase("allies") && !argument.equalsIgnoreCase("tutorial") && !argument.equalsIgnoreCase("quest")) || sender.hasPermission("customenchants.ce"))
                            && (!argument.equalsIgnoreCase("quest") || sender.hasPermission("customenchants.admin"))) {
                        result.add(argument);
                    }
                }

            }

        }

        if (sender instanceof Player) {

            if (args.length == 2) {

                if (args[0].equalsIgnoreCase("allies")) {

                    // The ally subcommands are offered to any player. The shop and quest
                    // subcommands below need customenchants.admin.
                    for (String argument : List.of("Add", "Remove")) {
                        if (argument.toLowerCase().startsWith(args[1].toLowerCase())) {
                            result.add(argument);
                        }
                    }

                }

                if (args[0].equalsIgnoreCase("shop") && sender.hasPermission("customenchants.admin")) {

                    for (String argument : List.of("Add", "Remove")) {
                        if (argument.toLowerCase().startsWith(args[1].toLowerCase())) {
                            result.add(argument);
                        }
                    }

                }

                if (args[0].equalsIgnoreCase("quest") && sender.hasPermission("customenchants.admin")) {

                    for (String argument : List.of("Add", "Remove", "List")) {
                        if (argument.toLowerCase().startsWith(args[1].toLowerCase())) {
                            result.add(argument);
                        }
                    }

                }

            }
            if (args.length == 3) {

                if (args[0].equalsIgnoreCase("shop") && sender.hasPermission("customenchants.admin") && args[1].equalsIgnoreCase("add")) {

                    // Shop type constants are offered in upper case, which matches what
                    // Shops.valueOf in the executor needs.
                    for (Shops argument : Shops.getValues()) {
                        if (argument.name().toLowerCase().startsWith(args[2].toLowerCase())) {
                            result.add(argument.name());
                        }
                    }

                }
                if (args[0].equalsIgnoreCase("shop") && sender.hasPermission("customenchants.admin") && args[1].equalsIgnoreCase("remove")) {

                    // Stored shop names are offered whole, even when they contain spaces.
                    for (SHOP argument : DataHolder.getShopList()) {
                        if (argument.getName().toLowerCase().startsWith(args[2].toLowerCase())) {
                            result.add(argument.getName());
                        }
                    }

                }

                if (args[1].equalsIgnoreCase("add") && args[0].equalsIgnoreCase("allies")) {
                    // "allies add" suggests every online player, including the sender.
                    for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                        String argument = player.getName();

                        if (argument.toLowerCase().startsWith(args[2].toLowerCase())) {
                            result.add(argument);
                        }

                    }
                } else if (args[1].equalsIgnoreCase("remove") && args[0].equalsIgnoreCase("allies")) {

                    List<String> players = new ArrayList<>();

                    // Inside this block the sender is known to be a Player. Stored UUID strings
                    // are resolved to names through offline player lookups.
                    PlayerAlly playerAlly = CE_Utility.getPlayerAllies((Player) sender);
                    if (playerAlly != null) {
                        for (String uuid : playerAlly.getUuids()) {
                            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(uuid));

                            players.add(offlinePlayer.getName());
                        }
                    }

                    for (String argument : players) {
                        if (argument.toLowerCase().startsWith(args[2].toLowerCase())) {
                            result.add(argument);
                        }
                    }

                }

                if (args[0].equalsIgnoreCase("quest") && sender.hasPermission("customenchants.admin") && args[1].equalsIgnoreCase("remove")) {

                    for (Quest argument : DataHolder.getQuestList()) {
                        // This is a case-sensitive prefix match on the ID, while the executor
                        // removes only the exact ID.
                        if (String.valueOf(argument.getID()).startsWith(args[2])) {
                            result.add(String.valueOf(argument.getID()));
                        }
                    }

                }
            }

        }
        // An empty list, rather than null, stops Bukkit from falling back to suggesting online
        // player names.
        return result;
    }
}
