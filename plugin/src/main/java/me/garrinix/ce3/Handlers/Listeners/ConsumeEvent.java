/*
 * Handles drinking the plugin's two custom items. A mana bottle is found by the mana potion's
 * material and a display name containing the localized ManaBottle text. A reset elixir is found
 * the same way and must also carry a CE_POTION_DATA string. In both cases the vanilla consumption
 * is cancelled, the item is removed through CE_Utility.removeItem, and the item's own effect runs
 * instead.
 */
package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class ConsumeEvent implements Listener
{
    @EventHandler
    private void onConsume(PlayerItemConsumeEvent event)
    {
        PlayerAdapter playerAdapter = new PlayerAdapter(event.getPlayer());
        //Mana Potion
        if(event.getItem().getType().equals(CustomRecipe.mana_potion.getType())
                && event.getItem().getItemMeta() != null
                && event.getItem().getItemMeta().getDisplayName().contains(LanguageData.get("ManaBottle")))
        {
            // Cancelling keeps the game from consuming the item, so it is taken from the player by
            // hand on the next line.
            event.setCancelled(true);
            CE_Utility.removeItem(playerAdapter.getPlayer(), event.getItem());
            regen_mana(playerAdapter);
        }
        //Reset Elixir
        if(event.getItem().getType().equals(CustomRecipe.reset_elixir.getType())
                && event.getItem().getItemMeta() != null
                && event.getItem().getItemMeta().getDisplayName().contains(LanguageData.get("ResetElixir")))
        {
            String data = event.getItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_POTION_DATA"), PersistentDataType.STRING);
            // Without the data key the elixir is drunk as a normal item, with no cancel and no
            // reset.
            if(data != null)
            {
                event.setCancelled(true);
                CE_Utility.removeItem(playerAdapter.getPlayer(), event.getItem());
                reset_skill_tree(playerAdapter);
            }
        }

    }

    private void reset_skill_tree(PlayerAdapter player)
    {
        player.getPlayer().playSound(player.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
        player.sendMessage(ChatColor.AQUA + LanguageData.get("ResetMessage"));
        // The reset is carried out by registering the player again with their current skill level
        // and XP.
        CE_Utility.registerPlayer(player.getPlayer(), player.getSkillLevel(), player.getSkills().XP);
        ParticleHandler.RegainEffect(player.getLocation());
    }

    private void regen_mana(PlayerAdapter player)
    {
        // The energy is handed out in five equal parts; for example, ManaPotionEnergy 50 gives 10
        // per step.
        double mana_rate = CEConfiguration.ManaPotionEnergy / 5.0;
        player.getPlayer().getWorld().playSound(player.getLocation(), Sound.BLOCK_CONDUIT_ACTIVATE, 1, 1);
        new BukkitRunnable()
        {
            int i = 0;
            public void run()
            {
                // Runs with i from 0 to 4 add mana, one second apart starting at tick 1. The sixth
                // run, with i at 5, stops the timer, so the full energy arrives in about four
                // seconds.
                if(i++ == 5) {cancel(); return;}
                player.addMana(mana_rate);
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 20);
    }
}
