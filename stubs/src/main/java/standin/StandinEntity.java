// Stand-in for the game server: an entity (location, velocity, name, persistent data); no physics.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class StandinEntity implements Entity {
    private final EntityType type;
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean dead;
    private boolean removed;
    private int fireTicks;
    private int freezeTicks;
    private boolean invulnerable;
    private final StandinDataContainer data = new StandinDataContainer();

    public StandinEntity(EntityType type, Location location) {
        this(type, UUID.randomUUID(), location);
    }

    public StandinEntity(EntityType type, UUID uniqueId, Location location) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    /** The custom name if set, else the type's name ("Villager"). */
    @Override
    public String getName() {
        if (customName != null) {
            return customName;
        }
        String n = type.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    /**
     * Empty body: the visibility is not kept, while Bukkit stores it.
     */
    public void setCustomNameVisible(boolean visible) {
    }

    @Override
    public boolean isDead() {
        return dead || removed;
    }

    protected void setDead(boolean dead) {
        this.dead = dead;
    }

    @Override
    public boolean isValid() {
        return !dead && !removed;
    }

    @Override
    public void remove() {
        removed = true;
        if (getWorld() instanceof StandinWorld world) {
            world.removeEntity(this);
        }
    }

    /** Moves the entity (to another world too). */
    @Override
    public boolean teleport(Location target) {
        World from = getWorld();
        location = target.clone();
        if (from != target.getWorld() && !removed) {
            if (from instanceof StandinWorld w) {
                w.removeEntity(this);
            }
            if (target.getWorld() instanceof StandinWorld w) {
                w.addEntity(this);
            }
        }
        // Always true here, even for a removed entity; Bukkit returns false for one that is dead
        // or carries passengers.
        return true;
    }

    @Override
    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    /** Recorded only: the entity does not move by itself. */
    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    public int getFreezeTicks() {
        return freezeTicks;
    }

    @Override
    public void setFreezeTicks(int ticks) {
        this.freezeTicks = ticks;
    }

    @Override
    public int getMaxFreezeTicks() {
        return 140;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Empty body: the gravity flag is not kept, while Bukkit stores it.
     */
    public void setGravity(boolean gravity) {
    }

    /**
     * Empty body: the silent flag is not kept, while Bukkit stores it.
     */
    public void setSilent(boolean silent) {
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** The other entities of the world within x, y, z of this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        if (getWorld() != null) {
            for (Entity entity : getWorld().getNearbyEntities(location, x, y, z)) {
                if (entity != this) {
                    found.add(entity);
                }
            }
        }
        return found;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getName() + "}";
    }
}
