/*
 * Builds the 27-slot trident enchantment shop, run once from the constructor: background filler,
 * two generated listings, then a final setData call.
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

public class TridentShop extends ShopGUI{

    public TridentShop(){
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
            // Filler goes on every slot below 12 and above 16. Slots 10 and 11 therefore get
            // filler first and are then overwritten by the listings, while 12 to 16 stay empty.
            if (i < 12 || i > 16){
                inventory.setItem(i, itemStack);
            }
        }

        // SuddenBlow pairs STRENGTH with 30 and passes -1 for both the fourth and sixth values.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("SuddenBlow"), CEConfiguration.suddenBlowPrice,
                LanguageData.get("SuddenBlowLore"), -1, CustomEnchantment.SUDDEN_BLOW.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), 30, ""));

        // HailStorm is the only listing in these shops that fills both the fourth argument (its
        // configured mana cost) and the sixth (its configured cooldown) rather than -1.
        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("HailStorm"), CEConfiguration.hailStormPrice,
                LanguageData.get("HailStormLore"), CEConfiguration.hailStormManaCost, CustomEnchantment.HAIL_STORM.getMaxLevel(), CEConfiguration.hailStormCooldown,
                LanguageData.get("INTELLIGENCE"), 40, ""));


        setData(inventory);
    }
}
