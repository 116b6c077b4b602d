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
 * Shield enchantments at slots 10 and 11.
 */
public class ShieldShop extends ShopGUI{

    public ShieldShop(){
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
                LanguageData.get("ManaShield"), CEConfiguration.manaShieldPrice,
                LanguageData.get("ManaShieldLore"), -1, CustomEnchantment.MANA_SHIELD.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaShield_INTELLIGENCE, ""));

        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("Sturdy"), CEConfiguration.sturdyPrice,
                LanguageData.get("SturdyLore"), -1, CustomEnchantment.STURDY.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), CEConfiguration.Sturdy_STRENGTH, ""));

        setData(inventory);
    }
}
