/*
 * Cancels entity spawns at locations WorldUtility reports as protected, leaving players, villagers
 * and any Animals free to spawn.
 */
package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Utility.WorldUtility;

import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

public class MobSpawnEvent implements Listener {
	@EventHandler
	public void MobSpawn(EntitySpawnEvent event) {
		// For example, a zombie spawning in a protected area is cancelled while a cow there is
		// not.
		if (event.getEntity().getType().equals(EntityType.PLAYER) || event.getEntity().getType().equals(EntityType.VILLAGER) || event.getEntity() instanceof Animals) {
			return;
		}
		if (WorldUtility.isAreaProtected(event.getEntity().getLocation())) {
			event.setCancelled(true);
		}
	}
}
