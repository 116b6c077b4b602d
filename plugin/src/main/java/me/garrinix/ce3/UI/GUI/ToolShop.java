/*
 * Builds a three-row shop for tool enchantments in the same pattern as the other shop screens:
 * background filler, then one generated listing per enchantment, then setData. These listings
 * leave the stat fields empty and end instead with a tool-type string (HOE, PICKAXE or AXE) from
 * LanguageData.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ToolShop extends ShopGUI{

    public ToolShop(){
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
            // Filler covers slots 0 to 9 and 17 to 26, leaving the middle row's slots 10 to 16
            // open; listings take 10 to 12, so 13 to 16 remain empty.
            if (i < 10 || i > 16){
                inventory.setItem(i, itemStack);
            }
        }

        // The final argument carries the tool name here, where the sword and trident listings pass
        // an empty string; the stat name is empty with -1.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("AutoFarm"), CEConfiguration.autoFarmPrice,
                LanguageData.get("AutoFarmLore"), -1, CustomEnchantment.AUTO_FARM.getMaxLevel(), -1,
                "", -1, LanguageData.get("HOE")));

        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("VeinMiner"), CEConfiguration.veinMinerPrice,
                LanguageData.get("VeinMinerLore"), -1, CustomEnchantment.VEIN_MINER.getMaxLevel(), -1,
                "", -1, LanguageData.get("PICKAXE")));

        inventory.setItem(12, ItemUtility.generateItem(
                LanguageData.get("Deforestation"), CEConfiguration.deforestationPrice,
                LanguageData.get("DeforestationLore"), -1, CustomEnchantment.DEFORESTATION.getMaxLevel(), -1,
                "", -1, LanguageData.get("AXE")));

        setData(inventory);
    }
}
