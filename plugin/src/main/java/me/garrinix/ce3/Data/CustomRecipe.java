/*
 * Builds the plugin's custom potion items and registers shapeless crafting recipes for the wand
 * and the mana potion. The three static stacks are shared state. loadRecipe first replaces the two
 * potion stacks with named, colored versions, then builds each recipe from whatever the statics
 * hold at that moment. Code reading the statics sees the styled potions only after loadRecipe has
 * run.
 */
package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class CustomRecipe {
    /**
     * Nothing in this class restyles the wand, so its recipe yields a plain stick.
     */
    public static ItemStack wand = new ItemStack(Material.STICK);
    public static ItemStack mana_potion = new ItemStack(Material.POTION);
    public static ItemStack reset_elixir = new ItemStack(Material.POTION);

    private ShapelessRecipe getWandRecipe() {
        ShapelessRecipe recipe = new ShapelessRecipe(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), wand);
        // A stick plus one lapis, placed anywhere in the grid.
        recipe.addIngredient(Material.STICK);
        recipe.addIngredient(Material.LAPIS_LAZULI);
        return recipe;
    }

    private ShapelessRecipe getManaPotionRecipe() {
        ShapelessRecipe recipe = new ShapelessRecipe(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_MANA_POTION"), mana_potion);
        recipe.addIngredient(Material.GLASS_BOTTLE);
        recipe.addIngredient(Material.LAPIS_LAZULI);
        // Adding lapis twice makes the recipe need two lapis alongside the glass bottle.
        recipe.addIngredient(Material.LAPIS_LAZULI);
        return recipe;
    }

    public void loadRecipe(PluginCore core) {
        // Must run before the recipes are built: loadItems assigns new stack objects, so recipes
        // created earlier would hold the plain potion.
        loadItems();
        core.getServer().addRecipe(getWandRecipe());
        core.getServer().addRecipe(getManaPotionRecipe());
    }

    private void loadItems() {
        // This local is reused for the reset elixir below.
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta potionMeta = (PotionMeta) potion.getItemMeta();
        assert potionMeta != null;
        potionMeta.setDisplayName(ChatColor.LIGHT_PURPLE + LanguageData.get("ManaBottle"));
        potionMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        potionMeta.setColor(Color.BLUE);
        // The base type gives the potion an effect, the flag hides the effect from the tooltip,
        // and the explicit color replaces the type's color.
        potionMeta.setBasePotionData(new PotionData(PotionType.JUMP));
        List<String> lore = new ArrayList<>();
        // The configured energy is read once here, so the lore shows the value from load time.
        lore.add(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("ManaEnergy"), "" + CEConfiguration.ManaPotionEnergy));
        potionMeta.setLore(lore);
        potion.setItemMeta(potionMeta);
        CustomRecipe.mana_potion = potion;
        // A fresh stack and meta keep the elixir from sharing the mana potion's settings.
        potion = new ItemStack(Material.POTION);
        potionMeta = (PotionMeta) potion.getItemMeta();
        assert potionMeta != null;
        potionMeta.setDisplayName(ChatColor.LIGHT_PURPLE + LanguageData.get("ResetElixir"));
        potionMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        potionMeta.setColor(Color.YELLOW);
        potionMeta.setBasePotionData(new PotionData(PotionType.JUMP));
        lore = new ArrayList<>();
        lore.add(ChatColor.GREEN + LanguageData.get("ResetElixirLore"));
        potionMeta.setLore(lore);
        potion.setItemMeta(potionMeta);
        CustomRecipe.reset_elixir = potion;

    }
}
