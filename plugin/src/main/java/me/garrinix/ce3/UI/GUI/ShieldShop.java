/*
 * Builds the shared 27-slot shield enchantment screen each time GUIDataHolder.Load runs; prices
 * and stat thresholds are read from CEConfiguration at that moment.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.inventory.Inventory;

/**
 * Shield enchantments at slots 10 and 11.
 */
public class ShieldShop extends ShopGUI{

    public ShieldShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(27, LanguageData.get("EnchantmentShop"));

        // Mana Shield needs INTELLIGENCE, while Sturdy at slot 11 needs STRENGTH; both pass -1 for
        // mana cost and cooldown.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("ManaShield"), CEConfiguration.manaShieldPrice,
                LanguageData.get("ManaShieldLore"), -1, CustomEnchantment.MANA_SHIELD.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaShield_INTELLIGENCE, ""));

        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("Sturdy"), CEConfiguration.sturdyPrice,
                LanguageData.get("SturdyLore"), -1, CustomEnchantment.STURDY.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), CEConfiguration.Sturdy_STRENGTH, ""));

        // Every slot except 10 and 11 keeps the background pane from createFilled.
        setData(inventory);
    }
}
