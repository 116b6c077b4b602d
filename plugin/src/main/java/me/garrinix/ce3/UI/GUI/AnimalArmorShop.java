/*
 * Builds the 27-slot animal armor enchantment screen each time GUIDataHolder.Load runs, and stores
 * it through setData so InventoryEvent can compare open inventories against it.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.inventory.Inventory;

/**
 * The animal armor shop: Companion Healing at slot 10.
 */
public class AnimalArmorShop extends ShopGUI{

    public AnimalArmorShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(27, LanguageData.get("EnchantmentShop"));

        // The entry has no mana cost, cooldown or required stat, so -1 and empty strings fill
        // those positions and leave only the price, lore and max level.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("CompanionHealing"), CEConfiguration.companionHealingPrice,
                LanguageData.get("CompanionHealingLore"), -1, CustomEnchantment.COMPANION_HEALING.getMaxLevel(), -1,
                "", -1, ""));

        setData(inventory);
    }
}
