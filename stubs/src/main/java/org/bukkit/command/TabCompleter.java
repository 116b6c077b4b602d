// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
