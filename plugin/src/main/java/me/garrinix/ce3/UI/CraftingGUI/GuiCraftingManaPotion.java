package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.CustomRecipe;

import org.bukkit.Material;

/**
 * Crafting guide: the mana bottle, a glass bottle and two lapis lazuli (shapeless).
 */
public class GuiCraftingManaPotion extends CraftingGUIPage {

    public GuiCraftingManaPotion(){
        setShop();
    }

    @Override
    public void setShop() {
        build(CustomRecipe.mana_potion, true,
                Material.GLASS_BOTTLE, Material.LAPIS_LAZULI, Material.LAPIS_LAZULI);
    }
}
