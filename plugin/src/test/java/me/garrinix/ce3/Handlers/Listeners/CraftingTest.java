/*
 * Tests the plugin's two shapeless recipes, the data wand and the mana bottle, and the craft
 * listeners that finish their results. recipe() finds each recipe by key among the server's
 * recipes. Each test fires a PrepareItemCraftEvent or a CraftItemEvent on an empty workbench
 * inventory and then reads the result slot. The listener writes the finished item there: named,
 * tagged under plugin keys and, for the wand, enchanted.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.List;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import standin.StandinInventory;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CraftingTest extends PluginTestBase {

    @Test
    void wandRecipeCraftsATaggedWandWithFireball() {
        StandinPlayer p = join("Merlin", false);
        ShapelessRecipe recipe = recipe("ce_data_wand");
        // The ingredient list is checked in order: one stick, then one lapis lazuli.
        assertEquals(List.of(new ItemStack(Material.STICK), new ItemStack(Material.LAPIS_LAZULI)), recipe.getIngredientList());
        StandinInventory grid = grid();
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(p, grid, recipe));
        ItemStack wand = grid.getResult();
        ItemMeta meta = wand.getItemMeta();
        // The wand's display name is built from the crafting player's name.
        assertEquals("Merlin's Wand", meta.getDisplayName().replaceAll("\u00a7.", ""));
        // The wand id starts with the crafter's name and an underscore; the enchantment tests
        // build wands with ids of the same form.
        assertTrue(meta.getPersistentDataContainer().get(key("CE_DATA_WAND"), PersistentDataType.STRING).startsWith("Merlin_"));
        // Every crafted wand comes with Fireball at level 1 and one matching lore line.
        assertEquals(1, meta.getEnchants().get(CustomEnchantment.FIREBALL));
        assertEquals(List.of("Fireball I"), meta.getLore().stream().map(l -> l.replaceAll("\u00a7.", "")).toList());

        // A shift-click craft of the wand is cancelled.
        CraftItemEvent shift = server.getPluginManager().callEvent(new CraftItemEvent(p, grid, recipe, 0, ClickType.SHIFT_LEFT, wand));
        assertTrue(shift.isCancelled(), "shift-crafting a wand is blocked");
    }

    @Test
    void manaBottleRecipeCraftsATaggedBottle() {
        StandinPlayer p = join("Brewer", false);
        ShapelessRecipe recipe = recipe("ce_data_mana_potion");
        assertEquals(List.of(new ItemStack(Material.GLASS_BOTTLE), new ItemStack(Material.LAPIS_LAZULI), new ItemStack(Material.LAPIS_LAZULI)),
                recipe.getIngredientList());
        StandinInventory grid = grid();
        // Even a plain left-click craft that carries the recipe's untagged result leaves a named,
        // tagged bottle in the result slot.
        server.getPluginManager().callEvent(new CraftItemEvent(p, grid, recipe, 0, ClickType.LEFT, recipe.getResult()));
        ItemMeta meta = grid.getResult().getItemMeta();
        assertEquals("Mana Bottle", meta.getDisplayName().replaceAll("\u00a7.", ""));
        assertNotNull(meta.getPersistentDataContainer().get(key("CE_DATA"), PersistentDataType.INTEGER));
    }

    @Test
    void everyManaBottlePreviewIsTagged() {
        StandinPlayer p = join("Mixer", false);
        ShapelessRecipe recipe = recipe("ce_data_mana_potion");
        // Each pass uses a fresh grid, so the second preview is checked as well as the first.
        for (int i = 0; i < 2; i++) {
            StandinInventory grid = grid();
            server.getPluginManager().callEvent(new PrepareItemCraftEvent(p, grid, recipe));
            assertNotNull(grid.getResult(), "preview " + i);
            assertNotNull(grid.getResult().getItemMeta().getPersistentDataContainer().get(key("CE_DATA"), PersistentDataType.INTEGER));
        }
    }

    private static ShapelessRecipe recipe(String key) {
        for (Recipe recipe : server.getRecipes()) {
            // Compares only the key part of each NamespacedKey, ignoring case, so the namespace
            // does not matter.
            if (recipe instanceof ShapelessRecipe shapeless && shapeless.getKey().getKey().equalsIgnoreCase(key)) return shapeless;
        }
        // The failure lists all recipes so a missing or renamed key is easy to spot.
        throw new AssertionError("no recipe " + key + " in " + server.getRecipes());
    }

    private static StandinInventory grid() {
        // A holderless workbench of 10 slots: the result plus the 3×3 grid.
        return new StandinInventory(null, 10, "Crafting", InventoryType.WORKBENCH);
    }

    private static NamespacedKey key(String name) {
        // Tags are read under the plugin's own namespace.
        return new NamespacedKey(plugin, name);
    }
}
