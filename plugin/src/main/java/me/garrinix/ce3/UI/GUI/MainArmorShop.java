package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * The armor menu: slot 12 opens the armor shop, 14 the animal armor shop and 26 goes back to the
 * main menu.
 */
public class MainArmorShop extends ShopGUI{

    public MainArmorShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(27, LanguageData.get("EnchantmentShop"));
        inventory.setItem(12, ItemUtility.shopUIDisplay(Material.LEATHER_HELMET, LanguageData.get("ArmorEnchant")));
        inventory.setItem(14, ItemUtility.shopUIDisplay(Material.LEATHER_HORSE_ARMOR, LanguageData.get("AnimalArmorEnchant")));
        inventory.setItem(26, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Back")));

        setData(inventory);
    }
}
