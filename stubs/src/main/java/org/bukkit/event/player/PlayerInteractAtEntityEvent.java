// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player, Entity clicked) {
        super(player, clicked);
    }

    public PlayerInteractAtEntityEvent(Player player, Entity clicked, EquipmentSlot hand) {
        super(player, clicked, hand);
    }
}
