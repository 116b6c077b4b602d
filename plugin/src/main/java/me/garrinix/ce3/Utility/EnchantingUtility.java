package me.garrinix.ce3.Utility;

import java.util.HashMap;
import java.util.Map;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Custom enchantments on items. They are kept in the item meta's enchantment map, the same place
 * that getEnchants/addEnchant use, so either way of reading sees what the other wrote.
 */
public class EnchantingUtility {

    /**
     * The custom enchantments of an item with their levels; empty for null or an item with no meta.
     */
    public static Map<CustomEnchantWrapper, Integer> GetEnchantments(ItemStack item) {
        Map<CustomEnchantWrapper, Integer> enchantments = new HashMap<>();
        if (item == null || item.getItemMeta() == null) {
            return enchantments;
        }
        for (Map.Entry<Enchantment, Integer> entry : item.getItemMeta().getEnchants().entrySet()) {
            if (entry.getKey() instanceof CustomEnchantWrapper) {
                enchantments.put((CustomEnchantWrapper) entry.getKey(), entry.getValue());
            }
        }
        return enchantments;
    }

    public static boolean HasEnchantment(ItemStack item, CustomEnchantWrapper enchant) {
        return GetEnchantments(item).containsKey(enchant);
    }

    /**
     * 0 when the item does not have the enchantment.
     */
    public static int GetEnchantmentLevel(ItemStack item, CustomEnchantWrapper enchant) {
        return GetEnchantments(item).getOrDefault(enchant, 0);
    }

    public static int GetTotalEnchantments(ItemStack item) {
        return GetEnchantments(item).size();
    }

    /**
     * Adds the enchantment at level 1, or raises it one level; the caller writes the lore.
     */
    public static void ApplyEnchantment(ItemStack item, CustomEnchantWrapper enchant) {
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(enchant, GetEnchantmentLevel(item, enchant) + 1, true);
        item.setItemMeta(meta);
    }
}
