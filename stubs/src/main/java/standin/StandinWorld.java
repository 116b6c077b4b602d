// Stand-in for the game server: a world holding entities and blocks; explosions are recorded, particles and sounds ignored.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Trident;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

public class StandinWorld implements World {
    public record Explosion(Location location, float power, boolean setFire, boolean breakBlocks, Entity source) {
    }

    private record Pos(int x, int y, int z) {
    }

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Pos, StandinBlock> blocks = new HashMap<>();
    private final List<Explosion> explosions = new ArrayList<>();

    public StandinWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always 0,64,0 here, whereas Bukkit returns the world's own spawn point, which can be set.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    // Entities

    /** The entities in the world, in the order they came. */
    public synchronized List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public synchronized void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public synchronized void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entities whose location is within x, y, z of the location on each axis (a List). */
    @Override
    public synchronized Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Adds a new entity and fires EntitySpawnEvent; if that is cancelled the entity is removed again. */
    public <T extends Entity> T addSpawned(T entity) {
        addEntity(entity);
        EntitySpawnEvent event = StandinServer.get().getPluginManager().callEvent(new EntitySpawnEvent(entity));
        if (event.isCancelled()) {
            entity.remove();
        }
        return entity;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return addSpawned(new StandinItem(location, item));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        StandinEntity entity;
        if (clazz == ExperienceOrb.class) {
            entity = new StandinExperienceOrb(location);
        } else if (clazz == Villager.class) {
            entity = new StandinVillager(location);
        } else if (clazz == Horse.class) {
            entity = new StandinHorse(location);
        } else if (clazz == Arrow.class) {
            entity = new StandinProjectile.StandinArrow(location, null);
        } else if (clazz == Trident.class) {
            entity = new StandinProjectile.StandinTrident(location, null);
        } else if (clazz == Fireball.class) {
            entity = new StandinProjectile.StandinFireball(location, null);
        } else {
            // Only the six classes above can be spawned here, while Bukkit spawns most entity
            // classes.
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        return clazz.cast(addSpawned(entity));
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        switch (type) {
            case VILLAGER:
                return spawn(location, Villager.class);
            case HORSE:
                return spawn(location, Horse.class);
            case EXPERIENCE_ORB:
                return spawn(location, ExperienceOrb.class);
            case ARROW:
                return spawn(location, Arrow.class);
            case TRIDENT:
                return spawn(location, Trident.class);
            case FIREBALL:
                return spawn(location, Fireball.class);
            case ZOMBIE:
                return addSpawned(new StandinLivingEntity(EntityType.ZOMBIE, location));
            default:
                throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        // The block data is ignored here, unlike Bukkit, where the falling block takes the given
        // data.
        return addSpawned(new StandinFallingBlock(location));
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        return new StandinLightningStrike(location);
    }

    /** Advances one tick for the world's entities (potion effects run down). */
    public void tick() {
        for (Entity entity : getEntities()) {
            if (entity instanceof StandinLivingEntity living) {
                living.tickEffects();
            }
        }
    }

    // Blocks

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The block at x, y, z (the same object each time; AIR until set). */
    @Override
    public synchronized Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Pos(x, y, z), p -> new StandinBlock(this, x, y, z));
    }

    // Effects

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ) {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        return createExplosion(location, power, setFire, breakBlocks, null);
    }

    /** Recorded only: no damage, no broken blocks. */
    @Override
    public synchronized boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks,
            Entity source) {
        explosions.add(new Explosion(location.clone(), power, setFire, breakBlocks, source));
        // Always true here, whereas Bukkit returns false when the explosion is cancelled.
        return true;
    }

    public synchronized List<Explosion> getExplosions() {
        return new ArrayList<>(explosions);
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
