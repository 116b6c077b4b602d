// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
