// Stand-in for the game server: a living entity (health, attributes, potion effects, damage and death, equipment).
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandinLivingEntity extends StandinEntity implements LivingEntity {
    private double health = 20;
    private final Map<Attribute, Attr> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<PotionEffectType, Integer> remaining = new LinkedHashMap<>();
    private final StandinPlayerInventory equipment = new StandinPlayerInventory();
    private Player killer;
    private boolean ai = true;

    /** An attribute's value: its base value (no modifiers). */
    public class Attr implements AttributeInstance {
        private double base;

        Attr(double base) {
            this.base = base;
        }

        @Override
        public double getValue() {
            return base;
        }

        /** Lowering the max health below the current health lowers the health too. */
        @Override
        public void setBaseValue(double value) {
            base = value;
            if (this == attributes.get(Attribute.GENERIC_MAX_HEALTH) && health > value) {
                health = value;
            }
        }
    }

    public StandinLivingEntity(EntityType type, Location location) {
        super(type, location);
        initAttributes();
    }

    protected StandinLivingEntity(EntityType type, java.util.UUID uniqueId, Location location) {
        super(type, uniqueId, location);
        initAttributes();
    }

    /**
     * Only two attributes exist, so getAttribute gives null for any other, such as movement speed
     * or armor, which Bukkit living entities have.
     */
    private void initAttributes() {
        // Every type gets 20 max health and a base attack speed of 4 here; in Bukkit the base
        // values come from the entity type, so a cow has 10 health.
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new Attr(20));
        attributes.put(Attribute.GENERIC_ATTACK_SPEED, new Attr(4));
    }

    public double getMaxHealth() {
        return attributes.get(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** Between 0 and the max health; 0 kills. */
    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
        if (health == 0 && !isDead()) {
            die();
        }
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** Sets the effect (replacing one of the same type); it runs down as ticks pass. */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        remaining.put(effect.getType(), effect.getDuration());
        return true;
    }

    /** The active effects, with their remaining durations. */
    public List<PotionEffect> getActivePotionEffects() {
        List<PotionEffect> active = new ArrayList<>();
        for (PotionEffect effect : effects.values()) {
            active.add(new PotionEffect(effect.getType(), remaining.get(effect.getType()), effect.getAmplifier()));
        }
        return active;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.containsKey(type) ? new PotionEffect(type, remaining.get(type), effects.get(type).getAmplifier())
                : null;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
        remaining.remove(type);
    }

    /** One tick: effects run down and end. */
    void tickEffects() {
        for (PotionEffectType type : new ArrayList<>(remaining.keySet())) {
            int left = remaining.get(type) - 1;
            if (left <= 0) {
                removePotionEffect(type);
            } else {
                remaining.put(type, left);
            }
        }
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    /**
     * Fires EntityDamageEvent (EntityDamageByEntityEvent when there is a source); unless cancelled, takes the
     * event's damage off the health (a player behind the source becomes the killer); at 0 the entity dies.
     * Dead and invulnerable entities take no damage.
     */
    @Override
    public void damage(double amount, Entity source) {
        if (isDead() || isInvulnerable() || !canTakeDamage()) {
            return;
        }
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, amount)
                : new EntityDamageByEntityEvent(source, this, amount);
        StandinServer.get().getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return;
        }
        Player player = source instanceof Player p ? p
                : source instanceof Projectile pr && pr.getShooter() instanceof Player p ? p : null;
        if (player != null) {
            killer = player;
        }
        // The event's damage comes off in full: no armor reduction and no damage cooldown, unlike
        // Bukkit, where a hit soon after another is reduced or ignored.
        health = Math.max(0, health - event.getDamage());
        if (health == 0) {
            die();
        }
    }

    protected boolean canTakeDamage() {
        return true;
    }

    /** Fires EntityDeathEvent, then the entity leaves the world (a player respawns instead). */
    protected void die() {
        health = 0;
        setDead(true);
        StandinServer.get().getPluginManager().callEvent(new EntityDeathEvent(this));
        afterDeath();
    }

    protected void afterDeath() {
        remove();
    }

    /** Sets the health back to the max (used when a player respawns). */
    protected void restore() {
        health = getMaxHealth();
        effects.clear();
        remaining.clear();
        killer = null;
        setDead(false);
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    public boolean hasAI() {
        return ai;
    }

    @Override
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    /**
     * Empty body: the flag is not kept, while Bukkit stores it.
     */
    @Override
    public void setCanPickupItems(boolean pickup) {
    }

    public Location getEyeLocation() {
        // A fixed player-like eye height of 1.62 for every type; Bukkit uses each type's own eye
        // height.
        return getLocation().add(0, 1.62, 0);
    }

    /**
     * Creates the projectile at the eye, moving along the look direction, shot by this entity; fires
     * ProjectileLaunchEvent (cancelled: removed again).
     */
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        Location at = getEyeLocation();
        StandinProjectile launched;
        if (projectile == Fireball.class) {
            launched = new StandinProjectile.StandinFireball(at, this);
        } else if (projectile == Arrow.class || projectile == Projectile.class) {
            launched = new StandinProjectile.StandinArrow(at, this);
        } else if (projectile == Trident.class) {
            launched = new StandinProjectile.StandinTrident(at, this);
        } else {
            // Only these three kinds are made; any other, a snowball for one, throws here, while
            // Bukkit can launch it.
            throw new IllegalArgumentException("Cannot launch " + projectile.getName());
        }
        launched.setVelocity(at.getDirection());
        if (getWorld() instanceof StandinWorld world) {
            world.addEntity(launched);
        }
        ProjectileLaunchEvent event = StandinServer.get().getPluginManager().callEvent(new ProjectileLaunchEvent(launched));
        if (event.isCancelled()) {
            launched.remove();
        }
        return projectile.cast(launched);
    }
}
