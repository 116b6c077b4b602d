/*
 * Tests the tutorial command and the crafting guide it opens. Each slot click must be cancelled
 * and must leave the expected page open, which TutorialGUIDataHolder maps from the open top
 * inventory. The steps walk forward through the potion pages with slot 44 and back with slot 36,
 * then through the treasure pages with slots 53 and 45, and end with the wiki link on the main
 * page.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.List;

import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingAntiManaSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingDynamiteSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingFireSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingMagicWand;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingManaPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiCraftingManaSplashPotion;
import me.garrinix.ce3.UI.CraftingGUI.GuiTreasureItemPage1;
import me.garrinix.ce3.UI.CraftingGUI.GuiTreasureItemPage2;
import me.garrinix.ce3.UI.CraftingGUI.MainCraftingGUI;
import me.garrinix.ce3.UI.TutorialGUIDataHolder;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryTutorialEventTest extends PluginTestBase {

    @Test
    void tutorialAndCraftingGuideNavigateBySlot() {
        StandinPlayer hal = join("Hal", false);
        // Tab completion of the partial word returns the single matching subcommand.
        assertEquals(List.of("Tutorial"), server.tabComplete(hal, "ce t"));
        command(hal, "/ce tutorial");
        assertEquals(MainCraftingGUI.class, TutorialGUIDataHolder.GetUI(hal.getOpenInventoryTop()).getClass());
        // slot clicked, then the page that must be open
        Object[][] steps = {
                {13, GuiCraftingMagicWand.class}, {44, GuiCraftingManaPotion.class}, {44, GuiCraftingManaSplashPotion.class},
                {44, GuiCraftingAntiManaSplashPotion.class}, {44, GuiCraftingFireSplashPotion.class},
                {44, GuiCraftingDynamiteSplashPotion.class}, {44, GuiCraftingDynamiteSplashPotion.class},
                {36, GuiCraftingFireSplashPotion.class}, {36, GuiCraftingAntiManaSplashPotion.class},
                {36, GuiCraftingManaSplashPotion.class}, {36, GuiCraftingManaPotion.class}, {36, GuiCraftingMagicWand.class},
                {36, MainCraftingGUI.class}, {15, GuiTreasureItemPage1.class}, {53, GuiTreasureItemPage2.class},
                {45, GuiTreasureItemPage1.class}, {45, MainCraftingGUI.class}};
        // Steps run in order, and each one starts from the page left by the one before.
        for (Object[] step : steps) {
            // A click that was not cancelled would let items be taken out of the guide.
            assertTrue(click(hal, (Integer) step[0]).isCancelled());
            assertEquals(step[1], TutorialGUIDataHolder.GetUI(hal.getOpenInventoryTop()).getClass(), "after slot " + step[0]);
        }
        hal.clearMessages();
        // Slot 11 of the main page sends the wiki message rather than changing the page.
        click(hal, 11);
        assertEquals(List.of("The plugin wiki explains every enchantment, class and skill."), messages(hal));
    }
}
