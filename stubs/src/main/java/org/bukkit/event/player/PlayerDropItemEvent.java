// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
    private final Item drop;
    private boolean cancelled;

    public PlayerDropItemEvent(Player player, Item drop) {
        super(player);
        this.drop = drop;
    }

    public Item getItemDrop() {
        return drop;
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
