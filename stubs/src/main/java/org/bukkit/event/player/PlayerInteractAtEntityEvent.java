// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player, Entity clicked) {
        super(player, clicked);
    }
}
