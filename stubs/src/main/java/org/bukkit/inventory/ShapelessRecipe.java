// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(Material ingredient) {
        // No nine-ingredient limit here; Bukkit's ShapelessRecipe throws IllegalArgumentException
        // past nine.
        ingredients.add(new ItemStack(ingredient));
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack i : ingredients) {
            copy.add(i.clone());
        }
        return copy;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
