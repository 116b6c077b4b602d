package me.garrinix.ce3.Utility;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Custom model data for the resource pack's textures of the enchantment books sold in the shops.
 */
public class TextureModelling {

    /**
     * The book whose title is the display name of a custom enchantment gets model data 1000 plus
     * that enchantment's place in CustomEnchantment.ENCHANTMENTS_LIST; any other title leaves the
     * meta as it is. Colour codes are ignored when the names are compared.
     */
    public static void ApplyCustomModelData(ItemMeta meta, String title) {
        String plainTitle = title.replaceAll("\u00A7.", "");
        for (int i = 0; i < CustomEnchantment.ENCHANTMENTS_LIST.size(); i++) {
            CustomEnchantWrapper enchantment = CustomEnchantment.ENCHANTMENTS_LIST.get(i);
            if (LanguageData.getEnchantmentName(enchantment, true).replaceAll("\u00A7.", "").equals(plainTitle)) {
                meta.setCustomModelData(1000 + i);
                return;
            }
        }
    }
}
