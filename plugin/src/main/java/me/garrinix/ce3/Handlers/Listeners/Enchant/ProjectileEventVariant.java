/*
 * Reacts to projectiles fired by players at three moments: launch, hit and damage. On launch, an
 * archer's projectile speed is scaled by the Unswerving Shot skill. If the main hand carries Death
 * Ray, the shot instead keeps its speed, starts a particle ray and sets a cooldown, or is
 * cancelled while that cooldown runs. On hit, allies and entities in DataHolder's deny set cancel
 * the event, and Death Angel fires under its own cooldown. On damage, trident Sudden Blow and the
 * shooter's main-hand archer or Fireball enchantments change the damage or add effects. The
 * handlers share state only through DataHolder's deny set and cooldowns.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.Handlers.Listeners.Skill.SkillEffect;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Applies custom enchantment effects when a projectile deals damage, hits something or is
 * launched.
 */
// A second version of ProjectileEvent, kept beside it; nothing registers or calls it.
public class ProjectileEventVariant implements Listener {

    /**
     * Runs for every entity-on-entity damage event, but only projectile damagers go further. The
     * first matching branch of Trident, Arrow or Fireball wins, so any other projectile type
     * passes through unchanged.
     */
    @EventHandler
    private void onProjectileHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Projectile) {
            // Trident enchantments are read from the thrown trident's own item, not from a
            // shooter's hand, and this branch has no shooter, class or ally check.
            if(event.getDamager() instanceof Trident){
                ItemStack projectile = ((Trident) event.getDamager()).getItem();
                ItemMeta meta = projectile.getItemMeta();
                if (meta != null && meta.hasEnchant(CustomEnchantment.SUDDEN_BLOW)) {
                    // The chance scales linearly with level: level 3 gives 0.3, a 30% roll. Level
                    // 10 or higher always triggers, since Math.random() stays below 1.
                    if (Math.random() <= 0.1 * meta.getEnchantLevel(CustomEnchantment.SUDDEN_BLOW)) {
                        if (event.getEntity() instanceof LivingEntity) {
                            // Stun strength is fixed at 1 whatever the level. Blindness lasts 20
                            // ticks at amplifier 0, with ambient and particles both off.
                            SkillEffect.Stun((LivingEntity) event.getEntity(), 1);
                            ((LivingEntity) event.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 0, false, false));
                        }
                    }
                }
            } else if (event.getDamager() instanceof Arrow) {
                // Arrows count only when a player shot them; arrows from other shooters skip every
                // enchantment below.
                if (((Projectile) event.getDamager()).getShooter() instanceof Player) {
                    PlayerAdapter player = new PlayerAdapter(((Player) ((Projectile) event.getDamager()).getShooter()));
                    if(event.getEntity() instanceof Player){
                        // Hitting an ally cancels all the damage and returns before any
                        // enchantment runs, so allies are never stunned, frozen or implanted.
                        if(CE_Utility.isAlly(player.getPlayer(),(Player) event.getEntity())){
                            event.setCancelled(true);
                            return;
                        }
                    }
                    // Each archer enchantment below is checked on its own against the shooter's
                    // main hand at hit time, and each needs the ARCHER class. Several can fire on
                    // the same hit, in this order.
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.SHARP_ARROW) && player.getPlayerClass().equals(Classes.ARCHER)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.SHARP_ARROW);
                        double damage = event.getDamage();
                        if (event.getEntity() instanceof Player) {
                            PlayerAdapter attacked = new PlayerAdapter(((Player) event.getEntity()));
                            double sharp_arrow_dmg = getSharpArrowDamage(level, damage);
                            // Against players, the whole raised damage is cut by physical
                            // resistance taken as a fraction. For example, 11 with resistance 0.2
                            // becomes 11 - 2.2 = 8.8.
                            event.setDamage(sharp_arrow_dmg - (sharp_arrow_dmg * attacked.getPhysicalResistance()));
                        } else {
                            event.setDamage(getSharpArrowDamage(level, damage));
                        }
                    }
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.STUN) && player.getPlayerClass().equals(Classes.ARCHER)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.STUN);
                        // The chance is 10% per level, as with Sudden Blow, but here the stun
                        // strength equals the level.
                        if (Math.random() <= 0.1 * level) {
                            if (event.getEntity() instanceof LivingEntity) {
                                SkillEffect.Stun((LivingEntity) event.getEntity(), level);
                            }
                        }
                    }
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.FROST_ARROW) && player.getPlayerClass().equals(Classes.ARCHER)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.FROST_ARROW);
                        if (Math.random() <= 0.1 * level) {
                            if (event.getEntity() instanceof LivingEntity) {
                                // The bonus is 1.2 per level, so level 2 adds 2.4. It reads
                                // getDamage after Sharp Arrow has set it, so the two bonuses
                                // stack.
                                event.setDamage(event.getDamage() + (level * 1.2));
                                // Freeze ticks are set five below the target's maximum. Slowness
                                // lasts 10 ticks per level, so level 3 gives 30 ticks.
                                event.getEntity().setFreezeTicks(event.getEntity().getMaxFreezeTicks() - 5);
                                ((LivingEntity) event.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 10 * level, 0, false, false, false));
                            }
                        }
                    }
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.FOCUS_FIRE) && player.getPlayerClass().equals(Classes.ARCHER)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.FOCUS_FIRE);
                        // Focus Fire runs on every hit with no chance roll, and it acts on the
                        // shooter rather than the target.
                        SkillEffect.invisible(player.getPlayer(), 1);
                        player.addMovementSpeed(2, level);
                    }
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.IMPLANT) && player.getPlayerClass().equals(Classes.ARCHER)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.IMPLANT);
                        if (event.getEntity() instanceof Player) {
                            // Implant applies only to player targets, with a fixed 0.99 chance
                            // that does not depend on level; the level is passed to implant
                            // instead.
                            if (Math.random() <= 0.99) {
                                SkillEffect.implant(new PlayerAdapter((Player) event.getEntity()), level, player);
                            }
                        }
                    }
                }
            } else if (event.getDamager() instanceof Fireball) {
                // Fireballs follow the same shooter and ally rules as arrows, but FIREBALL needs
                // no class.
                if (((Projectile) event.getDamager()).getShooter() instanceof Player) {
                    PlayerAdapter player = new PlayerAdapter(((Player) ((Projectile) event.getDamager()).getShooter()));
                    if(event.getEntity() instanceof Player){
                        if(CE_Utility.isAlly(player.getPlayer(),(Player) event.getEntity())){
                            event.setCancelled(true);
                            return;
                        }
                    }
                    if (player.MainHandEnchantments().containsKey(CustomEnchantment.FIREBALL)) {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.FIREBALL);
                        double damage = event.getDamage();
                        if (event.getEntity() instanceof LivingEntity) {
                            if (event.getEntity() instanceof Player) {
                                PlayerAdapter attacked = new PlayerAdapter((Player) event.getEntity());
                                // A player target takes magic damage equal to the event damage
                                // plus level, for example 6 + 2 = 8, while the event's own damage
                                // still goes through. Any other living target takes a separate hit
                                // of just the level, credited to the shooter.
                                attacked.addMagicDamage(damage + level, player.getPlayer());
                            } else {
                                ((LivingEntity) event.getEntity()).damage(level, player.getPlayer());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a flat 3 per level to the incoming damage: level 2 on 5 damage gives 11.
     */
    private double getSharpArrowDamage(int level, double damage) {
        return (level * 3) + damage;
    }

    @EventHandler
    private void ArrowHit(ProjectileHitEvent event){
        // Any projectile shot by a player is handled here, not only arrows.
        if(!(event.getEntity().getShooter() instanceof Player)) return;
        PlayerAdapter shooter = new PlayerAdapter((Player)event.getEntity().getShooter());
        if(event.getHitEntity() instanceof LivingEntity){
            // An entity in the deny set cancels the hit, but the method does not return, so the
            // ally and enchantment checks below still run.
            if(DataHolder.getDenyEntity().contains(event.getHitEntity())){
                event.setCancelled(true);
            }
        }
        if(event.getHitEntity() != null && event.getHitEntity() instanceof Player){
            PlayerAdapter attacked = new PlayerAdapter((Player) event.getHitEntity());
            // The ally check returns early, so Death Angel and Death Ray do nothing on allied
            // hits.
            if(CE_Utility.isAlly(shooter.getPlayer(),attacked.getPlayer())){
                event.setCancelled(true);
                return;
            }
        }
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_ANGEL) && shooter.getPlayerClass().equals(Classes.ARCHER)){
            int level = shooter.MainHandEnchantments().get(CustomEnchantment.DEATH_ANGEL);
            // While off cooldown, Death Angel triggers at the projectile's impact location. It
            // then puts the shooter on the configured cooldown; the reminder is scheduled at 20
            // ticks per second of that cooldown.
            if(!DataHolder.isOnCooldown(DataHolder.ENCHANT.DEATH_ANGEL,shooter.getUUID())){
                SkillEffect.death_angel(shooter,level,event.getEntity().getLocation());
                DataHolder.addOnCoolDown(DataHolder.ENCHANT.DEATH_ANGEL,shooter.getUUID(),CEConfiguration.deathAngelCoolDown);
                // Tell the shooter once the cooldown (in seconds) has run out
                new BukkitRunnable(){

                    @Override
                    public void run() {
                        shooter.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),LanguageData.get("DeathAngel")));
                    }
                }.runTaskLater(PluginCore.getPlugin(PluginCore.class),20L*CEConfiguration.deathAngelCoolDown);
            }
        }
        // A Death Ray projectile is removed on any hit that gets this far, with no class check.
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY)){
            event.getEntity().remove();
        }
    }

    @EventHandler
    private void onBowFire(ProjectileLaunchEvent event){
        // Only launches by players are touched.
        if(!(event.getEntity().getShooter() instanceof Player)) return;
        PlayerAdapter shooter = new PlayerAdapter((Player) event.getEntity().getShooter());
        // The launch velocity is captured before any change; the Death Ray branch sets it back.
        Vector projectile_velocity = event.getEntity().getVelocity();
        // Archer projectile speed scales with the Unswerving Shot skill
        if(!shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY) && shooter.getPlayerClass().equals(Classes.ARCHER)){
            // The factor is 0.5 plus 0.04 per skill point. With 0 points the speed is halved, 5
            // points give 0.7, and 13 points give 1.02.
            event.getEntity().setVelocity(event.getEntity().getVelocity().multiply(0.5+(0.04*shooter.getSkills().UNSWERVING_SHOT)));
        }
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY) && shooter.getPlayerClass().equals(Classes.ARCHER)){
            // While the Death Ray cooldown runs, the launch is cancelled outright, so a Death Ray
            // archer cannot fire at all until it ends.
            if(!DataHolder.isOnCooldown(DataHolder.ENCHANT.DEATH_RAY,shooter.getUUID())){
                event.getEntity().setVelocity(projectile_velocity);
                int level = shooter.MainHandEnchantments().get(CustomEnchantment.DEATH_RAY);
                // The ray starts 1.8 blocks above the shooter's location and follows the launched
                // projectile.
                ParticleHandler.deathRay(shooter.getLocation().add(0,1.8,0).clone(),event.getEntity(),level);
                DataHolder.addOnCoolDown(DataHolder.ENCHANT.DEATH_RAY,shooter.getUUID(),1);
            } else {
                event.setCancelled(true);
            }
        }
    }
}
