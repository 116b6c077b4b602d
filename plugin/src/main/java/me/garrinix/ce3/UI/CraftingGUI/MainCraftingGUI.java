package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.UI.GUI.ShopGUI;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The tutorial hub: slot 11 sends the plugin wiki link, 13 opens the crafting guide and 15 the
 * treasure item pages (InventoryTutorialEvent does the moving).
 */
public class MainCraftingGUI extends ShopGUI {

    public MainCraftingGUI(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = Bukkit.createInventory(null, 27, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + LanguageData.get("Tutorial"));
        ItemStack itemStack = new ItemStack(CEConfiguration.shop_background);
        ItemMeta itemMeta = itemStack.getItemMeta();
        assert itemMeta != null;
        itemMeta.setDisplayName(" ");
        itemStack.setItemMeta(itemMeta);
        for (int i = 0;i < 27;i++){
            inventory.setItem(i, itemStack);
        }
        inventory.setItem(11, ItemUtility.shopUIDisplay(Material.WRITTEN_BOOK, LanguageData.get("PluginWiki")));
        inventory.setItem(13, ItemUtility.shopUIDisplay(Material.CRAFTING_TABLE, LanguageData.get("CraftingGuide")));
        inventory.setItem(15, ItemUtility.shopUIDisplay(Material.TOTEM_OF_UNDYING, LanguageData.get("TreasureItems")));

        setData(inventory);
    }
}
