// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
}
