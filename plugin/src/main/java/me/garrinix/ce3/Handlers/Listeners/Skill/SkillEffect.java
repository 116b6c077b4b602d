/*
 * Static spell and status effects, each acting on the entities near a caster or a target point and
 * started from whatever handles the skill. Most effects run as BukkitRunnable timers on the
 * plugin's scheduler: they rescan or reuse a set of entities each run, apply damage, potions,
 * teleports, particles and sounds, and cancel themselves after a fixed count. Enemy players take
 * damage through PlayerAdapter.addMagicDamage, while other living entities take damage() with the
 * source attributed, often scaled by 3. The shared ENTITY_LIVE_EFFECT_LIST lets Stun and both
 * Bleed overloads start only on an entity not already listed. HailStorm and summonIce share
 * HailStormBlock to undo the blocks they place.
 */
package me.garrinix.ce3.Handlers.Listeners.Skill;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.DataUtility;
import me.garrinix.ce3.Utility.StringUtil;
import me.garrinix.ce3.Utility.ToolUtility;
import me.garrinix.ce3.Utility.VersionDependentUtility;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

import static me.garrinix.ce3.Config.CEConfiguration.MagicWandDamage;
import static me.garrinix.ce3.Config.CEConfiguration.supportVersion;
import static me.garrinix.ce3.Data.DataHolder.ENTITY_LIVE_EFFECT_LIST;
import static org.bukkit.plugin.java.JavaPlugin.getPlugin;

public class SkillEffect {

    /**
     * Maps each block summonIce turned into the drop material to the material it had before.
     * summonIce only proceeds on AIR, so every stored value is AIR. The map is static and shared
     * by every running storm, so whichever HailStorm timer ends first restores and clears all
     * entries.
     */
    protected static final Map<Block, Material> HailStormBlock = new HashMap<>();

