// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
    private final Recipe recipe;

    /** recipe is null when the grid matches none. */
    public PrepareItemCraftEvent(HumanEntity viewer, CraftingInventory inventory, Recipe recipe) {
        super(viewer, inventory);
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
