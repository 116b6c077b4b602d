package me.garrinix.ce3.Utility;

import java.util.Objects;

import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;

/**
 * Bukkit constants that were renamed across Minecraft versions. Particles are looked up by name,
 * the newer name first and the older one when this server does not know it; each is looked up
 * once.
 */
public class VersionDependentUtility {

    private static final Particle REDSTONE = GetParticle("DUST", "REDSTONE");
    private static final Particle FIREWORK_SPARK = GetParticle("FIREWORK", "FIREWORKS_SPARK");
    private static final Particle SMOKE_LARGE = GetParticle("LARGE_SMOKE", "SMOKE_LARGE");
    private static final Particle TOTEM = GetParticle("TOTEM_OF_UNDYING", "TOTEM");

    public static Particle GetParticleRedStone() {
        return REDSTONE;
    }

    public static Particle GetParticleFireworkSpark() {
        return FIREWORK_SPARK;
    }

    public static Particle GetParticleSmokeLarge() {
        return SMOKE_LARGE;
    }

    public static Particle GetParticleTotem() {
        return TOTEM;
    }

    public static PotionEffectType GetEffectSlowness() {
        // SLOWNESS is the newer name of SLOW; a server without it has only the older one.
        try {
            return PotionEffectType.SLOWNESS;
        } catch (NoSuchFieldError error) {
            return PotionEffectType.SLOW;
        }
    }

    public static double GetMaxHealth(LivingEntity entity) {
        return Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_MAX_HEALTH)).getValue();
    }

    private static Particle GetParticle(String name, String oldName) {
        try {
            return Particle.valueOf(name);
        } catch (IllegalArgumentException error) {
            return Particle.valueOf(oldName);
        }
    }
}
