// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

public interface Horse extends LivingEntity {
    HorseInventory getInventory();
}
