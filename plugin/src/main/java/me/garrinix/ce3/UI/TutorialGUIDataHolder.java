package me.garrinix.ce3.UI;

import java.util.LinkedHashMap;
import java.util.Map;

import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingAntiManaSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingDynamiteSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingFireSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingMagicWand;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingManaPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingManaSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiTreasureItemPage1;
import me.garrinix.ce3.UI.CraftingGUI.GuiTreasureItemPage2;
import me.garrinix.ce3.UI.CraftingGUI.MainCraftingGUI;
import me.garrinix.ce3.UI.GUI.ShopGUI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * The tutorial pages, one shared instance of each, looked up by page class or by inventory.
 */
public class TutorialGUIDataHolder {

    private static final Map<Class<? extends ShopGUI>, ShopGUI> PAGES = new LinkedHashMap<>();

    // Built on first use; CoreLoader.reload() calls Load again.
    static {
        Load();
    }

    /**
     * Builds every tutorial page anew.
     */
    public static void Load() {
        PAGES.clear();
        PAGES.put(MainCraftingGUI.class, new MainCraftingGUI());
        PAGES.put(GuiCraftingMagicWand.class, new GuiCraftingMagicWand());
        PAGES.put(GuiCraftingManaPotion.class, new GuiCraftingManaPotion());
        PAGES.put(GuiCraftingManaSplashPotion.class, new GuiCraftingManaSplashPotion());
        PAGES.put(GuiCraftingAntiManaSplashPotion.class, new GuiCraftingAntiManaSplashPotion());
        PAGES.put(GuiCraftingFireSplashPotion.class, new GuiCraftingFireSplashPotion());
        PAGES.put(GuiCraftingDynamiteSplashPotion.class, new GuiCraftingDynamiteSplashPotion());
        PAGES.put(GuiTreasureItemPage1.class, new GuiTreasureItemPage1());
        PAGES.put(GuiTreasureItemPage2.class, new GuiTreasureItemPage2());
    }

    public static boolean Contains(Inventory inventory) {
        return GetUI(inventory) != null;
    }

    /**
     * The page showing this inventory, or null when it is no tutorial page.
     */
    public static ShopGUI GetUI(Inventory inventory) {
        for (ShopGUI page : PAGES.values()) {
            if (page.getData().equals(inventory)) return page;
        }
        return null;
    }

    /**
     * Opens the page of the given class (every caller passes true).
     */
    public static void TryOpenInventory(Player player, Class<? extends ShopGUI> page, boolean load) {
        player.openInventory(PAGES.get(page).getData());
    }
}
