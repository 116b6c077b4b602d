package me.garrinix.ce3.UI.CraftingGUI;

import java.util.List;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Interfaces.item.CE_item;
import me.garrinix.ce3.UI.GUI.ShopGUI;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Layout shared by the two catalogue pages: up to 45 of the plugin's custom items in slots 0 to 44,
 * "back" at slot 45 and "next" at slot 53, where InventoryTutorialEvent reads them.
 */
abstract class TreasureItemPage extends ShopGUI {

    protected void build(int page, boolean hasNext) {
        Inventory inventory = Bukkit.createInventory(null, 54, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + LanguageData.get("TreasureItems"));
        ItemStack itemStack = background();
        for (int i = 45;i < 54;i++){
            inventory.setItem(i, itemStack);
        }
        // Page 1 shows items 0 to 44, page 2 items 45 to 89; any further items are not shown.
        List<CE_item> items = DataHolder.getCustomItems();
        for (int i = 0;i < 45 && page * 45 + i < items.size();i++){
            inventory.setItem(i, items.get(page * 45 + i).getItemStack());
        }

        inventory.setItem(45, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Back")));
        if (hasNext) inventory.setItem(53, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Next")));

        setData(inventory);
    }
}
