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

/**
 * The animal armor shop: Companion Healing at slot 10.
 */
public class AnimalArmorShop extends ShopGUI{

    public AnimalArmorShop(){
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

        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("CompanionHealing"), CEConfiguration.companionHealingPrice,
                LanguageData.get("CompanionHealingLore"), -1, CustomEnchantment.COMPANION_HEALING.getMaxLevel(), -1,
                "", -1, ""));

        setData(inventory);
    }
}
