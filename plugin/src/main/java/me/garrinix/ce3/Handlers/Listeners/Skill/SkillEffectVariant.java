/*
 * Skill effects as static helpers that mostly act at once on living entities in a box around a
 * caster or a point, or start Bukkit timer tasks that repeat an effect for a fixed number of runs
 * and then cancel themselves. Player targets go through PlayerAdapter for magic damage and mana,
 * and the caster and players CE_Utility.isAlly counts as allies are skipped, while other mobs take
 * plain damage with the caster as source. State shared across calls lives in two places:
 * DataHolder.ENTITY_LIVE_EFFECT_LIST, which keeps Stun from stacking, and the HailStormBlock map,
 * which records blocks the hail storm changed so they can be put back when a storm ends. Durations
 * are in ticks, so seconds are multiplied by 20.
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
import me.garrinix.ce3.Utility.StringUtil;
import me.garrinix.ce3.Utility.ToolUtility;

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
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

// A second version of SkillEffect, kept beside it; nothing registers or calls it.
public class SkillEffectVariant {

    /**
     * Block changed by summonIce mapped to the material it held before; shared by every running
     * storm, so whichever storm ends first restores and clears all entries, including those of
     * storms still running.
     */
    protected static final Map<Block, Material> HailStormBlock = new HashMap<>();

    /**
     * Holds the entity in place by teleporting it back to where it stood at the call, every tick,
     * for second*20+1 runs.
     */
    public static void Stun(LivingEntity entity, int second) {
        // An entity already in the list is skipped, so a second stun on it is ignored rather than
        // stacked; the task removes it again when it ends or the entity dies.
        if (DataHolder.ENTITY_LIVE_EFFECT_LIST.contains(entity)) return;
        DataHolder.ENTITY_LIVE_EFFECT_LIST.add(entity);
        new BukkitRunnable() {
            int iteration = 0;
            // Captured once when the task is built, so the entity is pinned to that spot even if
            // it is moved between ticks.
            final Location location = entity.getLocation();
            @Override
            public void run() {
                if (entity.isDead()) {
                    cancel();
                    DataHolder.ENTITY_LIVE_EFFECT_LIST.remove(entity);
                    return;
                }
                entity.teleport(location);
                // Post-increment: with second = 2 the run that sees iteration 40 (the 41st)
                // cancels.
                if (iteration++ >= second*20) {
                    cancel();
                    DataHolder.ENTITY_LIVE_EFFECT_LIST.remove(entity);
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
    }

    /**
     * Runs every tick for 101 runs: blinds non-allied players, slows every living entity, and now
     * and then drops a block of ice on one; when it ends, blocks recorded in HailStormBlock are
     * restored.
     */
    public static void HailStorm(Player source, int level) {
        new BukkitRunnable() {
            int i = 0;

            // Nearby entities are gathered once at the start (20 by 10 by 20 around the caster),
            // so anything that walks in later is not affected.
            final Collection<Entity> ENTITIES = source.getWorld().getNearbyEntities(source.getLocation(), 20, 10, 20);
            @Override
            public void run() {
                // Action-bar progress for the caster, driven by the same counter i that ends the
                // storm at 100.
                source.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        TextComponent.fromLegacyText(ChatColor.LIGHT_PURPLE+LanguageData.get("HailStorm")+" "+ StringUtil.Progress(i, 100)));

                for (Entity entity : ENTITIES) {
                    if (entity instanceof Player) {
                        // The continue also skips the living-entity block below, so the caster and
                        // allies are neither slowed nor hit by ice.
                        if (entity.equals(source)) continue;
                        if (CE_Utility.isAlly(source, (Player) entity))continue;
                        ((Player) entity).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 0, false, false, false));
                    }
                    if (entity instanceof LivingEntity) {
                        if (!entity.isDead() && entity.isValid()) {
                            // About a 3% chance per entity per tick to drop an ice block on it.
                            if (Math.random() <= 0.03) {
                                summonIce(entity.getLocation(), source, level);
                            }
                            ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 2 , false, false, false));
                        }
                    }
                }
                // Post-increment: the run that sees i = 100 is the 101st, and it still applies
                // effects before cancelling.
                if (i++ >= 100) {
                    cancel();
                    // restore every block the storm replaced
                    HailStormBlock.forEach((key, value) -> {
                        key.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, key.getLocation(), 2);
                        key.setType(value);
                    });
                    // Clearing after the restore keeps a later storm from putting back blocks this
                    // one already restored.
                    HailStormBlock.clear();
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 0, 1);

    }

    /**
     * Places ICE 20 to 29 blocks above the target, turns it into a falling block moved down 0.5
     * per tick, and on landing gives an effect burst and damages living entities within 3 blocks.
     */
    private static void summonIce(Location location, Player source, int level) {
        // location.add changes location itself, so later uses of location, including the falling
        // block spawn, are at this raised point; Math.max(20, nextInt(30)) gives heights 20 to 29.
        Block ice = source.getWorld().getBlockAt(location.add(0, Math.max(20, new Random().nextInt(30)), 0));
        // Only air is replaced, so the material recorded below is always AIR.
        if (!ice.getType().equals(Material.AIR)) return;
        Material material = ice.getType();
        // The ice block exists so its block data can be copied into the falling block below; the
        // task removes it on its first run.
        ice.setType(Material.ICE);
        if (!HailStormBlock.containsKey(ice)) HailStormBlock.put(ice, material);

        // Spawned at the raised location with ICE block data, so the falling block starts where
        // the placed ice is.
        FallingBlock fallingBlock = source.getWorld().spawnFallingBlock(location, ice.getBlockData());
        Vector vector = new Vector();
        fallingBlock.setGravity(true);
        fallingBlock.setDropItem(false);
        new BukkitRunnable() {
            @Override
            public void run() {
                // Set to AIR on every run, so the placeholder ice is gone from the first tick on.
                ice.setType(Material.AIR);
                vector.setY(-0.5);
                fallingBlock.setVelocity(vector);
                // Lands when the block 1.1 below is not passable or the block 1 below is liquid,
                // so water stops it too.
                if (!fallingBlock.getWorld().getBlockAt(fallingBlock.getLocation().subtract(0, 1.1, 0)).isPassable()
                        || fallingBlock.getWorld().getBlockAt(fallingBlock.getLocation().subtract(0, 1, 0)).isLiquid()) {
                    Location last_location = fallingBlock.getLocation();
                    assert last_location.getWorld() != null;
                    // Power 0 with no fire and no block damage gives the blast effect only.
                    last_location.getWorld().createExplosion(last_location, 0, false, false);
                    last_location.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, last_location, 20);
                    last_location.getWorld().spawnParticle(Particle.CLOUD, last_location, 5);
                    last_location.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, last_location, 5);
                    last_location.getWorld().strikeLightningEffect(last_location);
                    last_location.getWorld().playSound(last_location, Sound.ITEM_TRIDENT_RIPTIDE_1, 1, 1);
                    for (Entity entity : last_location.getWorld()
                            .getNearbyEntities(last_location, 3, 3, 3)) {
                        if (entity instanceof LivingEntity) {
                            // nextInt(26) is 0 to 25, so Math.max(random, 15) below deals 15 to 25
                            // to mobs, while players take level*5 magic damage.
                            int random = new Random().nextInt(26);
                            if (entity instanceof Player) {
                                new PlayerAdapter((Player) entity).addMagicDamage(level*5, source);
                            } else {
                                ((LivingEntity) entity).damage(Math.max(random, 15), source);
                            }
                            // Applied to every living entity in range, players included, after the
                            // damage.
                            entity.setFreezeTicks(100);
                        }
                    }
                    fallingBlock.remove();
                    cancel();
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
    }

    /**
     * Keeps the entity at full freeze for second*20+1 ticks and stuns it for the same time.
     */
    public static void freeze(LivingEntity entity, int second) {
        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                // Post-increment and strict greater-than: with second = 1 the freeze is set on 21
                // runs and the 22nd cancels.
                if (i++ > second*20) {
                    cancel();
                    return;
                }
                entity.setFreezeTicks(entity.getMaxFreezeTicks());
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
        // Called after the freeze task is scheduled; Stun returns at once if the entity is already
        // stunned, while the freeze still runs.
        Stun(entity, second);
    }

    /**
     * One-shot blast around the caster; the box is range+level wide and 13+level tall, and each
     * living entity hit is set on fire for 100 ticks.
     */
    public static void superNova(PlayerAdapter source, int level, double range) {
        ParticleHandler.superNova(Color.ORANGE, 3, source.getLocation(), 5, (13+level), true);
        // With range 5 and level 3 the box reaches 8 blocks out on each side and 16 up and down.
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), (range+level), (13+level), (range+level))) {
            if (entity instanceof LivingEntity) {
                if (entity instanceof Player) {
                    // The caster is matched by comparing UUID strings, as PlayerAdapter.getUUID is
                    // compared to the entity's UUID text.
                    if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                    if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                    PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                    double distance = source.getLocation().distance(playerAdapter.getLocation());
                    // Player damage is level*2.5 scaled by ToolUtility.getPointBlankPercentage of
                    // the distance against range+level; mobs take a flat level*9, for example 36
                    // at level 4.
                    playerAdapter.addMagicDamage((level*2.5)*
                            ToolUtility.getPointBlankPercentage(distance, range+level), source.getPlayer());
                } else {
                    ((LivingEntity) entity).damage(level*9, source.getPlayer());
                }
                entity.setFireTicks(100);
            }
        }
    }

    /**
     * Repeats 80 times every 2 ticks, about 160 ticks, each run re-querying the area around the
     * caster's current location.
     */
    public static void lightningSpell(PlayerAdapter source, int level, double range) {
        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                // The 81st run cancels before doing anything, so exactly 80 runs act.
                if (i++ >= 80) {
                    cancel();
                    return;
                }
                for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), range + level, 15 + level, range + level)) {
                    // Each living entity has a 7% chance per run to be struck; for players the
                    // continue below skips the lightning as well as the damage.
                    if (entity instanceof LivingEntity && Math.random() <= 0.07) {
                        if (entity instanceof Player) {
                            if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                            if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            // Players take level*1.5 magic damage per strike, mobs level*8, for
                            // example 1.5 and 8 at level 1.
                            playerAdapter.addMagicDamage(level * 1.5, source.getPlayer());
                        } else {
                            ((LivingEntity) entity).damage(level*4*2, source.getPlayer());
                        }
                        entity.getWorld().strikeLightningEffect(entity.getLocation());
                    }
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
    }

    /**
     * Same 80-run, 2-tick timing as lightningSpell, but in a cube of range+level with a 10% chance
     * per entity per run, and each hit is also frozen to the maximum.
     */
    public static void stormSkill(PlayerAdapter source, int level, double range) {
        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                if (i++ >= 80) {
                    cancel();
                    return;
                }
                for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), (range+level), (range+level), (range+level))) {
                    if (entity instanceof LivingEntity && Math.random() <= 0.1) {
                        if (entity instanceof Player) {
                            if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                            if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            // Players take level*2.0 magic damage per hit; mobs take level*8.
                            playerAdapter.addMagicDamage(level*2.0, source.getPlayer());
                        } else {
                            ((LivingEntity) entity).damage(level*4*2, source.getPlayer());
                        }
                        entity.setFreezeTicks(entity.getMaxFreezeTicks());
                        entity.getWorld().strikeLightningEffect(entity.getLocation());
                    }
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
    }

    /**
     * Same 80-run cube as stormSkill: hit players lose level*10 mana and are collected, mobs take
     * level*8 damage, and when the task ends the collected players get slowed mana regeneration.
     */
    public static void manaBurn(PlayerAdapter source, int level, double range) {
        new BukkitRunnable() {
            int i = 0;
            final List<PlayerAdapter> playerAdapters = new ArrayList<>();
            @Override
            public void run() {
                // The list is handed on only at cancel time, so players are not slowed while the
                // drain is still running.
                if (i++ >= 80) {
                    cancel();
                    slowManaRegen(playerAdapters);
                    return;
                }
                for (Entity entity: source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), (range+level), (range+level), (range+level))) {
                    if (entity instanceof LivingEntity && Math.random() <= 0.1) {
                        if (entity instanceof Player) {
                            if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                            if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                            PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                            playerAdapter.consumeMana(level*10);
                            // A new adapter is added on every hit, so a player hit several times
                            // appears that many times in the list.
                            playerAdapters.add(playerAdapter);
                            ParticleHandler.showManaDrain(playerAdapter.getPlayer());
                        } else {
                            ((LivingEntity) entity).damage(level*4*2, source.getPlayer());
                        }
                    }
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
    }

    /**
     * Passes each entry the negative of its current mana regen with 10; a player listed several
     * times gets several calls.
     */
    private static void slowManaRegen(List<PlayerAdapter> players) {
        for (PlayerAdapter player : players) {
            player.addManaRegen(-player.getManaRegen(), 10);
        }
    }

    /**
     * Gives allied players in range regeneration at amplifier 1+level for 100 ticks with a sound
     * and heart particles; mobs and non-allied players are left alone.
     */
    public static void healing(PlayerAdapter source, int level, double range) {
        for (Entity entity: source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), (range+level), (10+level), (range+level))) {
            if (entity instanceof LivingEntity) {
                if (entity instanceof Player) {
                    // Only the ally check decides who is healed; whether the caster counts rests
                    // on CE_Utility.isAlly.
                    if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) {
                        PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                        playerAdapter.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, (1+level), false, false, false));
                        playerAdapter.getPlayer().getWorld().playSound(playerAdapter.getLocation(), Sound.BLOCK_CONDUIT_ACTIVATE, 1, 1);
                        new BukkitRunnable() {
                            int i = 0;
                            @Override
                            public void run() {
                                // Hearts spawn on 101 runs, one per tick, following the player's
                                // current location.
                                if (i++ <= 100) {
                                    entity.getWorld().spawnParticle(Particle.HEART, playerAdapter.getLocation().add(0, 0.2, 0), 2);
                                } else {
                                    cancel();
                                }
                            }
                        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
                    }
                }
            }
        }
    }

    /**
     * Lifts every living entity in range except the caster for about 100 ticks, then strikes it
     * with lightning and a zero-power explosion; non-allied players take level*2.0 magic damage
     * and mobs (level*2)*1.5 at that point.
     */
    public static void levitate(PlayerAdapter source, int level, double range) {
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(),  (range+level),  (10+level), (range+level))) {
            Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 1);
            if (entity instanceof LivingEntity) {
                if (entity instanceof Player) {
                    if (entity.equals(source.getPlayer())) continue;
                    // The ally check guards only the damage, so allied players are still levitated
                    // and struck by the effect.
                    if (!CE_Utility.isAlly(source.getPlayer(), (Player) entity)) {
                        PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                playerAdapter.addMagicDamage(level * 2.0, source.getPlayer());
                            }
                        }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 100);
                    }
                } else {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            ((LivingEntity) entity).damage((level*2)*1.5, source.getPlayer());
                        }
                    }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 100);
                }
                // Scheduled 100 ticks out, the same delay as the damage, so effect and damage land
                // together.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        entity.getWorld().strikeLightningEffect(entity.getLocation());
                        entity.getWorld().createExplosion(entity.getLocation(), 0, false, false, source.getPlayer());
                    }
                }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 100);

                new BukkitRunnable() {
                    int i = 0;
                    @Override
                    public void run() {
                        // 51 runs every 2 ticks, about 102 ticks; levitation lasts 5 ticks at
                        // amplifier level-1 and is refreshed on each run, so at level 1 it is
                        // amplifier 0.
                        if (i++ <=50) {
                            entity.getWorld().spawnParticle(Particle.REDSTONE, entity.getLocation().add(0, 0.2, 0),  2, dustOptions);
                            ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 5, level-1, false, false, false));
                        } else {
                            cancel();
                        }
                    }
                }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 2);
            }
        }

    }

    /**
     * Like superNova with a purple burst and extra nebula particles: the box is range+level wide
     * and 20+level tall, players take level*3.5 scaled by distance, mobs a flat level*15, and all
     * hit burn for 100 ticks.
     */
    public static void nebula(PlayerAdapter source, int level, double range) {
        ParticleHandler.superNova(Color.PURPLE, 3, source.getLocation(), 5, (10+level), true);
        ParticleHandler.nebulaParticles(Color.WHITE, 1, source.getLocation(), 3, 7, false, false);
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(source.getLocation(), (range+level), (20+level), (range+level))) {
            if (entity instanceof LivingEntity) {
                if (entity instanceof Player) {
                    if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                    if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                    PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                    double distance = source.getLocation().distance(playerAdapter.getLocation());
                    playerAdapter.addMagicDamage((level*3.5)*
                            ToolUtility.getPointBlankPercentage(distance, range+level), source.getPlayer());
                } else {
                    ((LivingEntity) entity).damage(level*15d, source.getPlayer());
                }
                entity.setFireTicks(100);
            }
        }
    }

    /**
     * Hides the player from those online at the call and shows it again after time_seconds*20
     * ticks to those online then; players who join in between are not hidden by this call.
     */
    public static void invisible(Player player, int time_seconds) {
        for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
            onlinePlayer.hidePlayer(PluginCore.getPlugin(PluginCore.class), player);
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
                    onlinePlayer.showPlayer(PluginCore.getPlugin(PluginCore.class), player);
                }
            }
        }.runTaskLater(PluginCore.getPlugin(PluginCore.class), time_seconds*20L);
    }

    /**
     * Strikes at a given location rather than at the caster: a zero-power explosion, a white beam,
     * nebula particles, then damage to living entities in a box of 10+level around that location.
     */
    public static void death_angel(PlayerAdapter source, int level, Location location) {
        Location beam = location.clone();
        assert beam.getWorld() != null;
        beam.getWorld().createExplosion(location, 0, false, false, source.getPlayer());
        Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 5f);
        // Steps of 0.5 over 20 blocks draw 40 beam points; beam is a clone, so location stays
        // unchanged for the distance checks below.
        for (double y = location.getY(); y < location.getY()+20; y+= 0.5) {
            beam.setY(y);
            beam.getWorld().spawnParticle(Particle.REDSTONE, beam, 2, dustOptions );
        }
        ParticleHandler.nebulaParticles(Color.WHITE, 1, location, 11, (12+level), false, false);
        // The area is centred on location, and player damage is scaled by distance from it against
        // 10+level; mobs take level*4.
        for (Entity entity : source.getPlayer().getWorld().getNearbyEntities(location, (10+level), (10+level), (10+level))) {
            if (entity instanceof LivingEntity) {
                if (entity instanceof Player) {
                    if (entity.getUniqueId().toString().equals(source.getUUID())) continue;
                    if (CE_Utility.isAlly(source.getPlayer(), (Player) entity)) continue;
                    PlayerAdapter playerAdapter = new PlayerAdapter((Player) entity);
                    double distance = location.distance(playerAdapter.getLocation());
                    playerAdapter.addMagicDamage((level*2.5)*
                            ToolUtility.getPointBlankPercentage(distance, 10+level), source.getPlayer());
                } else {
                    ((LivingEntity) entity).damage(level*4d, source.getPlayer());
                }
                entity.setFireTicks(100);
            }
        }
    }

    /**
     * Runs ParticleHandler.implant every 40 ticks, the first run at once, level times while the
     * defender is alive; at level 3 it runs at ticks 0, 40 and 80 and cancels at 120.
     */
    public static void implant(PlayerAdapter defender, int level, PlayerAdapter attacker) {
        new BukkitRunnable() {
            int count = 0;
            @Override
            public void run() {
                if (count++ < level && !defender.getPlayer().isDead() ) {
                    ParticleHandler.implant(Color.PURPLE, 1, defender.getLocation(), 1d, 5d, defender, attacker);
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 0, 20*2);
    }

    /**
     * Launches a fireball from the entity with the hidden custom name "fireball" and plays the
     * blaze shoot sound.
     */
    public static void fireball(LivingEntity entity) {
        Fireball fireball = entity.launchProjectile(Fireball.class);
        fireball.setCustomName("fireball");
        fireball.setCustomNameVisible(false);
        entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_BLAZE_SHOOT, 1, 1);
    }

    /**
     * Lifts the defender 5 blocks, gives slow falling for 20*time ticks and keeps pulling it back
     * up while drawing a column of dust from the ground.
     */
    public static void tornado(LivingEntity defender, int time) {
        Location ground = defender.getLocation().clone();
        // getLocation returns a new Location, so adding 5 here does not move ground.
        Location above = defender.getLocation().add(0, 5, 0).clone();
        defender.teleport(above);
        defender.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (20 * time), 0, false, false, false));
        defender.getWorld().playSound(ground,Sound.ITEM_TRIDENT_RIPTIDE_2, 1, 1);

        new BukkitRunnable() {
            int count = 0;
            @Override
            public void run() {
                // Runs every 5 ticks and stops on run time*4, so the task spans about 20*time
                // ticks, matching the slow falling; the first run sees count 0 before the
                // increment.
                if (count++ == (time*4) )  {
                    cancel();
                    return;
                }
                if (!defender.isDead() && defender.isValid()) {
                    // Every other run puts the defender back at above, and players are made to
                    // stop flying so they can't fly off.
                    if (count % 2 == 0) {
                        defender.teleport(above);
                        if (defender instanceof Player) ((Player)defender).setFlying(false); // force no flying
                    }
                    int size = 1;
                    Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, size);
                    // Particles are drawn only in the first half of the runs, for example while
                    // count < 10 when time = 5.
                    if (count < ((time * 4) * 0.5)) {
                        for (int i = 0; i < 10; i++) {
                            if (i % 2 == 0) {
                                // size rises on even steps, giving dust sizes 2 to 6 over the 10
                                // steps and spawning size particles each time.
                                dustOptions = new Particle.DustOptions(Color.WHITE, ++size);
                            }
                            ground.add(0, 0.5, 0);
                            defender.getWorld().spawnParticle(Particle.REDSTONE, ground, size, dustOptions);
                        }
                    }
                    // The 10 steps above raise ground by 5, so this puts it back at its base for
                    // the next run.
                    ground.subtract(0, 5, 0);
                } else {
                    cancel();
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 2, 5);
    }

}
