package me.garrinix.ce3.UI.CraftingGUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.UI.GUI.ShopGUI;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Layout shared by the crafting-guide pages: the ingredients in a 3x3 grid on the left, the result
 * at slot 24, "back" at slot 36 and "next" at slot 44, where InventoryTutorialEvent reads them.
 */
abstract class CraftingGUIPage extends ShopGUI {

    private static final int[] GRID = {10, 11, 12, 19, 20, 21, 28, 29, 30};

    protected void build(ItemStack result, boolean hasNext, Material... ingredients) {
        Inventory inventory = createFilled(45, LanguageData.get("CraftingGuide"));
        // Grid slots without an ingredient are left empty.
        for (int i = 0;i < GRID.length;i++){
            inventory.setItem(GRID[i], new ItemStack(i < ingredients.length ? ingredients[i] : Material.AIR));
        }
        inventory.setItem(24, result);

        inventory.setItem(36, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Back")));
        if (hasNext) inventory.setItem(44, ItemUtility.shopUIDisplay(Material.SPRUCE_SIGN, LanguageData.get("Next")));

        setData(inventory);
    }
}
