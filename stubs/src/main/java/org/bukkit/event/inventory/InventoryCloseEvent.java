// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
    private final HumanEntity player;

    public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
        super(player, inventory);
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
