// Stand-in for the game server: projectiles (arrow, trident, fireball); they do not fly, the host makes them hit.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Projectiles are created where they are and never move or collide. The host calls hit, which
 * fires ProjectileHitEvent and removes the projectile unless a handler cancels it.
 */
public abstract class StandinProjectile extends StandinEntity implements Projectile {
    private ProjectileSource shooter;

    protected StandinProjectile(EntityType type, Location location, ProjectileSource shooter) {
        super(type, location);
        this.shooter = shooter;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    /** The projectile hits the entity (null: a block): fires ProjectileHitEvent; unless cancelled, it is removed. */
    public ProjectileHitEvent hit(Entity hitEntity) {
        ProjectileHitEvent event = StandinServer.get().getPluginManager().callEvent(new ProjectileHitEvent(this, hitEntity));
        if (!event.isCancelled()) {
            remove();
        }
        return event;
    }

    public static class StandinArrow extends StandinProjectile implements Arrow {
        public StandinArrow(Location location, ProjectileSource shooter) {
            super(EntityType.ARROW, location, shooter);
        }
    }

    public static class StandinTrident extends StandinProjectile implements Trident {
        private ItemStack item = new ItemStack(Material.TRIDENT);

        public StandinTrident(Location location, ProjectileSource shooter) {
            super(EntityType.TRIDENT, location, shooter);
        }

        @Override
        public ItemStack getItem() {
            return item.clone();
        }

        public void setItem(ItemStack item) {
            this.item = item.clone();
        }
    }

    public static class StandinFireball extends StandinProjectile implements Fireball {
        public StandinFireball(Location location, ProjectileSource shooter) {
            super(EntityType.FIREBALL, location, shooter);
        }
    }
}
