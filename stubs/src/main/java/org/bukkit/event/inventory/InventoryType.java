// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

/** PLAYER and ANVIL are the plugin's; CHEST and WORKBENCH name the stand-in's other inventories. */
public enum InventoryType {
    CHEST,
    PLAYER,
    ANVIL,
    WORKBENCH
}
