/*
 * Starts the plugin's repeating background work on the Bukkit scheduler. One task derives each
 * registered player's max mana and health regeneration from skill levels. A second task uses those
 * values to refill mana, heal online players, set their walk speed and show their stats. A third
 * task keeps villagers standing at shop locations on the deny list and topped up with protective
 * effects. Each call to onStatusUpdate schedules three new tasks.
 */
package me.garrinix.ce3.Handlers;

import java.util.Objects;
import java.util.UUID;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class StatusHandler {


    /**
     * Nothing cancels these tasks here, so calling this a second time doubles every effect.
     */
    public void onStatusUpdate(final PluginCore core) {

        //Max Mana and Health Regen Handler
        new BukkitRunnable() {

            @Override
            public void run() {


                for (CE_Player player : DataHolder.getPlayerList()) {
                    // Runs at once and then every 100 ticks. For example INTELLIGENCE 10 and
                    // WIZARD_MASTERY 1, with the other two skills at 0, gives 100 + 20 + 50 = 170.
                    player.setMaxMana(100 + 2 * player.getSkills().INTELLIGENCE
                            + player.getSkills().WIZARD_MASTERY * 50 + player.getSkills().HOURGLASS * 50 + player.getSkills().MANA_CHARGE * 50);
                    // STRENGTH 20 gives 0.3 health added on each 10-tick pass of the mana task.
                    player.setHealthRegen(0.015 * player.getSkills().STRENGTH);
                }
            }
        }.runTaskTimer(core, 0, 100L);

        //Mana Handler
        new BukkitRunnable() {

            @Override
            public void run() {

                // Runs every 10 ticks after a 100-tick delay, so the stats task's first pass at
                // tick 0 has already set max mana and regen.
                for (CE_Player player : DataHolder.getPlayerList()) {

                    double max_mana = player.getMaxMana();

                    // Mana rises by the record's regen plus a flat 0.2 and is capped at max. It
                    // rises for every record, online or not. For example 169.9 with regen 0
                    // becomes min(170.1, 170) = 170.
                    player.setMana(Math.min((player.getMana() + player.getManaRegen()) + 0.2, max_mana));

                    Player associated_player = Bukkit.getPlayer(UUID.fromString(player.getUUID()));
                    if (associated_player != null) {

                        // Dead players get no healing, speed change or stats display. Health is
                        // capped at the max-health attribute, and requireNonNull throws if that
                        // attribute is missing. Walk speed is 0.2 plus movement speed / 30, so 3
                        // gives 0.3. Bukkit accepts only -1 to 1, so this holds while movement
                        // speed is at most 24.
                        if (!associated_player.isDead()) {

                            //Health Regeneration
                            associated_player.setHealth(Math.min(associated_player.getHealth() + player.getHealthRegen(), Objects.requireNonNull(associated_player.getAttribute(Attribute.GENERIC_MAX_HEALTH)).getValue()));

                            //Movement Speed
                            associated_player.setWalkSpeed(0.2f + (float) (player.getMovementSpeed() / 30.0));

                            // Mana and max mana are truncated to ints for display, so 169.9 shows
                            // as 169.
                            CE_Utility.ShowStats(associated_player, (int) player.getMana(), (int) max_mana, player.getHealthRegen(), player.getMovementSpeed());
                        }


                    }

                }
            }
        }.runTaskTimer(core, 100L, 10L);


        //Keeps shop villagers protected
        new BukkitRunnable() {

            @Override
            public void run() {

                // Runs after 20 ticks and then every 500 ticks. The effects last 600 ticks, longer
                // than that period, so they do not lapse between passes.
                for (SHOP shop : DataHolder.getShopList()) {
                    // Checks a box reaching 1 block from the shop location. requireNonNull throws
                    // if that location has no world.
                    for (Entity entity : Objects.requireNonNull(shop.getLocation().getWorld()).getNearbyEntities(shop.getLocation(), 1, 1, 1)) {
                        if (entity instanceof LivingEntity
                                && entity.getType().equals(EntityType.VILLAGER)) {
                            // The contains check keeps each villager in the deny list only once
                            // across repeated passes.
                            if (!DataHolder.getDenyEntity().contains(entity)) {
                                DataHolder.getDenyEntity().add((LivingEntity) entity);
                            }
                            ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 600, 255, false, false, false));
                            ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 600, 255, false, false, false));
                            ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 600, 255, false, false, false));
                        }
                    }
                }

            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 20, 500L);

    }


}