    /**
     * Pins the entity to the spot where it stood at the call by teleporting it back there every
     * tick. If the entity is already in ENTITY_LIVE_EFFECT_LIST, nothing starts, including when a
     * Bleed is running. With second = 3, runs with iteration 0 to 59 only teleport, and the run at
     * 60 teleports and then cancels, giving 61 teleports over about 3 seconds.
     */
    public static void Stun(LivingEntity entity, int second) {
        if (ENTITY_LIVE_EFFECT_LIST.contains(entity)) return;
        ENTITY_LIVE_EFFECT_LIST.add(entity);
        new BukkitRunnable() {
            int iteration = 0;
            // Cloned once when the task is built, so later movement of the entity never moves the
            // anchor; the stored yaw and pitch also reset facing on every teleport.
            final Location location = entity.getLocation().clone();

            @Override
            public void run() {
                // Removing a dead entity from the list lets the list drop its reference, and the
                // entity stops blocking later effects.
                if(entity.isDead()) {
                    cancel();
                    ENTITY_LIVE_EFFECT_LIST.remove(entity);
                    return;
                }
                entity.teleport(location);
                if (iteration++ >= second * 20) {
                    cancel();
                    ENTITY_LIVE_EFFECT_LIST.remove(entity);
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class), 1, 1);
    }

    /**
     * Deals 0.5 damage at once, then 2 * level damage with blood particles every 20 ticks, all
     * attributed to source. Damage comes before the end check, so the task hurts second + 1 times.
     * With second = 5 and level = 1.5 that is 0.5 + 6 × 3 = 18.5 damage over about 5 seconds. It
     * is skipped entirely if the entity is already listed.
     */
    public static void Bleed(LivingEntity source, LivingEntity entity, int second, double level, boolean showBlood, Color color) {
        if (ENTITY_LIVE_EFFECT_LIST.contains(entity)) return;
        ENTITY_LIVE_EFFECT_LIST.add(entity);
        entity.damage(0.5,source);
        new BukkitRunnable() {
            int iteration = 0;

            @Override
            public void run() {
                if (entity.isDead())  {
                    cancel();
                    ENTITY_LIVE_EFFECT_LIST.remove(entity);
                    return;
                }
                entity.damage(2 * level , source);
                ParticleHandler.showBlood(entity,color, showBlood, VersionDependentUtility.GetParticleRedStone());
                if (iteration++ >= second) {
                    cancel();
                    ENTITY_LIVE_EFFECT_LIST.remove(entity);
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class), 1, 20);
    }

    /**
     * Variant with a fixed red blood colour that ticks every 3 ticks and ends after second * 5 + 1
     * hits. With second = 2 that is 11 hits of 1.5 plus the opening 0.5, or 17 damage over roughly
     * 30 ticks.
     */
    public static void Bleed(Player source, LivingEntity entity, int second) {
        if (DataHolder.ENTITY_LIVE_EFFECT_LIST.contains(entity)) return;
        DataHolder.ENTITY_LIVE_EFFECT_LIST.add(entity);
        entity.damage(0.5, source);
        new BukkitRunnable() {
            int iteration = 0;
            @Override
            public void run() {
                if (entity.isDead()) {
                    cancel();
                    DataHolder.ENTITY_LIVE_EFFECT_LIST.remove(entity);
                    return;
                }

                // Unlike the opening hit, these ticks are dealt with no damager, so they are not
                // credited to source.
                entity.damage(1.5);
                ParticleHandler.showBlood(entity, Color.RED, true, VersionDependentUtility.GetParticleRedStone());
                if (iteration++ >= second*5) {
                    cancel();
                    DataHolder.ENTITY_LIVE_EFFECT_LIST.remove(entity);
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 3);
    }

    /**
     * Runs once per tick for 101 runs, from i = 0 up to the run where i is 100. Each run blinds
     * enemy players for 30 ticks, gives every remaining living entity Slowness with amplifier 2
     * for 20 ticks, and gives each a 3% chance of a falling ice block from summonIce. At 3% per
     * tick over 101 ticks, each entity expects about 3 drops. When the storm ends, it puts back
     * every block recorded in HailStormBlock.
     */
    public static void HailStorm(Player source, int level, Material typeDrop, boolean isHailStorm, int range) {
        new BukkitRunnable() {
            int i = 0;
            // Entities are captured once in a box reaching range on both horizontal sides and 20
            // above and below. Entities that arrive later are never affected, while captured ones
            // are still followed when they move.
            final Collection<Entity> ENTITIES = source.getWorld().getNearbyEntities(source.getLocation(), range, 20, range);
            @Override
            public void run() {

                // The action bar is only sent when isHailStorm is set, and it shows the current
                // run count i against 100.
                if(isHailStorm) source.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.LIGHT_PURPLE + LanguageData.get("HailStorm") +  " " + StringUtil.Progress(i,100)));
                for(Entity entity : ENTITIES) {
                    if(entity instanceof Player) {
                        // continue skips the whole loop body, so the caster and allies also escape
                        // the slowness and the ice below.
                        if (entity.equals(source) || CE_Utility.isAlly(source, (Player) entity)) continue;
                        ((Player) entity).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 0, false, false, false));
                    }
                    if(entity instanceof LivingEntity) {
                        if(entity.isDead() || !entity.isValid()) continue;
                        if (Math.random() <= 0.03) summonIce(entity.getLocation(), source, level, typeDrop, isHailStorm);
                        ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 20, 2, false, false, false));
                    }
                }
                // The check runs after this tick's effects, so the last run both applies effects
                // and restores the blocks.
                if (i++ >= 100) {
                    cancel();
                    HailStormBlock.forEach((key, value) -> {
                        key.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), key.getLocation(), 2);
                        key.setType(value);
                    });
                    HailStormBlock.clear();
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class), 0, 1);
    }

    /**
     * Places a block of typeDrop high above the location, turns it into a falling block, and
     * drives it straight down each tick until it lands. On landing it plays impact effects and
     * damages every living entity within 3 blocks. The caller's Location is changed in place by
     * add, and that raised point is also where the falling block spawns.
     */
    private static void summonIce(Location location, Player source, int level, Material typeDrop, boolean isHailstorm) {
        // Math.max(20, nextInt(30)) yields 20 to 29 blocks up, and 20 is the most likely because
        // every draw from 0 to 20 maps to it. For example, a draw of 7 gives 20 and a draw of 25
        // gives 25.
        final Block ice = source.getWorld().getBlockAt(location.add(0,Math.max(20,new Random().nextInt(30)),0));
        if(!ice.getType().equals(Material.AIR)) return;
        final Material material = ice.getType();
        ice.setType(typeDrop);
        // A block already recorded keeps its first saved material and still gets a falling
        // block.
        if(!HailStormBlock.containsKey(ice)) HailStormBlock.put(ice, material);
        // Copies the block data just set, so the falling block looks like typeDrop.
        final FallingBlock fallingBlock = source.getWorld().spawnFallingBlock(location, ice.getBlockData());
        final Vector vector = new Vector();
        fallingBlock.setGravity(true);
        fallingBlock.setDropItem(false);
        // Read once at spawn time; later changes to the caster's bonus do not affect this drop.
        final double bonusDamage = new PlayerAdapter(source).getBonusMagicDamage();
        new BukkitRunnable() {
            @Override
            public void run() {
                // The placed block is cleared on every run, so only the falling entity stays
                // visible. The HailStormBlock entry remains and later restores the same AIR.
                ice.setType(Material.AIR);
                // The vector has zero x and z, so velocity is reset each tick to a straight 0.5
                // downward, cancelling any drift.
                vector.setY(-0.5);
                fallingBlock.setVelocity(vector);
                // The block counts as landed when the block 1.1 below is solid (not passable) or
                // the block 1 below is liquid, so it stops on top of water rather than sinking.
                if(!fallingBlock.getWorld().getBlockAt(fallingBlock.getLocation().subtract(0, 1.1,0)).isPassable() || fallingBlock.getWorld().getBlockAt(fallingBlock.getLocation().subtract(0, 1,0)).isLiquid()){
                    final Location last_location = fallingBlock.getLocation();
                    assert last_location.getWorld() != null;
                    // Power 0 without fire or block breaking, so the explosion is only a sound and
                    // visual cue.
                    last_location.getWorld().createExplosion(last_location,0f,false,false);
                    last_location.getWorld().spawnParticle(VersionDependentUtility.GetParticleFireworkSpark(), last_location, 20);
                    last_location.getWorld().spawnParticle(Particle.CLOUD, last_location, 5);
                    last_location.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, last_location, 5);
                    last_location.getWorld().strikeLightningEffect(last_location);
                    last_location.getWorld().playSound(last_location, Sound.ITEM_TRIDENT_RIPTIDE_1,1,1);
                    // No caster or ally check applies here, so every living entity in the 3-block
                    // box around the impact, including the caster, can be hit.
                    for(Entity entity : last_location.getWorld().getNearbyEntities(last_location,3,3,3)){
                        if(entity instanceof LivingEntity){
                            // nextInt(26) gives 0 to 25, and Math.max(random, 15) makes hail
                            // damage on non-players 15 to 25, ignoring level and bonus. For
                            // example, a draw of 9 deals 15 and a draw of 22 deals 22.
                            int random = new Random().nextInt(26);
                            if(isHailstorm){
                                if(entity instanceof Player){
                                    new PlayerAdapter((Player) entity).addMagicDamage(level * (MagicWandDamage + 3.5),source);
                                }else{
                                    ((LivingEntity) entity).damage(Math.max(random,15),source);
                                }
                            }else{
                                if(entity instanceof Player){
                                    // In the non-hail mode, players take level * (MagicWandDamage
                                    // + 2) * bonus and non-players three times that. For example,
                                    // with level 2, MagicWandDamage 4 and bonus 1, players take 12
                                    // and mobs take 36.
                                    new PlayerAdapter((Player) entity).addMagicDamage(level * (MagicWandDamage + 2) * bonusDamage,source);
                                }else{
                                    ((LivingEntity) entity).damage(level * (MagicWandDamage + 2) * bonusDamage * 3,source);
                                }
                            }
                            // Freeze ticks are only set on servers where supportVersion("1.17")
                            // reports support.
                            if(supportVersion("1.17")) entity.setFreezeTicks(100);
                        }
                    }
                    fallingBlock.remove();
                    cancel();
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class),1,1);
    }

    /**
     * Keeps the entity's freeze ticks at the maximum every tick for second * 20 + 1 runs, then
     * calls Stun for the same seconds. The freeze task is not gated by ENTITY_LIVE_EFFECT_LIST, so
     * when Stun finds the entity already listed, the frost still shows but the entity is not
     * pinned in place.
     */
    public static void freeze(LivingEntity entity, int second) {
        new BukkitRunnable() {

            int i = 0;

            @Override
            public void run() {
                if(i++ > second * 20) {
                    cancel();
                    return;
                }
                if(supportVersion("1.17")) entity.setFreezeTicks(entity.getMaxFreezeTicks());
            }
        }.runTaskTimer(getPlugin(PluginCore.class),1,1);
        Stun(entity,second);
    }


    /**
     * A single burst around the caster: an orange particle nova, then damage to every enemy living
     * entity in a box of range + level horizontally and 13 + level vertically. Damage is scaled by
     * ToolUtility.getPointBlankPercentage of the distance from the caster against range + level.
     * Non-players take three times the player amount, and everyone hit is set on fire for 100
     * ticks.
     */
    public static void superNova(PlayerAdapter source, int level, double range) {

        ParticleHandler.superNova(Color.ORANGE, 3, source.getLocation(), 5, 13+level, true);
        double bonusDamage = source.getBonusMagicDamage();

        // The search box is a cuboid, so entities in its corners can lie farther than range +
        // level from the caster, and that larger distance is what gets passed for scaling.
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, 13+level, range+level)) {
            if (!(entity instanceof LivingEntity)) continue;
            double distance = source.getLocation().distance(entity.getLocation());
            if (entity instanceof Player) {
                // The caster is matched by comparing UUID strings, and allies are skipped before
                // any damage or fire.
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 0.3) * bonusDamage) * ToolUtility.getPointBlankPercentage(distance,range+level),source.getPlayer());
            } else {
                ((LivingEntity) entity).damage((level * (MagicWandDamage + 0.3) * 3) * bonusDamage * ToolUtility.getPointBlankPercentage(distance,range+level), source.getPlayer());
            }
            entity.setFireTicks(100);
        }
    }

    /**
     * Runs 70 damage rounds every 2 ticks, about 140 ticks in total. Each round rescans around the
     * caster's current location, so the area follows the caster. Each living entity has a 5%
     * chance per round to be struck, so it expects 3.5 hits over the spell. The lightning is
     * strikeLightningEffect, which is visual only, so all damage comes from the explicit calls.
     */
    public static void lightningSpell(PlayerAdapter source, int level, double range){

        new BukkitRunnable() {
            int i = 0;
            public void run(){

                if(i++ >= 70){
                    cancel();
                    return;
                }

                for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, 15+level, range+level)) {

                    // Re-read for every entity on every round, so a bonus change during the spell
                    // takes effect at once.
                    final double bonusMagicDamage = source.getBonusMagicDamage();

                    if (!(entity instanceof LivingEntity)) continue;

                    if(Math.random() <= 0.05){
                        if(entity instanceof Player){
                            // The caster and ally check only runs after the 5% roll succeeds.
                            // Skipped players also get no lightning effect because continue jumps
                            // past it.
                            if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            playerAdapter.addMagicDamage(level * MagicWandDamage * bonusMagicDamage,source.getPlayer());
                        }else{
                            ((LivingEntity) entity).damage(level * MagicWandDamage * bonusMagicDamage * 3,source.getPlayer());
                        }
                        entity.getWorld().strikeLightningEffect(entity.getLocation());
                    }
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class),1,2);
    }

    /**
     * Centred on finalLocation rather than on the caster. It hits enemy players and non-villager
     * mobs with damage scaled by getPointBlankPercentage of their distance from the centre, then
     * pulls each of them toward the centre and slows them for 20 ticks. Villagers and allies are
     * skipped before the pull, so they are not moved either.
     */
    public static void blackHole(@NotNull PlayerAdapter source, int level, double range, Location finalLocation){

        ParticleHandler.nebulaParticles(Color.BLACK,1, finalLocation, 2, level+5, false,true);
        if(finalLocation.getWorld() != null) finalLocation.getWorld().playSound(finalLocation, Sound.BLOCK_PORTAL_AMBIENT, 1, 1);

        // The search uses the caster's world even though the centre is finalLocation.
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(finalLocation, range+level, 13+level, range+level)) {

            if (!(entity instanceof LivingEntity)) continue;

            final double bonusDamage = source.getBonusMagicDamage();
            final double distance = finalLocation.distance(entity.getLocation());

            if (entity instanceof Player) {
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 0.2) * ToolUtility.getPointBlankPercentage(distance,range+level)) * bonusDamage,source.getPlayer());
            } else {
                if(entity.getType().equals(EntityType.VILLAGER)) continue;
                ((LivingEntity) entity).damage((level * (MagicWandDamage + 0.2) * 3) * ToolUtility.getPointBlankPercentage(distance,range+level) * bonusDamage,source.getPlayer());
            }


            // Cloning is needed because subtract changes the Location in place. Without it,
            // finalLocation would shift and corrupt the distance and pull for every later entity.
            final Location centre = finalLocation.clone();
            final Location entity_location = entity.getLocation();
            final Location change = centre.subtract(entity_location);

            // Velocity is 0.3 times the offset to the centre. For example, an entity 10 blocks
            // east of it gets 3 blocks per tick westward, so farther entities are pulled harder.
            entity.setVelocity(change.toVector().multiply(0.3));
            ((LivingEntity) entity).addPotionEffect(new PotionEffect(VersionDependentUtility.GetEffectSlowness(), 20, 0, false, false));
        }
    }

    /**
     * Runs 90 rounds every 2 ticks, scanning a cube of range + level on all three axes around the
     * caster's current location. Each living entity has a 10% chance per round, about 9 expected
     * hits, to take damage built on half the magic bonus, have its freeze ticks maxed, get a
     * lightning visual and show an aqua particle ring. Non-players take three times the player
     * amount.
     */
    public static void stormSkill(PlayerAdapter source, int level, double range){

        new BukkitRunnable() {
            int i = 0;
            public void run(){
                if(i++ >= 90){
                    cancel();
                    return;
                }
                final double bonusMagicDamage = source.getBonusMagicDamage();
                for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, range+level, range+level)) {
                    if (!(entity instanceof LivingEntity)) continue;
                    if(Math.random() <= 0.10){

                        if(entity instanceof Player){
                            if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            playerAdapter.addMagicDamage(level * (MagicWandDamage + 0.2) * bonusMagicDamage / 2,source.getPlayer());
                        }else{
                            ((LivingEntity) entity).damage(level * (MagicWandDamage + 0.2) * (bonusMagicDamage / 2) * 3,source.getPlayer());
                        }
                        if(supportVersion("1.17")) entity.setFreezeTicks(entity.getMaxFreezeTicks());
                        entity.getWorld().strikeLightningEffect(entity.getLocation());
                        ParticleHandler.nebulaParticles(Color.AQUA,1, entity.getLocation().add(0,.2,0), .2, .5,false, false);
                    }
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class),1,2);
    }

    /**
     * Runs 80 rounds every 2 ticks. On a 10% roll per entity, enemy players lose level *
     * (MagicWandDamage + 5) * 3 mana and are remembered, while mobs take a 0-damage hit credited
     * to the caster and show the drain particles. When the rounds end, slowManaRegen is applied to
     * every remembered player.
     */
    public static void manaBurn(PlayerAdapter source, int level, double range){
        new BukkitRunnable() {
            int i = 0;
            final List<PlayerAdapter> playerAdapters = new ArrayList<>();
            public void run(){
                if(i++ >= 80){
                    cancel();
                    slowManaRegen(playerAdapters);
                    return;
                }
                for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, range+level, range+level)) {
                    if (!(entity instanceof LivingEntity)) continue;
                    if(Math.random() <= 0.1){

                        if(entity instanceof Player){
                            if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            playerAdapter.consumeMana(level * (MagicWandDamage + 5) * 3);
                            // Each successful roll adds a new adapter, so a player drained several
                            // times appears several times in the list.
                            playerAdapters.add(playerAdapter);
                            ParticleHandler.showManaDrain(playerAdapter.getPlayer());
                        }else{
                            ((LivingEntity) entity).damage(0,source.getPlayer());
                            ParticleHandler.showManaDrain((LivingEntity) entity);
                        }
                    }
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class),1,2);
    }

    /**
     * Calls addManaRegen with the negation of each adapter's current regen and a second argument
     * of 10. A player listed more than once is handled once per entry, each time reading
     * getManaRegen afresh.
     */
    private static void slowManaRegen(List<PlayerAdapter> playerAdapters){
        for(PlayerAdapter playerAdapter : playerAdapters) {
            playerAdapter.addManaRegen(-playerAdapter.getManaRegen(), 10);
        }
    }

    /**
     * Only players pass the filter, and of those only ones CE_Utility.isAlly reports as allies of
     * the caster. Each gets Regeneration with amplifier 1 + level for 100 ticks (for example,
     * level 1 gives amplifier 2), a conduit sound, and hearts at their current position every tick
     * for 101 ticks.
     */
    public static void healing(PlayerAdapter source, int level, double range){

        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, 10+level, range+level)) {
            if (!(entity instanceof LivingEntity) || !(entity instanceof Player)) continue;
            if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)){
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                playerAdapter.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,100,1+level,false,false,false));
                playerAdapter.getPlayer().getWorld().playSound(playerAdapter.getLocation(),Sound.BLOCK_CONDUIT_ACTIVATE,1,1);
                new BukkitRunnable() {
                    int i = 0;
                    public void run(){
                        if(i++ <= 100) entity.getWorld().spawnParticle(Particle.HEART, playerAdapter.getLocation().add(0,.2,0), 2);
                        else cancel();
                    }
                }.runTaskTimer(getPlugin(PluginCore.class), 1, 1);
            }
        }
    }

    /**
     * Every living entity near the caster except the caster itself is lifted: Levitation for 5
     * ticks with amplifier level - 1 (for example, level 1 gives amplifier 0) is reapplied every 2
     * ticks for 51 runs, so the lift lasts about 100 ticks. After 100 ticks comes a lightning
     * visual and a powerless explosion, plus damage for enemy players and mobs. Allies are lifted
     * and see the effects but take no damage from this method.
     */
    public static void levitate(PlayerAdapter source, int level, double range){

        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, 10+level, range+level)) {
            final Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 1);
            if (!(entity instanceof LivingEntity)) continue;
            if (entity instanceof Player){
                if(entity.equals(source.getPlayer())) continue;
                if(!CE_Utility.isAlly(source.getPlayer(), (Player) entity)){
                    final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                    new BukkitRunnable() {
                        public void run() {
                            playerAdapter.addMagicDamage(level * (MagicWandDamage + 1.2), source.getPlayer());
                        }
                    }.runTaskLater(getPlugin(PluginCore.class), 100);
                }
            }else{
                new BukkitRunnable() {
                    public void run() {
                        ((LivingEntity) entity).damage(level * 2 * (MagicWandDamage + 3.5), source.getPlayer());
                    }
                }.runTaskLater(getPlugin(PluginCore.class), 100);
            }
            new BukkitRunnable(){
                public void run(){
                    entity.getWorld().strikeLightningEffect(entity.getLocation());
                    entity.getWorld().createExplosion(entity.getLocation(),0,false,false,source.getPlayer());
                }
            }.runTaskLater(getPlugin(PluginCore.class),100);
            new BukkitRunnable(){
                int i = 0;
                public void run(){
                    if(i++ <= 50){
                        entity.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(),entity.getLocation().add(0,.2,0),2,dustOptions);
                        ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION,5,level-1,false,false,false));
                    } else {
                        cancel();
                    }
                }
            }.runTaskTimer(getPlugin(PluginCore.class),1,2);
        }

    }

    /**
     * Like superNova but with purple and white rings, a vertical reach of 20 + level, and a
     * smaller +0.1 per-level term. Damage is scaled by getPointBlankPercentage from the caster,
     * non-players take three times the player amount, and everyone hit burns for 100 ticks.
     */
    public static void nebula(PlayerAdapter source, int level, double range){
        ParticleHandler.superNova(Color.PURPLE, 3, source.getLocation(), 5, 10+level, true);
        ParticleHandler.nebulaParticles(Color.WHITE, 1, source.getLocation(), 3,7,false, false);
        final double bonusDamage = source.getBonusMagicDamage();
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range+level, 20+level, range+level)) {
            if (!(entity instanceof LivingEntity)) continue;
            double distance = source.getLocation().distance(entity.getLocation());
            if (entity instanceof Player) {
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 0.1) * ToolUtility.getPointBlankPercentage(distance,range+level) * bonusDamage),source.getPlayer());
            } else {
                ((LivingEntity) entity).damage((level * (MagicWandDamage + 0.1)* ToolUtility.getPointBlankPercentage(distance,range+level) * 3)  * bonusDamage, source.getPlayer());
            }
            entity.setFireTicks(100);
        }
    }

    /**
     * Hides the player from everyone online at the call, including the player, then after
     * time_seconds * 20 ticks shows the player to everyone online at that later moment. Players
     * who join in between are not covered by the hiding loop. The 20L keeps the tick count as a
     * long.
     */
    public static void invisible(Player player, int time_seconds){
        for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()){
            onlinePlayer.hidePlayer(getPlugin(PluginCore.class),player);
        }
        new BukkitRunnable(){
            public void run(){
                for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()){
                    onlinePlayer.showPlayer(getPlugin(PluginCore.class),player);
                }
            }
        }.runTaskLater(getPlugin(PluginCore.class),(time_seconds * 20L));
    }

    /**
     * A powerless explosion at the location, a white dust beam rising 20 blocks, and a white ring,
     * then damage within a cube of 10 + level. Enemy players take level * (MagicWandDamage + 2.5)
     * scaled by distance from the location and no magic bonus. Mobs take a flat level *
     * MagicWandDamage regardless of distance. All hit targets burn for 100 ticks.
     */
    public static void death_angel(PlayerAdapter source, int level, Location location){
        final Location beam = location.clone();
        assert beam.getWorld() != null;
        beam.getWorld().createExplosion(location,0,false,false,source.getPlayer());
        final Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 5f);
        // Steps of 0.5 from the base y up to but not including y + 20 give 40 points. For example,
        // from y = 64 the points run 64, 64.5, up to 83.5.
        for(double y = location.getY(); y < location.getY() + 20; y += .5){
            beam.setY(y);
            beam.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(), beam, 2, dustOptions);
        }
        ParticleHandler.nebulaParticles(Color.WHITE,1, location,11,12+level,false,false);
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(location, 10+level, 10+level,10+level)) {
            if (!(entity instanceof LivingEntity)) continue;
            if (entity instanceof Player) {
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                double distance = location.distance(playerAdapter.getLocation());
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 2.5) * ToolUtility.getPointBlankPercentage(distance,10+level)),source.getPlayer());
            } else {
                ((LivingEntity) entity).damage(level * MagicWandDamage, source.getPlayer());
            }
            entity.setFireTicks(100);
        }
    }

    /**
     * Four nested rings of white, gray, orange and red, then for each enemy in a cube of 10 +
     * level: an explosion at the target that breaks no blocks and sets no fire, of power 2 on
     * players and 5 on mobs. Players take distance-scaled damage and 50 ticks of blindness, and
     * mobs take a flat level * (MagicWandDamage + 0.5). Every entity hit is then teleported onto
     * the centre and set on fire.
     */
    public static void stella(PlayerAdapter source, int level, Location location){
        final Location beam = location.clone();
        assert beam.getWorld() != null;
        beam.getWorld().createExplosion(location,0,false,false, source.getPlayer());
        ParticleHandler.nebulaParticles(Color.WHITE,1, location,11,12+level,false,false);
        ParticleHandler.nebulaParticles(Color.GRAY,1, location,8,11,false,false);
        ParticleHandler.nebulaParticles(Color.ORANGE,1, location,5,8,false,false);
        ParticleHandler.nebulaParticles(Color.RED,1, location,2,5,false,false);
        ParticleHandler.StellaParticle(location);
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(location, 10+level, 10+level,10+level)) {
            if (!(entity instanceof LivingEntity)) continue;
            if (entity instanceof Player) {
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                entity.getWorld().createExplosion(entity.getLocation(),2,false,false,source.getPlayer());
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                double distance = location.distance(playerAdapter.getLocation());
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 1.5) * ToolUtility.getPointBlankPercentage(distance,10+level)),source.getPlayer());
                playerAdapter.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 50, 0, false, false));
            } else {
                ((LivingEntity) entity).damage(level * (MagicWandDamage + 0.5) ,source.getPlayer());
                entity.getWorld().createExplosion(entity.getLocation(),5,false,false,source.getPlayer());
            }
            // The teleport comes after damage, so distance scaling uses where the target stood
            // before being pulled in.
            entity.teleport(location);
            entity.setFireTicks(100);
        }
    }

    /**
     * A stronger version of stella: player explosions of power 5, a +3.5 per-level term, and mob
     * explosions of power 10. The mob damage is level * MagicWandDamage + 4.5, with the 4.5 added
     * once after the multiply. For example, level 3 with MagicWandDamage 4 gives 16.5, not 25.5.
     */
    public static void stellaFinal(PlayerAdapter source, int level, Location location){

        final Location beam = location.clone();
        assert beam.getWorld() != null;
        beam.getWorld().createExplosion(location,0,false,false, source.getPlayer());
        ParticleHandler.nebulaParticles(Color.WHITE,1, location,11,12+level,false,false);
        ParticleHandler.nebulaParticles(Color.RED,1, location,8,11,true,false);
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(location, 10+level, 10+level,10+level)) {
            if (!(entity instanceof LivingEntity)) continue;
            if (entity instanceof Player) {
                if (entity.getUniqueId().toString().equals(source.getUUID()) || CE_Utility.isAlly(source.getPlayer(), (Player) entity))
                    continue;
                entity.getWorld().createExplosion(entity.getLocation(),5,false,false, source.getPlayer());
                final PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                double distance = location.distance(playerAdapter.getLocation());
                playerAdapter.addMagicDamage((level * (MagicWandDamage + 3.5) * ToolUtility.getPointBlankPercentage(distance,10+level)),source.getPlayer());
                playerAdapter.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 50, 0, false, false));
            } else {
                ((LivingEntity) entity).damage(level * MagicWandDamage + 4.5 ,source.getPlayer());
                entity.getWorld().createExplosion(entity.getLocation(),10,false,false, source.getPlayer());
            }
            entity.teleport(location);
            entity.setFireTicks(100);
        }
    }

    /**
     * Fires ParticleHandler.implant at the defender every 40 ticks, starting at once, for level
     * runs. For example, level 3 fires at ticks 0, 40 and 80 and cancels at 120. It stops early
     * once the defender is dead, and a level of 0 or less cancels on the first run.
     */
    public static void implant(PlayerAdapter defender, int level, PlayerAdapter attacker){

        new BukkitRunnable(){
            int count = 0;
            public void run(){
                if(!(count++ < level) || defender.getPlayer().isDead()){
                    cancel();
                    return;
                }
                ParticleHandler.implant(Color.PURPLE, 1,defender.getLocation(),1,5, defender, attacker);
            }
        }.runTaskTimer(getPlugin(PluginCore.class),0,40);
    }

    /**
     * Launches a fireball from the entity's eyes, gives it the hidden custom name "fireball", and
     * plays the blaze shooting sound at the shooter.
     */
    public static void fireball(LivingEntity entity){
        Fireball fireball = entity.launchProjectile(Fireball.class);
        fireball.setCustomName("fireball");
        fireball.setCustomNameVisible(false);
        entity.getWorld().playSound(entity.getLocation(),Sound.ENTITY_BLAZE_SHOOT, 1, 1);
    }


    /**
     * Lifts a non-dummy defender 5 blocks and holds it there for time seconds under Slow Falling.
     * Entities whose persistent "CE_SHOP_TYPE" equals "DUMMY" in any case are never moved. The
     * timer starts after 2 ticks and runs every 5 ticks, time * 4 times. For example, time 3 gives
     * 12 runs over 60 ticks.
     */
    public static void tornado(LivingEntity defender, int time){

        final Location ground = defender.getLocation().clone();
        // add changes the fresh Location returned by getLocation, so above sits 5 blocks up. The
        // clone keeps it separate from ground.
        final Location above = defender.getLocation().add(0,5,0).clone();

        final boolean isDummy = DataUtility.GetPersistentData(defender,"CE_SHOP_TYPE").equalsIgnoreCase("DUMMY");

        if(!isDummy) defender.teleport(above);
        defender.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING,(20 * time),0,false,false,false));

        defender.getWorld().playSound(ground,Sound.ITEM_TRIDENT_RIPTIDE_2,1,1);

        new BukkitRunnable(){
            int count = 0;
            public void run(){
                // count is incremented inside the check, so runs see counts 1 to time * 4, and the
                // next run cancels.
                if(!(count++ == time * 4)){
                    if(defender.isDead() || !defender.isValid()){
                        cancel();
                        return;
                    }
                    // On even counts, every other run or about every 10 ticks, the defender is
                    // pulled back up and player flight is turned off, so it cannot escape the hold
                    // by flying.
                    if((count % 2) == 0)
                    {
                        if(!isDummy)
                            defender.teleport(above);
                        if(defender instanceof Player)
                            ((Player) defender).setFlying(false);
                    }
                    int size = 1;
                    Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, size);
                    // Particles are drawn only while count is under half of time * 4. For example,
                    // with time 3 that is counts 1 to 5.
                    if(count < (((double) time*4) * 0.5)){
                        for(int i = 0; i < 10; i++){
                            // size rises on even i, so the 10 points use sizes 2, 2, 3, 3 up to 6,
                            // 6, and the same number is passed as the particle count.
                            if((i % 2) == 0) dustOptions = new Particle.DustOptions(Color.WHITE, ++size);
                            ground.add(0,.5,0);
                            defender.getWorld().spawnParticle(VersionDependentUtility.GetParticleRedStone(),ground,size,dustOptions);
                        }
                    }
                    // The ten 0.5 steps raised ground by 5, so this puts it back at the base for
                    // the next run. In the second half nothing is added, but ground is no longer
                    // read there.
                    ground.subtract(0, 5,0);
                }else{
                    cancel();
                }
            }
        }.runTaskTimer(getPlugin(PluginCore.class), 2, 5);

    }
}
