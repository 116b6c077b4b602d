// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent extends Event {
    protected final Inventory inventory;
    private final List<HumanEntity> viewers;

    /** viewer: the player who has the inventory open (may be null). */
    protected InventoryEvent(HumanEntity viewer, Inventory inventory) {
        this.inventory = inventory;
        this.viewers = new ArrayList<>();
        if (viewer != null) {
            viewers.add(viewer);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
