/*
 * Shows the anti-mana splash potion's crafting-guide page through the shared page layout, with a
 * "next" button.
 */
package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;

/**
 * Crafting guide: the anti-mana splash potion.
 */
public class GuiCraftingAntiManaSplashPotion extends CraftingGUIPage {

    public GuiCraftingAntiManaSplashPotion(){
        setShop();
    }

    @Override
    public void setShop() {
        // No ingredients are passed, so all nine grid slots stay empty; true places the "next"
        // sign at slot 44.
        build(ItemUtility.shopUIDisplay(Material.POTION, LanguageData.get("AntiManaSplashPotion")), true);
    }
}
