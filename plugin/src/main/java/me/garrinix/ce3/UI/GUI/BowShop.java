/*
 * Builds the shared bow enchantment screen each time GUIDataHolder.Load runs: a 36-slot inventory
 * filled with panes, eight enchantment entries, then setData. Values come from CEConfiguration and
 * LanguageData at construction, so later config edits need another Load.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.inventory.Inventory;

/**
 * Bow enchantments at slots 10 to 16 and 19, where InventoryEvent sells them. Required stats are
 * the configured ones that InventoryEvent checks.
 */
public class BowShop extends ShopGUI{

    public BowShop(){
        setShop();
    }

    @Override
    public void setShop() {
        // The screen has four rows of nine. Entries fill slots 10 to 16 on the second row, plus
        // slot 19, the first usable column of the third row (2 * 9 + 1).
        Inventory inventory = createFilled(36, LanguageData.get("EnchantmentShop"));

        // The generateItem arguments are, in order: name, price, lore, mana cost, max level,
        // cooldown, stat name, stat value, and an empty string. The code passes -1 and "" where an
        // entry has no value.
        inventory.setItem(10, ItemUtility.generateItem(
                LanguageData.get("SharpArrow"), CEConfiguration.sharpArrowPrice,
                LanguageData.get("SharpArrowLore"), -1, CustomEnchantment.SHARP_ARROW.getMaxLevel(), -1,
                LanguageData.get("AGILITY"), CEConfiguration.SharpArrow_AGILITY, ""));

        inventory.setItem(11, ItemUtility.generateItem(
                LanguageData.get("Stun"), CEConfiguration.stunPrice,
                LanguageData.get("StunLore"), -1, CustomEnchantment.STUN.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(12, ItemUtility.generateItem(
                LanguageData.get("FrostArrow"), CEConfiguration.frostArrowPrice,
                LanguageData.get("FrostArrowLore"), -1, CustomEnchantment.FROST_ARROW.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(13, ItemUtility.generateItem(
                LanguageData.get("FocusFire"), CEConfiguration.focusFirePrice,
                LanguageData.get("FocusFireLore"), -1, CustomEnchantment.FOCUS_FIRE.getMaxLevel(), -1,
                "", -1, ""));

        // Death Angel is the only bow entry with both a mana cost and a cooldown.
        inventory.setItem(14, ItemUtility.generateItem(
                LanguageData.get("DeathAngel"), CEConfiguration.deathAngelPrice,
                LanguageData.get("DeathAngelLore"), CEConfiguration.deathAngelManaCost, CustomEnchantment.DEATH_ANGEL.getMaxLevel(), CEConfiguration.deathAngelCoolDown,
                LanguageData.get("AGILITY"), CEConfiguration.DeathAngel_AGILITY, ""));

        // Implant is the only bow entry that requires INTELLIGENCE; the other entries that need a
        // stat require AGILITY.
        inventory.setItem(15, ItemUtility.generateItem(
                LanguageData.get("Implant"), CEConfiguration.implantPrice,
                LanguageData.get("ImplantLore"), -1, CustomEnchantment.IMPLANT.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Implant_INTELLIGENCE, ""));

        inventory.setItem(16, ItemUtility.generateItem(
                LanguageData.get("DeathRay"), CEConfiguration.deathRayPrice,
                LanguageData.get("DeathRayLore"), -1, CustomEnchantment.DEATH_RAY.getMaxLevel(), -1,
                LanguageData.get("AGILITY"), CEConfiguration.DeathRay_AGILITY, ""));

        // Stella has a cooldown but passes -1 for mana cost.
        inventory.setItem(19, ItemUtility.generateItem(
                LanguageData.get("Stella"), CEConfiguration.stellaPrice,
                LanguageData.get("StellaLore"), -1, CustomEnchantment.STELLA.getMaxLevel(), CEConfiguration.stellaCoolDown,
                LanguageData.get("AGILITY"), CEConfiguration.Stella_AGILITY, ""));

        // Slots that were not set keep the background pane from createFilled.
        setData(inventory);
    }
}
