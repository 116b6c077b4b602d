package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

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
        Inventory inventory = Bukkit.createInventory(null, 27, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + LanguageData.get("EnchantmentShop"));
        ItemStack itemStack = new ItemStack(CEConfiguration.shop_background);
        ItemMeta itemMeta = itemStack.getItemMeta();
        assert itemMeta != null;
        itemMeta.setDisplayName(" ");
        itemStack.setItemMeta(itemMeta);
        for (int i = 0;i < 27;i++){
            inventory.setItem(i, itemStack);
        }
        inventory.setItem(10, ItemUtility.shopUIDisplay(Material.DIAMOND_SWORD, LanguageData.get("WeaponEnchant")));
        inventory.setItem(12, ItemUtility.shopUIDisplay(Material.DIAMOND_AXE, LanguageData.get("ToolEnchant")));
        inventory.setItem(14, ItemUtility.shopUIDisplay(Material.LEATHER_HELMET, LanguageData.get("ArmorEnchant")));
        inventory.setItem(16, ItemUtility.shopUIDisplay(Material.POTION, LanguageData.get("GenericEnchant")));

        setData(inventory);
    }
}
