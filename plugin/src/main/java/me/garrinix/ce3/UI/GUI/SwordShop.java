/*
 * Builds the 36-slot sword enchantment shop. A titled inventory is created, filled with a
 * blank-named background item around a band of slots, and stocked with one generated listing per
 * enchantment. The result is then handed to the base class through setData. Building runs from the
 * constructor, so each new SwordShop builds its own inventory. Every listing takes its name and
 * lore from LanguageData, its price from CEConfiguration and its level cap from the enchantment's
 * own maximum.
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

public class SwordShop extends ShopGUI{

    /**
     * Calls the overriding setShop directly, so the inventory exists as soon as the object is
     * constructed.
     */
    public SwordShop(){
        setShop();
    }

    @Override
    public void setShop() {
        // The leading empty string makes the expression string concatenation, since two ChatColor
        // values cannot be added on their own; the title comes out light purple and bold, and 36
        // slots gives four rows of nine.
        Inventory inventory = Bukkit.createInventory(null, 36, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + LanguageData.get("EnchantmentShop"));
        ItemStack itemStack = new ItemStack(CEConfiguration.shop_background);
        ItemMeta itemMeta = itemStack.getItemMeta();
        assert itemMeta != null;
        // A single space as display name leaves the filler without a visible name on hover.
        itemMeta.setDisplayName(" ");
        itemStack.setItemMeta(itemMeta);
        for (int i = 0;i < 36;i++){
            // Only slots 21 to 25 are skipped: at i = 20 the first test holds, for i = 21 to 25
            // both fail, and from i = 26 the second holds. Slots 10 to 16, 19 and 20 still get
            // filler here but are overwritten below, while 23 to 25 stay empty.
            if (i < 21 || i >= 26){
                inventory.setItem(i, itemStack);
            }
        }

        // Arguments run: display name, configured price, lore, a fourth value (-1 here, a
        // configured mana cost for LightSpirit and WindStrike), the enchantment's max level, a
        // sixth value, then a stat name paired with a number (STRENGTH and 40 here), and a last
        // string that is empty for every sword listing.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("LifeSteal"), CEConfiguration.lifeStealPrice,
                LanguageData.get("LifeStealLore"), -1, CustomEnchantment.LIFE_STEAL.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), 40, ""));

        // Bleed, Critical and Poison pass an empty stat name with -1, so they carry no stat
        // pairing.
        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("Bleed"), CEConfiguration.bleedPrice,
                LanguageData.get("BleedLore"), -1, CustomEnchantment.BLEED.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(12, ItemUtility.generateItem(
                LanguageData.get("Critical"), CEConfiguration.criticalPrice,
                LanguageData.get("CriticalLore"), -1, CustomEnchantment.CRITICAL.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(13, ItemUtility.generateItem(
                LanguageData.get("Poison"), CEConfiguration.poisonPrice,
                LanguageData.get("PoisonLore"), -1, CustomEnchantment.POISON.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(14, ItemUtility.generateItem(
                LanguageData.get("ManaSteal"), CEConfiguration.mana_steal_price,
                LanguageData.get("ManaStealLore"), -1, CustomEnchantment.MANA_STEAL.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), 10, ""));

        inventory.setItem(15, ItemUtility.generateItem(
                LanguageData.get("Execute"), CEConfiguration.executePrice,
                LanguageData.get("ExecuteLore"), -1, CustomEnchantment.EXECUTE.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), 80, ""));


        inventory.setItem(16, ItemUtility.generateItem(
                LanguageData.get("LightSpirit"), CEConfiguration.lightSpiritPrice,
                LanguageData.get("LightSpiritLore"), CEConfiguration.lightSpiritManaCost, CustomEnchantment.LIGHT_SPIRIT.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), 50, ""));


        // Listings continue in the third row at slot 19, leaving slot 18 as background.
        inventory.setItem(19, ItemUtility.generateItem(
                LanguageData.get("SoulEater"), CEConfiguration.soulEaterPrice,
                LanguageData.get("SoulEaterLore"), -1, CustomEnchantment.SOUL_EATER.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), 120, ""));

        inventory.setItem(20, ItemUtility.generateItem(
                LanguageData.get("WindStrike"), CEConfiguration.windStrikePrice,
                LanguageData.get("WindStrikeLore"), CEConfiguration.windStrikeManaCost, CustomEnchantment.WIND_STRIKE.getMaxLevel(), -1,
                LanguageData.get("AGILITY"), 5, ""));


        // Slots 21 and 22 are among those the background loop left empty, so Juggernaut and
        // WindSlasher fill that gap.
        inventory.setItem(21, ItemUtility.generateItem(
                LanguageData.get("Juggernaut"), CEConfiguration.juggernautPrice,
                LanguageData.get("JuggernautLore"), -1, CustomEnchantment.JUGGERNAUT.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), 40, ""));

        // Unlike the other listings, this call passes two lore strings (WindSlasherLore and
        // WindSlasherLore0) before the -1, so it resolves to a generateItem overload with one more
        // parameter.
        inventory.setItem(22, ItemUtility.generateItem(
                LanguageData.get("WindSlasher"), CEConfiguration.windSlasherPrice,
                LanguageData.get("WindSlasherLore"), LanguageData.get("WindSlasherLore0"), -1, CustomEnchantment.WIND_SLASHER.getMaxLevel(), -1,
                LanguageData.get("AGILITY"), 35, ""));



        // The inventory is passed to the inherited setData only after every slot is set.
        setData(inventory);
    }
}
