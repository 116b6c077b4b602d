// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(HumanEntity who, CraftingInventory inventory, Recipe recipe, int rawSlot, ClickType click,
            ItemStack current) {
        // The crafting inventory also counts as the clicked one here; Bukkit builds these events
        // from an InventoryView.
        super(who, inventory, inventory, rawSlot, click, current);
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) inventory;
    }
}
