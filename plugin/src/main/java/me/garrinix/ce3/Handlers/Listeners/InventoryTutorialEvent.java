/*
 * Drives navigation between tutorial screens: a click in an inventory that TutorialGUIDataHolder
 * knows is cancelled, and the screen type plus the raw slot decide what opens next. The main menu
 * links to the wiki link message, the magic wand page and treasure page 1; the treasure pages link
 * to each other. The crafting pages form a chain from magic wand through mana potion, mana splash,
 * anti-mana splash and fire splash to dynamite splash. On each of these pages slot 36 goes back
 * and slot 44 goes forward, and the last page only goes back. Clicks already cancelled by other
 * handlers are skipped.
 */
package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Handlers.Command.Helper.SettingCommand;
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
import me.garrinix.ce3.UI.TutorialGUIDataHolder;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryTutorialEvent implements Listener {
	@EventHandler
	private void onTutorialUIOpen(InventoryClickEvent event) {
		if (event.isCancelled())
			return;
		if (event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			CE_Player ce_player = CE_Utility.getPlayer(player);
			assert ce_player != null;
			// Cancelling keeps items from being taken out of tutorial screens.
			if (TutorialGUIDataHolder.Contains(event.getInventory())) {
				event.setCancelled(true);
			}
			// For an inventory GetUI does not know, a null result matches none of the instanceof
			// checks below, so nothing opens.
			ShopGUI GUI = TutorialGUIDataHolder.GetUI(event.getInventory());

			if (GUI instanceof MainCraftingGUI) {
				// Raw slots count from 0 in the top inventory, so in a 9-column layout 11, 13 and
				// 15 sit in the second row, two apart.
				if (event.getRawSlot() == 11) {
					SettingCommand.ShowPluginWikiLink(player);
				}
				if (event.getRawSlot() == 13) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingMagicWand.class, true);
				}
				if (event.getRawSlot() == 15) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiTreasureItemPage1.class, true);
				}
			}
			if (GUI instanceof GuiTreasureItemPage1) {
				// In a 9-column layout 45 and 53 are the left and right ends of the sixth row,
				// used as back and next.
				if (event.getRawSlot() == 45) {
					TutorialGUIDataHolder.TryOpenInventory(player, MainCraftingGUI.class, true);
				}
				if (event.getRawSlot() == 53) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiTreasureItemPage2.class, true);
				}
			}
			if (GUI instanceof GuiTreasureItemPage2) {
				if (event.getRawSlot() == 45) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiTreasureItemPage1.class, true);
				}
			}
			if (GUI instanceof GuiCraftingMagicWand) {
				// 36 and 44 are the left and right ends of the fifth row in a 9-column layout,
				// used as back and next through the crafting chain.
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, MainCraftingGUI.class, true);
				}
				if (event.getRawSlot() == 44) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingManaPotion.class, true);
				}
			}
			if (GUI instanceof GuiCraftingManaPotion) {
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingMagicWand.class, true);
				}
				if (event.getRawSlot() == 44) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingManaSplashPotion.class, true);
				}
			}
			if (GUI instanceof GuiCraftingManaSplashPotion) {
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingManaPotion.class, true);
				}
				if (event.getRawSlot() == 44) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingAntiManaSplashPotion.class, true);
				}
			}
			if (GUI instanceof GuiCraftingAntiManaSplashPotion) {
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingManaSplashPotion.class, true);
				}
				if (event.getRawSlot() == 44) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingFireSplashPotion.class, true);
				}
			}
			if (GUI instanceof GuiCraftingFireSplashPotion) {
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingAntiManaSplashPotion.class, true);
				}
				if (event.getRawSlot() == 44) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingDynamiteSplashPotion.class, true);
				}
			}
			// The dynamite page ends the chain, so it has only a back slot.
			if (GUI instanceof GuiCraftingDynamiteSplashPotion) {
				if (event.getRawSlot() == 36) {
					TutorialGUIDataHolder.TryOpenInventory(player, GuiCraftingFireSplashPotion.class, true);
				}
			}

		}
	}
}
