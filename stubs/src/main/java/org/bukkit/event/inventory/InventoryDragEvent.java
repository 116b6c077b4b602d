// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity who;
    private final Set<Integer> rawSlots;
    private boolean cancelled;

    public InventoryDragEvent(HumanEntity who, Inventory inventory, Set<Integer> rawSlots) {
        super(who, inventory);
        this.who = who;
        this.rawSlots = rawSlots;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Not an override: this stub's Cancellable lacks setCancelled, which Bukkit's declares.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
