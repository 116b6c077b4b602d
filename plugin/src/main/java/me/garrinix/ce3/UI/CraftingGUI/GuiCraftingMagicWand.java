package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;

/**
 * Crafting guide: the magic wand, a stick and a lapis lazuli (shapeless).
 */
public class GuiCraftingMagicWand extends CraftingGUIPage {

    public GuiCraftingMagicWand(){
        setShop();
    }

    @Override
    public void setShop() {
        build(ItemUtility.shopUIDisplay(Material.STICK, LanguageData.get("MagicWand")), true,
                Material.STICK, Material.LAPIS_LAZULI);
    }
}
