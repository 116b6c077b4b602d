// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity player;
    private boolean cancelled;

    public InventoryOpenEvent(HumanEntity player, Inventory inventory) {
        super(player, inventory);
        this.player = player;
    }

    public HumanEntity getPlayer() {
        return player;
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
