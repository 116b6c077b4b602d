/*
 * Turns two placeholder recipes into personalised items, both while the grid is prepared and again
 * when the result is taken. A result equal to CustomRecipe.wand becomes a stick named after the
 * first viewer, tagged with a CE_DATA_WAND id and enchanted with FIREBALL 1 plus its lore. A mana
 * potion result becomes a clone tagged with a random CE_DATA integer. Shift-clicking either kind
 * of result is cancelled.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.Random;

import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;

public class Crafting implements Listener
{
    @EventHandler
    private void prepareCraft(PrepareItemCraftEvent event)
    {
        // No recipe matches the grid, so there is no result to replace.
        if(event.getRecipe() == null) return;
        if(event.getRecipe().getResult().equals(CustomRecipe.wand))
        {
            ItemStack wand = new ItemStack(Material.STICK);
            ItemMeta meta = wand.getItemMeta();
            assert meta != null;
            // The first viewer is taken as the crafter; an inventory with no viewers would make
            // get(0) throw.
            meta.setDisplayName("" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + StringUtil.fill_append(LanguageData.get("SomeoneWand"), event.getViewers().get(0).getName()));
            // The id is the viewer's name, an underscore and a number from 0 to 99998, for example
            // name_4821.
            meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING, event.getViewers().get(0).getName() + "_" + (new Random().nextInt(99999)));

            meta.addEnchant(CustomEnchantment.FIREBALL, 1, false);
            EnchantingEvent.addLore(meta, CustomEnchantment.FIREBALL, 1);
            wand.setItemMeta(meta);
            event.getInventory().setResult(wand);
        }
        if(event.getRecipe().getResult().equals(CustomRecipe.mana_potion))
        {
            ItemStack mana_potion = CustomRecipe.mana_potion.clone();
            PotionMeta potionMeta = (PotionMeta) mana_potion.getItemMeta();
            assert potionMeta != null;
            // Stores a random value from 0 to 999998, so separately crafted potions usually carry
            // different data.
            potionMeta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA"), PersistentDataType.INTEGER, new Random().nextInt(999999));
            mana_potion.setItemMeta(potionMeta);

            event.getInventory().setResult(mana_potion);
        }
    }

    @EventHandler
    private void Craft(CraftItemEvent event)
    {
        // Shift-clicking a result that is a mana bottle by name, or equal to the wand, is refused.
        if(event.isShiftClick() && event.getRecipe().getResult().getItemMeta() != null && (event.getRecipe().getResult().getItemMeta().getDisplayName().contains(LanguageData.get("ManaBottle")) || event.getRecipe().getResult().equals(CustomRecipe.wand)))
            event.setCancelled(true);
        // Only left clicks on a result that has meta go on to rebuild the result.
        if(!event.isLeftClick() || event.getRecipe().getResult().getItemMeta() == null) return;
        // Here the mana bottle is matched by its localized name rather than by equality with
        // CustomRecipe.mana_potion. It is then tagged again with a fresh random value before it is
        // taken.
        if(event.getRecipe().getResult().getItemMeta().getDisplayName().contains(LanguageData.get("ManaBottle")))
        {
            ItemStack mana_potion = CustomRecipe.mana_potion.clone();
            PotionMeta potionMeta = (PotionMeta) mana_potion.getItemMeta();
            assert potionMeta != null;
            potionMeta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA"), PersistentDataType.INTEGER, new Random().nextInt(999999));
            mana_potion.setItemMeta(potionMeta);

            event.getInventory().setResult(mana_potion);
        }
        else if(event.getRecipe().getResult().equals(CustomRecipe.wand))
        {
            // The wand is rebuilt the same way as in prepareCraft, so the crafted one gets a new
            // random id.
            ItemStack wand = new ItemStack(Material.STICK);
            ItemMeta meta = wand.getItemMeta();
            assert meta != null;
            meta.setDisplayName("" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + StringUtil.fill_append(LanguageData.get("SomeoneWand"), event.getViewers().get(0).getName()));
            meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING, event.getViewers().get(0).getName() + "_" + (new Random().nextInt(99999)));

            meta.addEnchant(CustomEnchantment.FIREBALL, 1, false);
            EnchantingEvent.addLore(meta, CustomEnchantment.FIREBALL, 1);
            wand.setItemMeta(meta);
            event.getInventory().setResult(wand);
        }
    }

}
