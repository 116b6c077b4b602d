/*
 * Tutorial page for the fire splash potion; TutorialGUIDataHolder.Load builds one instance per
 * call, and every player is shown that instance.
 */
package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;

/**
 * Crafting guide: the fire splash potion.
 */
public class GuiCraftingFireSplashPotion extends CraftingGUIPage {

    public GuiCraftingFireSplashPotion(){
        setShop();
    }

    @Override
    public void setShop() {
        // Unlike the magic wand and mana bottle pages, no ingredient materials follow the flag.
        build(ItemUtility.shopUIDisplay(Material.POTION, LanguageData.get("FireSplashPotion")), true);
    }
}
