// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, this extends no interface, so it is no CommandSender.
 */
public interface Entity {
    Location getLocation();

    World getWorld();

    EntityType getType();

    UUID getUniqueId();

    String getName();

    String getCustomName();

    void setCustomName(String name);

    boolean isDead();

    boolean isValid();

    void remove();

    boolean teleport(Location location);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setFireTicks(int ticks);

    void setFreezeTicks(int ticks);

    int getMaxFreezeTicks();

    PersistentDataContainer getPersistentDataContainer();
}
