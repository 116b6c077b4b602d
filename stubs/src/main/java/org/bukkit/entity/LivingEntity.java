// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Unlike Bukkit, this extends neither Damageable nor Attributable; their methods are declared
 * here.
 */
public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();

    void setHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);

    boolean addPotionEffect(PotionEffect effect);

    void damage(double amount);

    void damage(double amount, Entity source);

    Player getKiller();

    EntityEquipment getEquipment();

    void setAI(boolean ai);

    void setCanPickupItems(boolean pickup);

    void setSilent(boolean silent);

    void setInvulnerable(boolean invulnerable);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
