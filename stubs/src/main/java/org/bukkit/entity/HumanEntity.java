// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {
    InventoryView openInventory(Inventory inventory);
}
