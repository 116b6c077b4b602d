package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.UI.GUI.ShopGUI;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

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
        Inventory inventory = createFilled(27, LanguageData.get("Tutorial"));
        inventory.setItem(11, ItemUtility.shopUIDisplay(Material.WRITTEN_BOOK, LanguageData.get("PluginWiki")));
        inventory.setItem(13, ItemUtility.shopUIDisplay(Material.CRAFTING_TABLE, LanguageData.get("CraftingGuide")));
        inventory.setItem(15, ItemUtility.shopUIDisplay(Material.TOTEM_OF_UNDYING, LanguageData.get("TreasureItems")));

        setData(inventory);
    }
}
