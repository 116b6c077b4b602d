// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES,
    HIDE_POTION_EFFECTS
}
