// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String permission);
}
