// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
