/*
 * Builds a 27-slot menu of category icons rather than enchantment listings. Every slot first gets
 * filler, then icons for sword, trident, bow and shield enchanting and a back sign replace
 * specific slots. The finished inventory goes to the base class through setData.
 */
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

public class WeaponShop extends ShopGUI{

    public WeaponShop(){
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
        // No slots are skipped here, because the icons below overwrite filler at 10, 12, 14, 16
        // and 26, leaving filler between each icon.
        for (int i = 0;i < 27;i++){
            inventory.setItem(i, itemStack);
        }
        inventory.setItem(10, ItemUtility.shopUIDisplay(Material.DIAMOND_SWORD, LanguageData.get("SwordEnchant")));
        inventory.setItem(12, ItemUtility.shopUIDisplay(Material.TRIDENT, LanguageData.get("TridentEnchant")));
        inventory.setItem(14, ItemUtility.shopUIDisplay(Material.BOW, LanguageData.get("BowEnchant")));
        inventory.setItem(16, ItemUtility.shopUIDisplay(Material.SHIELD, LanguageData.get("ShieldEnchant")));

        // Slot 26 is the bottom-right corner of the three rows.
        inventory.setItem(26, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Back")));

        setData(inventory);
    }
}
