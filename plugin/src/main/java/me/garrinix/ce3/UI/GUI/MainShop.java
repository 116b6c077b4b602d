package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * The first shop menu: slot 10 opens the weapon menu, 12 the tool shop, 14 the armor menu and 16
 * the generic shop (InventoryEvent does the moving).
 */
public class MainShop extends ShopGUI{

    public MainShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(27, LanguageData.get("EnchantmentShop"));
        inventory.setItem(10, ItemUtility.shopUIDisplay(Material.DIAMOND_SWORD, LanguageData.get("WeaponEnchant")));
        inventory.setItem(12, ItemUtility.shopUIDisplay(Material.DIAMOND_AXE, LanguageData.get("ToolEnchant")));
        inventory.setItem(14, ItemUtility.shopUIDisplay(Material.LEATHER_HELMET, LanguageData.get("ArmorEnchant")));
        inventory.setItem(16, ItemUtility.shopUIDisplay(Material.POTION, LanguageData.get("GenericEnchant")));

        setData(inventory);
    }
}
