package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One player's disenchant screen, run by DisenchantEvent: the item goes in slot 13, slot 14 lists
 * its enchantments as books in slots 28 to 34 and 37 to 43, and clicking a book removes it. Those
 * slots are left empty; the button at 14 is not a book, so clicking it removes nothing.
 */
public class DisenchantShop extends ShopGUI{

    public DisenchantShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = Bukkit.createInventory(null, 54, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + LanguageData.get("RemoveEnchant"));
        ItemStack itemStack = background();
        for (int i = 0;i < 54;i++){
            if (i != 13 && !(i >= 28 && i <= 34) && !(i >= 37 && i <= 43)){
                inventory.setItem(i, itemStack);
            }
        }
        inventory.setItem(14, ItemUtility.shopUIDisplay(Material.GRINDSTONE, LanguageData.get("RemoveEnchant")));

        setData(inventory);
    }
}
