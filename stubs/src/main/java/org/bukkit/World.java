// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

/**
 * This interface declares a small subset of the world's methods and holds no logic, so the class
 * that implements it decides how each call behaves.
 */
public interface World {
    String getName();

    /** Returns a List (the plugin casts it to List<Entity>). */
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Block getBlockAt(Location location);

    Block getBlockAt(int x, int y, int z);

    Item dropItem(Location location, ItemStack item);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Entity spawnEntity(Location location, EntityType type);

    FallingBlock spawnFallingBlock(Location location, BlockData data);

    void spawnParticle(Particle particle, Location location, int count);

    <T> void spawnParticle(Particle particle, Location location, int count, T data);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks, Entity source);

    LightningStrike strikeLightningEffect(Location location);
}
