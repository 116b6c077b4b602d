package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;

/**
 * Crafting guide: the dynamite splash potion, the last page (no next slot).
 */
public class GuiCraftingDynamiteSplashPotion extends CraftingGUIPage {

    public GuiCraftingDynamiteSplashPotion(){
        setShop();
    }

    @Override
    public void setShop() {
        build(ItemUtility.shopUIDisplay(Material.POTION, LanguageData.get("DynamiteSplashPotion")), false);
    }
}
