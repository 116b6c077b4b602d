/*
 * Builds the shared generic shop: a 54-slot inventory filled with panes, two potions and two
 * enchantments on the top row, and ten wand spells across two rows, stored through setData.
 * GUIDataHolder.Load constructs it, so every price, mana cost, cooldown and INTELLIGENCE
 * requirement is read from CEConfiguration at that moment. A config change shows only after the
 * next Load.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * The generic shop: the mana bottle (10), the reset elixir (11), Auto Repair (12) and Magnetic (13)
 * on the top row, and the wand spells at 29 to 33 and 38 to 42. Magnetic, Black Hole and Falling
 * Star are priced in the currency.
 */
public class GenericShop extends ShopGUI{

    public GenericShop(){
        // The constructor builds the screen straight away, so getData is ready as soon as
        // GUIDataHolder.Load creates the object.
        setShop();
    }

    @Override
    public void setShop() {
        // The 54 slots form six rows of nine. Slot 10 is row 1, column 1, and the spells sit at
        // columns 2 to 6 of rows 3 and 4, for example 29 = 3 * 9 + 2 and 42 = 4 * 9 + 6.
        Inventory inventory = createFilled(54, LanguageData.get("EnchantmentShop"));

        // The two potions are sold as items, so their max level is 1.
        inventory.setItem(10, ItemUtility.generateItem(Material.POTION,
                LanguageData.get("ManaBottle"), CEConfiguration.manaPotion,
                StringUtil.fill_append(LanguageData.get("ManaEnergy"), "" + CEConfiguration.ManaPotionEnergy), -1, 1, -1,
                "", -1, ""));

        // The reset elixir's lore is a plain language entry. The mana bottle's lore, set just
        // before, is built by StringUtil.fill_append from the ManaEnergy text and the configured
        // energy turned into a string.
        inventory.setItem(11, ItemUtility.generateItem(Material.POTION,
                LanguageData.get("ResetElixir"), CEConfiguration.resetElixirPrice,
                LanguageData.get("ResetElixirLore"), -1, 1, -1,
                "", -1, ""));

        // Auto Repair and Magnetic take no mana cost, cooldown or stat. Magnetic uses the
        // material-first form so that it carries the currency flag.
        inventory.setItem(12, ItemUtility.generateItem(
                LanguageData.get("AutoRepair"), CEConfiguration.autoRepairPrice,
                LanguageData.get("AutoRepairLore"), -1, CustomEnchantment.AUTO_REPAIR.getMaxLevel(), -1,
                "", -1, ""));

        inventory.setItem(13, ItemUtility.generateItem(Material.ENCHANTED_BOOK,
                LanguageData.get("Magnetic"), CEConfiguration.magneticPriceRaco,
                LanguageData.get("MagneticLore"), -1, CustomEnchantment.MAGNETIC.getMaxLevel(), -1,
                "", -1, "", true));

        // Every spell from here on passes a mana cost and an INTELLIGENCE threshold, and all but
        // Fireball also pass a cooldown.
        inventory.setItem(29, ItemUtility.generateItem(
                LanguageData.get("SuperNova"), CEConfiguration.superNovaPrice,
                LanguageData.get("SuperNovaLore"), CEConfiguration.superNovaManaCost, CustomEnchantment.SUPER_NOVA.getMaxLevel(), CEConfiguration.superNovaCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.SuperNova_INTELLIGENCE, ""));

        inventory.setItem(30, ItemUtility.generateItem(
                LanguageData.get("Lightning"), CEConfiguration.lightningPrice,
                LanguageData.get("LightningLore"), CEConfiguration.lightningManaCost, CustomEnchantment.LIGHTNING.getMaxLevel(), CEConfiguration.lightningCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Lightning_INTELLIGENCE, ""));

        inventory.setItem(31, ItemUtility.generateItem(
                LanguageData.get("Healing"), CEConfiguration.healingPrice,
                LanguageData.get("HealingLore"), CEConfiguration.healingManaCost, CustomEnchantment.HEALING.getMaxLevel(), CEConfiguration.healingCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Healing_INTELLIGENCE, ""));

        inventory.setItem(32, ItemUtility.generateItem(
                LanguageData.get("Levitate"), CEConfiguration.levitatePrice,
                LanguageData.get("LevitateLore"), CEConfiguration.levitateManaCost, CustomEnchantment.LEVITATE.getMaxLevel(), CEConfiguration.levitateCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Levitate_INTELLIGENCE, ""));

        inventory.setItem(33, ItemUtility.generateItem(
                LanguageData.get("Nebula"), CEConfiguration.nebulaPrice,
                LanguageData.get("NebulaLore"), CEConfiguration.nebulaManaCost, CustomEnchantment.NEBULA.getMaxLevel(), CEConfiguration.nebulaCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Nebula_INTELLIGENCE, ""));

        // The second spell row mirrors the first, with five entries in columns 2 to 6.
        inventory.setItem(38, ItemUtility.generateItem(
                LanguageData.get("Storm"), CEConfiguration.stormPrice,
                LanguageData.get("StormLore"), CEConfiguration.stormManaCost, CustomEnchantment.STORM.getMaxLevel(), CEConfiguration.stormCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Storm_INTELLIGENCE, ""));

        inventory.setItem(39, ItemUtility.generateItem(
                LanguageData.get("ManaBurn"), CEConfiguration.manaBurnPrice,
                LanguageData.get("ManaBurnLore"), CEConfiguration.manaBurnManaCost, CustomEnchantment.MANA_BURN.getMaxLevel(), CEConfiguration.manaBurnCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaBurn_INTELLIGENCE, ""));

        // Fireball passes -1 in the cooldown position; it is the only spell here with none.
        inventory.setItem(40, ItemUtility.generateItem(
                LanguageData.get("FireBall"), CEConfiguration.fireBallPrice,
                LanguageData.get("FireBallLore"), CEConfiguration.fireBallManaCost, CustomEnchantment.FIREBALL.getMaxLevel(), -1,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.Fireball_INTELLIGENCE, ""));

        // Black Hole and Falling Star use the material-first form with the flag set, and their
        // other positions match the rest of the spells.
        inventory.setItem(41, ItemUtility.generateItem(Material.ENCHANTED_BOOK,
                LanguageData.get("BlackHole"), CEConfiguration.blackHolePrice,
                LanguageData.get("BlackHoleLore"), CEConfiguration.blackHoleManaCost, CustomEnchantment.BLACK_HOLE.getMaxLevel(), CEConfiguration.blackHoleCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.BlackHole_INTELLIGENCE, "", true));

        inventory.setItem(42, ItemUtility.generateItem(Material.ENCHANTED_BOOK,
                LanguageData.get("FallingStar"), CEConfiguration.fallingStarPrice,
                LanguageData.get("FallingStarLore"), CEConfiguration.fallingStarManaCost, CustomEnchantment.FALLING_STAR.getMaxLevel(), CEConfiguration.fallingStarCoolDown,
                LanguageData.get("INTELLIGENCE"), CEConfiguration.FallingStar_INTELLIGENCE, "", true));

        // All other slots, such as 14 to 28 and 34 to 37, keep the background pane.
        setData(inventory);
    }
}
