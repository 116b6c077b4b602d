// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;

public class ProjectileHitEvent extends EntityEvent implements Cancellable {
    private final Entity hitEntity;
    private boolean cancelled;

    /** hitEntity is null when a block was hit. */
    public ProjectileHitEvent(Projectile entity, Entity hitEntity) {
        super(entity);
        this.hitEntity = hitEntity;
    }

    @Override
    public Projectile getEntity() {
        return (Projectile) entity;
    }

    public Entity getHitEntity() {
        return hitEntity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
