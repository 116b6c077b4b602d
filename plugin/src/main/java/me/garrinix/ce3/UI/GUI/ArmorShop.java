/*
 * Builds the shared armor enchantment screen: createFilled makes a 36-slot inventory filled with
 * panes, eleven enchantment entries are placed by slot, and the result goes to setData.
 * GUIDataHolder.Load constructs it, so prices, stat requirements and texts are read from
 * CEConfiguration and LanguageData only at that moment, and a config change shows after the next
 * Load.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * Armor enchantments at slots 10 to 16 and 19 to 22. Anti Heist (21) and Brilliance (22) are priced
 * in the currency.
 */
public class ArmorShop extends ShopGUI{

    public ArmorShop(){
        // setShop must run here because getData returns null until setData has been called.
        setShop();
    }

    @Override
    public void setShop() {
        // The 36 slots form four rows of nine. Entries use columns 1 to 7 of the second row (slots
        // 10 to 16) and columns 1 to 4 of the third row, for example 19 = 2 * 9 + 1.
        Inventory inventory = createFilled(36, LanguageData.get("EnchantmentShop"));

        // The generateItem arguments are, in order: name, price, lore, mana cost, max level,
        // cooldown, stat name, stat value, then an empty string. The code passes -1 or "" where an
        // entry has no value.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("MagicResist"), CEConfiguration.magicResistPrice,
                LanguageData.get("MagicResistLore"), -1, CustomEnchantment.MAGIC_RESIST.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.MagicResist_INTELLIGENCE, ""));

        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("Tank"), CEConfiguration.tankPrice,
                LanguageData.get("TankLore"), -1, CustomEnchantment.TANK.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), CEConfiguration.Tank_STRENGTH, ""));

        // Regain is the only armor entry given a cooldown, in the sixth position.
        inventory.setItem(12, ItemUtility.generateItem(
                LanguageData.get("Regain"), CEConfiguration.regainPrice,
                LanguageData.get("RegainLore"), -1, CustomEnchantment.REGAIN.getMaxLevel(), CEConfiguration.regainCooldown,
                LanguageData.get("STRENGTH"), CEConfiguration.Regain_STRENGTH, ""));

        inventory.setItem(13, ItemUtility.generateItem(
                LanguageData.get("PoisonousThorns"), CEConfiguration.poisonousThornsPrice,
                LanguageData.get("PoisonousThornsLore"), -1, CustomEnchantment.POISONOUS_THORNS.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(14, ItemUtility.generateItem(
                LanguageData.get("Freeze"), CEConfiguration.freezePrice,
                LanguageData.get("FreezeLore"), -1, CustomEnchantment.FREEZE.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(15, ItemUtility.generateItem(
                LanguageData.get("OmniVamp"), CEConfiguration.omnivampPrice,
                LanguageData.get("OmniVampLore"), -1, CustomEnchantment.OMNI_VAMP.getMaxLevel(), -1,
                LanguageData.get("STRENGTH"), CEConfiguration.Omnivamp_STRENGTH, ""));

        inventory.setItem(16, ItemUtility.generateItem(
                LanguageData.get("Blindness"), CEConfiguration.blindnessPrice,
                LanguageData.get("BlindnessLore"), -1, CustomEnchantment.BLINDNESS.getMaxLevel(), -1,
                "", -1, ""));

        // Double Jump is the only armor entry with a mana cost, and it needs no stat.
        inventory.setItem(19, ItemUtility.generateItem(
                LanguageData.get("DoubleJump"), CEConfiguration.doubleJumpPrice,
                LanguageData.get("DoubleJumpLore"), CEConfiguration.doubleJumpManaCost, CustomEnchantment.DOUBLE_JUMP.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(20, ItemUtility.generateItem(
                LanguageData.get("Blink"), CEConfiguration.blinkPrice,
                LanguageData.get("BlinkLore"), -1, CustomEnchantment.BLINK.getMaxLevel(), -1,
                LanguageData.get("AGILITY"), CEConfiguration.Blink_AGILITY, ""));

        // The last argument, true, shows the price in the currency instead of levels.
        inventory.setItem(21, ItemUtility.generateItem(Material.ENCHANTED_BOOK,
                LanguageData.get("AntiHeist"), CEConfiguration.antiHeistPriceRACO,
                LanguageData.get("AntiHeistLore"), -1, CustomEnchantment.ANTI_HEIST.getMaxLevel(), -1,
                "", -1, "", true));

        // Brilliance uses the same currency-priced form as Anti Heist, with the material first and
        // the flag last.
        inventory.setItem(22, ItemUtility.generateItem(Material.ENCHANTED_BOOK,
                LanguageData.get("Brilliance"), CEConfiguration.brilliancePriceRaco,
                LanguageData.get("BrillianceLore"), -1, CustomEnchantment.BRILLIANCE.getMaxLevel(), -1,
                "", -1, "", true));

        // Each setItem above overwrote a background pane, and every slot that was not set keeps
        // its pane.
        setData(inventory);
    }
}
