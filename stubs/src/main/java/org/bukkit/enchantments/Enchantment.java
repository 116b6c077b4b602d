// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment LOOT_BONUS_BLOCKS = new Plain(new NamespacedKey("minecraft", "fortune"), "LOOT_BONUS_BLOCKS", 3);

    static {
        registerEnchantment(LOOT_BONUS_BLOCKS);
    }

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public abstract String getName();

    public abstract int getMaxLevel();

    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key);
    }

    public static void registerEnchantment(Enchantment enchantment) {
        // A key already registered is silently replaced here; Bukkit's registerEnchantment throws
        // IllegalArgumentException for a duplicate and IllegalStateException once registrations
        // are closed.
        BY_KEY.put(enchantment.getKey(), enchantment);
    }

    public static void unregisterEnchantment(Enchantment enchantment) {
        BY_KEY.remove(enchantment.getKey(), enchantment);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + getName() + "]";
    }

    private static final class Plain extends Enchantment {
        private final String name;
        private final int maxLevel;

        Plain(NamespacedKey key, String name, int maxLevel) {
            super(key);
            this.name = name;
            this.maxLevel = maxLevel;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMaxLevel() {
            return maxLevel;
        }
    }
}
