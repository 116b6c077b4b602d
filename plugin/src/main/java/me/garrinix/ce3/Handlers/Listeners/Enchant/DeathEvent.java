/*
 * Adjusts the Soul Eater level on main-hand weapons when an entity dies. A dying player has mana
 * reset to zero and, if holding Soul Eater, loses 250 levels but never drops below 1. A player
 * killer holding Soul Eater gains 1 level for a mob kill or 2 for a player kill. Both paths write
 * the new level into the item's meta and the item, rewrite the Soul Eater lore line to show the
 * level minus one as the soul count, and play soul and glow particles where the victim died. The
 * victim path runs first, so when a player kills a player both paths run in one event.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DeathEvent implements Listener {

    @EventHandler
    private void onKilledEvent(EntityDeathEvent event) {
        /* Take souls from the dying player if they hold a soul eater */
        if (event.getEntity() instanceof Player) {
            PlayerAdapter player = new PlayerAdapter((Player) event.getEntity());
            // Mana is cleared on every player death, whether or not a Soul Eater is held.
            player.setMana(0.0);
            if (player.MainHandEnchantments().containsKey(CustomEnchantment.SOUL_EATER)) {
                final int RESURRECT_SOUL_EXP = 250; // souls lost on death

                int soul_eater_level = player.MainHandEnchantments().get(CustomEnchantment.SOUL_EATER) - RESURRECT_SOUL_EXP;
                // Example: level 300 becomes 50, shown as 49 souls; level 100 becomes -150 and is
                // raised to 1, shown as 0 souls.
                if (soul_eater_level < 1) soul_eater_level = 1;

                ItemStack sword = player.getPlayer().getInventory().getItemInMainHand();
                ItemMeta meta = sword.getItemMeta();
                if (meta != null) {
                    meta.addEnchant(CustomEnchantment.SOUL_EATER, soul_eater_level, true);
                    sword.addUnsafeEnchantment(CustomEnchantment.SOUL_EATER, soul_eater_level);

                    List<String> lore = meta.getLore();
                    if (lore == null) {
                        lore = new ArrayList<>();
                    }

                    // Lore is rebuilt line by line. Any line containing the localized Soul Eater
                    // name is replaced by that name plus the soul count, and other lines are
                    // copied unchanged; if no line matches, no soul line is added.
                    List<String> lore_clone = new ArrayList<>();

                    for (String str : lore) {
                        if (str.contains(LanguageData.getEnchantmentName(CustomEnchantment.SOUL_EATER, true))) {
                            lore_clone.add(LanguageData.getEnchantmentName(CustomEnchantment.SOUL_EATER, true) + " " + ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("Souls"), "" + (soul_eater_level - 1)));
                        } else {
                            lore_clone.add(str);
                        }
                    }

                    meta.setLore(lore_clone);
                    // Without this the rebuilt lore and the new level held in the meta are not
                    // written back to the item.
                    sword.setItemMeta(meta);
                }

                Location death_location = event.getEntity().getLocation().clone();
                assert death_location.getWorld() != null;
                death_location.getWorld().spawnParticle(Particle.SOUL, death_location, 10);
                death_location.getWorld().spawnParticle(Particle.GLOW, death_location, 3);
                ParticleHandler.soulEaterEffect(event.getEntity());

            }
        }

        /* Add to killer if killer is soul eater*/
        if (event.getEntity().getKiller() != null) {
            PlayerAdapter player = new PlayerAdapter(event.getEntity().getKiller());
            if (player.MainHandEnchantments().containsKey(CustomEnchantment.SOUL_EATER)) {
                int kill_point = 1;
                if (event.getEntity() instanceof Player) {
                    kill_point = 2;
                }

                // Example: level 10 killing a zombie gives 11, and killing a player gives 12.
                int soul_eater_level = player.MainHandEnchantments().get(CustomEnchantment.SOUL_EATER) + kill_point; // increment by kill points

                // Returning here also skips the lore update and particles. A weapon one level
                // below max that kills a player overshoots by one and gains nothing.
                if (soul_eater_level > CustomEnchantment.SOUL_EATER.getMaxLevel()) return; // make sure the enchantment stays on the max level

                ItemStack sword = player.getPlayer().getInventory().getItemInMainHand();
                ItemMeta meta = sword.getItemMeta();
                if (meta != null) {
                    meta.addEnchant(CustomEnchantment.SOUL_EATER, soul_eater_level, true);
                    sword.addUnsafeEnchantment(CustomEnchantment.SOUL_EATER, soul_eater_level);

                    List<String> lore = meta.getLore();
                    if (lore == null) {
                        lore = new ArrayList<>();
                    }

                    List<String> lore_clone = new ArrayList<>();

                    for (String str : lore) {
                        if (str.contains(LanguageData.getEnchantmentName(CustomEnchantment.SOUL_EATER, true))) {
                            lore_clone.add(LanguageData.getEnchantmentName(CustomEnchantment.SOUL_EATER, true) + " " + ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("Souls"), "" + (soul_eater_level - 1)));
                        } else {
                            lore_clone.add(str);
                        }
                    }

                    meta.setLore(lore_clone);
                    sword.setItemMeta(meta);
                }

                Location death_location = event.getEntity().getLocation().clone();
                assert death_location.getWorld() != null;
                death_location.getWorld().spawnParticle(Particle.SOUL, death_location, 10);
                death_location.getWorld().spawnParticle(Particle.GLOW, death_location, 3);
                ParticleHandler.soulEaterEffect(event.getEntity());
            }
        }

    }
}
