// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private boolean cancelled;

    public BlockPlaceEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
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
