package me.garrinix.ce3.Data.Enchantments;

import me.garrinix.ce3.Enum.ItemClass;
import me.garrinix.ce3.PluginCore;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

/**
 * One custom enchantment: its display name, highest level and the item class it applies to. The
 * key is the plugin's namespace plus the name in lower case with underscores, e.g. "life_steal".
 * Two wrappers with the same key are equal.
 */
public class CustomEnchantWrapper extends Enchantment {
    private final String name;
    private final int maxLevel;
    private final ItemClass itemClass;

    public CustomEnchantWrapper(String name, int maxLevel, ItemClass itemClass) {
        super(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), name.toLowerCase().replace(' ', '_')));
        this.name = name;
        this.maxLevel = maxLevel;
        this.itemClass = itemClass;
    }

    public ItemClass getItemClass() {
        return itemClass;
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomEnchantWrapper && getKey().equals(((CustomEnchantWrapper) other).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
