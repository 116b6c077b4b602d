/*
 * Applies custom-enchantment effects to player-fired projectiles across three Bukkit events. The
 * launch handler adjusts arrow speed and starts DEATH_RAY. The damage handler replaces or changes
 * hit damage for tridents, arrows and fireballs. The impact handler removes or cancels projectiles
 * and starts the area skills DEATH_ANGEL and STELLA. All three read the shooter's main-hand
 * enchantments, class and skills through a fresh PlayerAdapter on each call, and share cooldown
 * state through DataHolder, keyed by enchant and player UUID.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.Enum.ItemClass;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Handlers.Listeners.Skill.SkillEffect;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.Interfaces.item.CE_item;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.DataUtility;
import me.garrinix.ce3.Utility.EnchantingUtility;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;
import me.garrinix.ce3.Utility.VersionDependentUtility;
import me.garrinix.ce3.Utility.WorldUtility;

import org.bukkit.ChatColor;
import org.bukkit.Color;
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Registered as a Listener and has no fields, so each handler keeps its own state only in local
 * variables and scheduled tasks.
 */
public class ProjectileEvent implements Listener {

    /**
     * When a projectile hits an entity called this event.
     * When this happens the plugin will check class, enchantment type, ally etc...
     * @param event organic event when projectile touches an entity
     */
    @EventHandler
    private void onProjectileHit(EntityDamageByEntityEvent event)
    {
        // Only projectile damage is handled here; melee and other damagers fall through with the
        // event untouched.
        if(event.getDamager() instanceof Projectile)
        {
            // The branches are exclusive and checked in this order, so a projectile type matching
            // none of the three is ignored.
            if(event.getDamager() instanceof Trident)
            {
                // A trident thrown by a non-player, such as a drowned, gets no effects and no
                // dummy handling.
                if(((Projectile) event.getDamager()).getShooter() instanceof Player)
                {
                    PlayerAdapter player = new PlayerAdapter(((Player) ((Projectile) event.getDamager()).getShooter()));

                    // Enchantments are read from the thrown trident item itself, not from the
                    // player's hand, because the trident leaves the hand when thrown.
                    final ItemStack projectile = ((Trident)event.getDamager()).getItem();

                    // The proc chance rises 10% per level: level 3 gives Math.random() <= 0.3, and
                    // level 10 or higher always procs. The LivingEntity test comes last, so the
                    // casts inside the block only run on living targets.
                    if(EnchantingUtility.HasEnchantment(projectile, CustomEnchantment.SUDDEN_BLOW) &&
                            Math.random() <= 0.1 * EnchantingUtility.GetEnchantmentLevel(projectile, CustomEnchantment.SUDDEN_BLOW) &&
                            event.getEntity() instanceof LivingEntity
                    )
                    {
                        // The particle burst is placed 1.5 blocks above the target's feet, roughly
                        // at head height.
                        ParticleHandler.nebulaParticles(Color.AQUA, 4, event.getEntity().getLocation().add(0,1.5,0),0.2,0.6, true, true);
                        // The stun lasts one level, and blindness runs 20 ticks at amplifier 0
                        // with ambient and particles off.
                        SkillEffect.Stun((LivingEntity) event.getEntity(), 1);
                        ((LivingEntity) event.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 0,false,false));
                    }

                    /*
                     * Damage is disabled when target is a DUMMY type
                     * The objective of a dummy is to test damage output
                     * This is also met with a title showing the damage.
                     */
                    if(event.getEntity() instanceof LivingEntity && DataUtility.GetPersistentData(((LivingEntity)event.getEntity()), "CE_SHOP_TYPE").equalsIgnoreCase("DUMMY"))
                    {
                        // The title shows the damage the event would have dealt. Cancelling the
                        // event right after means the dummy never takes it.
                        player.sendTitle("", ChatColor.RED + LanguageData.get("Damage") + ": " + StringUtil.format_decimal(event.getDamage()), 0, 40, 20);
                        event.setCancelled(true);
                    }
                }
            }
            else if(event.getDamager() instanceof Arrow)
            {
                // Arrows from non-players skip every check below, including the ally and
                // protected-area checks.
                if(((Projectile) event.getDamager()).getShooter() instanceof Player)
                {
                    PlayerAdapter player = new PlayerAdapter((Player) ((Projectile) event.getDamager()).getShooter());

                    // Allies are fully protected before any enchantment runs. The early return
                    // means no SHARP_ARROW, STUN or IMPLANT effect ever reaches a teammate.
                    if(event.getEntity() instanceof Player && CE_Utility.isAlly( player.getPlayer(), (Player) event.getEntity()))
                    {
                        // Where supportVersion("1.18") holds, the hit is cancelled. Otherwise the
                        // damage is set to zero and the hit still registers.
                        if(CEConfiguration.supportVersion("1.18"))
                            event.setCancelled(true);
                        else
                            event.setDamage(0);
                        return;
                    }

                    // Uses the target's location, not the shooter's, so shooting into a protected
                    // area from outside is still blocked and the shooter is warned.
                    if (WorldUtility.isAreaProtected(event.getEntity().getLocation()))
                    {
                        player.sendMessage(ChatColor.RED +""+ ChatColor.BOLD +LanguageData.get("InsideBoundaryWarn"));
                        if(CEConfiguration.supportVersion("1.18"))
                            event.setCancelled(true);
                        else
                            event.setDamage(0);
                        return;
                    }

                    // Outside permitted worlds or regions, the vanilla arrow damage applies
                    // untouched and no custom effect runs.
                    if(!WorldUtility.isAllowedToUse(player))
                        return;

                    //IF PLAYER HOLDS RANGE WEAPON (A Good example are Bow, Crossbow etc.)
                    CE_item shooter_weapon = ItemUtility.itemVerifier(player.getMainHandItem());
                    // A recognised custom weapon replaces the vanilla damage with its own base
                    // damage. A critical roll against getCritical adds 1.5 times the base on top,
                    // so base 8 becomes 8 + 12 = 20, which is 2.5 times. Items not recognised keep
                    // the vanilla damage.
                    if(shooter_weapon != null)
                    {
                        /*
                         * Calculate Weapon Damage
                         */
                        double weapon_damage = shooter_weapon.getItemData().getDamage();

                        //Enables the critical damage of the weapon.
                        if(Math.random() <= shooter_weapon.getItemData().getCritical())
                            weapon_damage += weapon_damage * 1.5D;

                        event.setDamage(weapon_damage);
                    }

                    //Enchantment: SHARP ARROW
                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.SHARP_ARROW) &&
                            (player.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
                    {
                        // The key check above comes first, so the unboxing get never sees a
                        // missing level.
                        int level = player.MainHandEnchantments().get(CustomEnchantment.SHARP_ARROW);

                        // Reads the damage after any weapon override, so SHARP_ARROW adds onto the
                        // custom weapon damage, not the vanilla value.
                        final double damage = event.getDamage();

                        if(event.getEntity() instanceof Player)
                        {
                            PlayerAdapter attacked = new PlayerAdapter(((Player)event.getEntity()));

                            // Only player targets get the resistance reduction. Mobs always take
                            // the full sharpened damage.
                            final double sharp_arrow_dmg = getSharpArrowDamage(level, damage);
                            // The result is scaled by one minus the resistance: level 2 on 10
                            // damage gives 16, and a resistance of 0.25 cuts that to 16 - 4 = 12.
                            event.setDamage(sharp_arrow_dmg - (sharp_arrow_dmg * attacked.getPhysicalResistance()));
                        }
                        else
                            event.setDamage(getSharpArrowDamage(level, damage));
                    }

                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.STUN) &&
                            (player.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
                    {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.STUN);

                        // A 10% chance per level, as with SUDDEN_BLOW. The stun duration argument
                        // is the enchantment level itself, so higher levels stun both more often
                        // and longer.
                        if(Math.random() <= 0.1 * level && event.getEntity() instanceof LivingEntity)
                        {
                            SkillEffect.Stun((LivingEntity) event.getEntity(), level);
                        }
                    }

                    //Enchantment: FROST ARROW
                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.FROST_ARROW) &&
                            (player.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
                    {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.FROST_ARROW);

                        // FROST_ARROW runs after SHARP_ARROW, so its bonus is added to the already
                        // sharpened damage.
                        if(Math.random() <= 0.1 * level && event.getEntity() instanceof LivingEntity)
                        {
                            // Adds a flat 1.2 per level: level 3 adds 3.6.
                            event.setDamage(event.getDamage() + (1.2d * level));
                            // Freeze ticks are set just 5 below the maximum, so the target starts
                            // near fully frozen. Slowness then lasts 10 ticks per level, for
                            // example 30 ticks at level 3.
                            event.getEntity().setFreezeTicks(event.getEntity().getMaxFreezeTicks() - 5);
                            ((LivingEntity)event.getEntity()).addPotionEffect(new PotionEffect(VersionDependentUtility.GetEffectSlowness(), (10 * level), 0, false, false, false));
                        }
                    }

                    //This is a class passive that is not manually triggered.
                    //Enchantment: FOCUS FIRE
                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.FOCUS_FIRE) &&
                            (player.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
                    {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.FOCUS_FIRE);

                        // Unlike the other arrow enchantments there is no random roll: every
                        // qualifying arrow hit turns the shooter invisible for one level and
                        // grants speed.
                        SkillEffect.invisible(player.getPlayer(), 1);

                        // The arguments are passed as (2, level) to addMovementSpeed.
                        player.addMovementSpeed(2,level);
                    }

                    //if weapon has implant enchantment
                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.IMPLANT) &&
                            (player.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
                    {
                        int level = player.MainHandEnchantments().get(CustomEnchantment.IMPLANT);

                        // Only player targets are affected, because implant takes a PlayerAdapter.
                        // The 0.99 roll fails about one hit in a hundred.
                        if(event.getEntity() instanceof Player && Math.random() <= 0.99)
                        {
                            SkillEffect.implant(new PlayerAdapter(((Player)event.getEntity())), level, player);
                        }
                    }

                    /*
                     * Damage is disabled when target is a DUMMY type
                     * The objective of a dummy is to test damage output
                     * This is also met with a title showing the damage.
                     */
                    if(event.getEntity() instanceof LivingEntity && DataUtility.GetPersistentData(((LivingEntity)event.getEntity()), "CE_SHOP_TYPE").equalsIgnoreCase("DUMMY"))
                    {
                        // This dummy check runs last, so the title shows the damage after the
                        // weapon, SHARP_ARROW and FROST_ARROW changes, before the hit is
                        // cancelled.
                        player.sendTitle("", ChatColor.RED + LanguageData.get("Damage") + ": " + StringUtil.format_decimal(event.getDamage()), 0, 40, 20);
                        event.setCancelled(true);
                    }
                }
            }
            else if(event.getDamager() instanceof Fireball)
            {
                if(((Projectile) event.getDamager()).getShooter() instanceof Player)
                {
                    PlayerAdapter player = new PlayerAdapter((Player) ((Projectile) event.getDamager()).getShooter());

                    // The ally check works as in the arrow branch, but fireballs have no
                    // protected-area check here.
                    if(event.getEntity() instanceof Player && CE_Utility.isAlly(player.getPlayer(), (Player) event.getEntity()))
                    {
                        if(CEConfiguration.supportVersion("1.18"))
                            event.setCancelled(true);
                        else
                            event.setDamage(0);
                        return;
                    }

                    // Returns before the FIREBALL block, so in disallowed areas the fireball's
                    // vanilla damage stands.
                    if(!WorldUtility.isAllowedToUse(player))
                        return;

                    // Without the FIREBALL enchantment in the main hand, the vanilla fireball hit
                    // is left unchanged.
                    if(player.MainHandEnchantments().containsKey(CustomEnchantment.FIREBALL))
                    {
                        final int level = player.MainHandEnchantments().get(CustomEnchantment.FIREBALL);

                        // Damage scales with the configured wand damage times level times the
                        // shooter's bonus multiplier. For example, 4 × 2 × 1.5 = 12.
                        final double damage = CEConfiguration.MagicWandDamage;

                        final double bonusDamage = player.getBonusMagicDamage();

                        if(event.getEntity() instanceof LivingEntity)
                        {
                            if(event.getEntity() instanceof Player)
                            {
                                final PlayerAdapter attacked = new PlayerAdapter(((Player)event.getEntity()));

                                // Players take the magic damage through the adapter, credited to
                                // the shooter, so the vanilla damage path is bypassed.
                                attacked.addMagicDamage((damage * level * bonusDamage), player.getPlayer());
                            }
                            else
                            {
                                ((LivingEntity)event.getEntity()).damage(((damage * level * bonusDamage) / 2D) * 3D, player.getPlayer());
                            }
                        }

                        // Cancelling applies whatever the target type, so vanilla fireball damage
                        // never lands when the enchantment is present. A non-living target takes
                        // no damage at all.
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Adds a flat 3 per level to the incoming damage: level 2 on 10 gives 16.
     */
    private double getSharpArrowDamage(int level, double damage)
    {
        return (3 * level) + damage;
    }

    /**
     * This happens when a projectile hits somewhere
     * it destroys projectile depending on enchantment type.
     * @param event when an arrow hits somewhere.
     */
    @EventHandler
    private void ArrowHit(ProjectileHitEvent event)
    {
        // This runs before the shooter check, so any projectile landing in a protected area is
        // removed, whoever fired it. Removal happens on every server version, while cancelling
        // only where 1.18 is supported.
        if (WorldUtility.isAreaProtected(event.getEntity().getLocation()))
        {
            if(CEConfiguration.supportVersion("1.18"))
                event.setCancelled(true);
            event.getEntity().remove();
            return;
        }

        // Projectiles from mobs or dispensers stop here, after the area check, so they never reach
        // the skill logic.
        if(!(event.getEntity().getShooter() instanceof Player))
        {
            return;
        }

        PlayerAdapter shooter = new PlayerAdapter((Player)event.getEntity().getShooter());

        if (WorldUtility.isAreaProtected(event.getEntity().getLocation()))
        {
            shooter.sendMessage(ChatColor.RED +""+ ChatColor.BOLD + LanguageData.get("InsideBoundaryWarn"));
            if(CEConfiguration.supportVersion("1.18"))
                event.setCancelled(true);
            event.getEntity().remove();
            return;
        }

        // Disallowed shooters get no message here, unlike at launch.
        if(!WorldUtility.isAllowedToUse(shooter))
            return;

        // Stays false when the projectile hits a block or a non-living entity, because the flag is
        // only set inside the branch below.
        boolean isEntityDamagedDummy = false;

        if(event.getHitEntity() instanceof LivingEntity)
        {
            isEntityDamagedDummy = DataUtility.GetPersistentData(((LivingEntity) event.getHitEntity()), "CE_SHOP_TYPE").equalsIgnoreCase("DUMMY");

            // Entities in the deny list block the hit unless they are damage dummies. Processing
            // still goes on after this, so enchantment skills below can still fire.
            if(DataHolder.getDenyEntity().contains(event.getHitEntity()) && !isEntityDamagedDummy)
            {
                if(CEConfiguration.supportVersion("1.18"))
                    event.setCancelled(true);
                else
                    event.getEntity().remove();
            }
        }


        // An ally hit returns before DEATH_RAY, DEATH_ANGEL and STELLA, so none of the impact
        // skills start on a teammate. On versions without 1.18 support the arrow is not cancelled.
        if(event.getHitEntity() != null && event.getHitEntity() instanceof Player)
        {
            PlayerAdapter attacked = new PlayerAdapter((Player) event.getHitEntity());

            if(CE_Utility.isAlly(shooter.getPlayer(), attacked.getPlayer()))
            {
                if(CEConfiguration.supportVersion("1.18"))
                    event.setCancelled(true);
                return;
            }
        }

        // A DEATH_RAY arrow is removed on any impact. The impact skills below still run, because
        // there is no return here.
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY))
            event.getEntity().remove();

        // DEATH_ANGEL needs the ARCHER class, unless the config allows every class to use the
        // enchantment.
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_ANGEL) &&
                (shooter.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
        {
            int level = shooter.MainHandEnchantments().get(CustomEnchantment.DEATH_ANGEL);

            // This checks the shooter's own location, unlike the impact check at the top of this
            // method. Standing in a protected area blocks the skill and removes the projectile,
            // and the return also skips STELLA.
            if(WorldUtility.isAreaProtected(shooter.getLocation()))
            {
                shooter.sendMessage(ChatColor.RED +""+ ChatColor.BOLD + LanguageData.get("InsideBoundaryWarn"));
                if(CEConfiguration.supportVersion("1.18"))
                    event.setCancelled(true);
                event.getEntity().remove();
                return;
            }

            // While on cooldown, the hit is silently ignored for DEATH_ANGEL and goes on to
            // STELLA.
            if(!DataHolder.isOnCooldown(DataHolder.ENCHANT.DEATH_ANGEL, shooter.getUUID()))
            {
                /*
                 * Prevent player from activating DEATH ANGEL if near shop
                 */
                for(SHOP shop : DataHolder.getShopList())
                {
                    // Any non-dummy shop in the impact point's world and within 50 blocks of it
                    // blocks the skill. The return also skips STELLA for this hit.
                    if(!shop.getType().equalsIgnoreCase(Shops.DUMMY.toString()) && event.getEntity().getWorld().equals(shop.getLocation().getWorld()) && shop.getLocation().distance(event.getEntity().getLocation()) <= 50)
                    {
                        // The message takes the skill name and the radius "50", which matches the
                        // distance test above.
                        shooter.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("CannotActivateNearShop"), LanguageData.get("DeathAngel"),"50"));
                        return;
                    }
                }

                // The skill is centred on where the projectile landed, not on the shooter.
                SkillEffect.death_angel(shooter, level, event.getEntity().getLocation());

                // The cooldown is set before the reminder is scheduled, and both use the same
                // config value: in seconds here, since 20 ticks make one second.
                DataHolder.addOnCoolDown(DataHolder.ENCHANT.DEATH_ANGEL, shooter.getUUID(), CEConfiguration.deathAngelCoolDown);

                // With a cooldown of 30, the refresh notice fires 600 ticks later. The task only
                // sends a message; the cooldown expiry itself is tracked by DataHolder.
                new BukkitRunnable()
                {
                    @Override
                    public void run()
                    {
                        shooter.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                LanguageData.get("DeathAngel")));
                    }
                }.runTaskLater(PluginCore.getPlugin(PluginCore.class), (20L * CEConfiguration.deathAngelCoolDown));
            }
        }

        // STELLA is checked separately, so one arrow can trigger both DEATH_ANGEL and STELLA if
        // both enchantments are present.
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.STELLA) &&
                (shooter.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
        {
            int level = shooter.MainHandEnchantments().get(CustomEnchantment.STELLA);

            //Prevent player from launching STELLA if insides dungeon/boundary
            if(WorldUtility.isAreaProtected(shooter.getLocation()))
            {
                shooter.sendMessage(ChatColor.RED +""+ ChatColor.BOLD + LanguageData.get("InsideBoundaryWarn"));
                if(CEConfiguration.supportVersion("1.18"))
                    event.setCancelled(true);
                event.getEntity().remove();
                return;
            }

            // The same cooldown and shop-distance rules as DEATH_ANGEL, but on the STELLA cooldown
            // key.
            if(!DataHolder.isOnCooldown(DataHolder.ENCHANT.STELLA, shooter.getUUID()))
            {
                /*
                 * Prevent player from activating STELLA if near shop
                 */
                for(SHOP shop : DataHolder.getShopList())
                {
                    if(!shop.getType().equalsIgnoreCase(Shops.DUMMY.toString()) && event.getEntity().getWorld().equals(shop.getLocation().getWorld()) && shop.getLocation().distance(event.getEntity().getLocation()) <= 50)
                    {
                        shooter.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("CannotActivateNearShop"), LanguageData.get("Stella"),"50"));
                        return;
                    }
                }

                // Runs at once and then every 20 ticks. The counter runs 0 and 1 through stella,
                // then at 2 the final blast fires and the task cancels. That gives two pulses at
                // ticks 0 and 20 and the finale at tick 40.
                new BukkitRunnable() {
                    int i = 0;
                    @Override
                    public void run() {

                        if(i++ >= 2)
                        {
                            cancel();
                            // Each run reads the projectile entity's location again instead of a
                            // copy stored at impact.
                            SkillEffect.stellaFinal(shooter, level, event.getEntity().getLocation());
                        }
                        else
                        {
                            SkillEffect.stella(shooter,level,event.getEntity().getLocation());
                        }
                    }
                }.runTaskTimer(PluginCore.getPlugin(PluginCore.class),0 ,20);


                // The cooldown starts when the sequence is scheduled, not after the final blast.
                DataHolder.addOnCoolDown(DataHolder.ENCHANT.STELLA, shooter.getUUID(), CEConfiguration.stellaCoolDown);

                // Same refresh notice as DEATH_ANGEL, delayed by 20 ticks per cooldown unit.
                new BukkitRunnable()
                {
                    @Override
                    public void run()
                    {
                        shooter.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"),
                                LanguageData.get("Stella")));
                    }
                }.runTaskLater(PluginCore.getPlugin(PluginCore.class), (20L * CEConfiguration.stellaCoolDown));
            }
        }

    }

    /**
     * Bow Fire event called within this section
     * also there are many game mechanism checks for archers
     * you will find "CEConfiguration.AllowUseAllEnchantDenyClass" to on and off this permission
     * you will also find "getPlayerClass().equals(Classes.ARCHER)" this means archery class only has the privilege to this enchantment
     * unless the permission above is enabled.
     * @param event called when bow gets fired
     */
    @EventHandler
    private void onBowFire(ProjectileLaunchEvent event)
    {
        // Covers every projectile a player launches, not only bow arrows.
        if(!(event.getEntity().getShooter() instanceof Player))
        {
            return;
        }

        PlayerAdapter shooter = new PlayerAdapter((Player)event.getEntity().getShooter());

        if(!WorldUtility.isAllowedToUse(shooter))
        {
            // The warning goes out on about 30% of blocked launches, which limits chat spam from
            // rapid firing. The launch itself is never cancelled here.
            if (Math.random() <= .3)
                shooter.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + LanguageData.get("CustomEnchantNotAllowed"));
            return;
        }

        // The launch velocity is kept before any change, so DEATH_RAY can restore it below.
        final Vector projectile_velocity = event.getEntity().getVelocity();

        /*
        *Enchantment: UnSwerving Shot*
         */
        if(ItemUtility.eligible(ItemClass.BOW, shooter.getPlayer().getInventory().getItemInMainHand())
                && !shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY) &&
                (shooter.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
        {
            // The speed factor is 0.8 + (UNSWERVING_SHOT / 5) × 0.3: skill 0 slows the projectile
            // to 0.8, and skill 5 speeds it to 1.1. It only applies when a bow is in the main hand
            // and DEATH_RAY is absent.
            event.getEntity().setVelocity(
                    event.getEntity().getVelocity().multiply(0.8D + ((shooter.getSkills().UNSWERVING_SHOT/5D) * 0.3D))
            );
        }

        // DEATH_RAY replaces the unswerving adjustment, because the block above excludes it.
        if(shooter.MainHandEnchantments().containsKey(CustomEnchantment.DEATH_RAY) &&
                (shooter.getPlayerClass().equals(Classes.ARCHER) || CEConfiguration.AllowUseAllEnchantDenyClass))
        {
            if(!DataHolder.isOnCooldown(DataHolder.ENCHANT.DEATH_RAY, shooter.getUUID()))
            {
                // Sets the velocity back to the value stored at launch.
                event.getEntity().setVelocity(projectile_velocity);

                int level = shooter.MainHandEnchantments().get(CustomEnchantment.DEATH_RAY);

                // The ray starts 1.8 blocks above the shooter's feet and follows the launched
                // projectile entity.
                ParticleHandler.deathRay(shooter.getLocation().add(0,1.8,0).clone(), event.getEntity(), level);

                // The cooldown is fixed at 1 and does not come from config, unlike DEATH_ANGEL and
                // STELLA.
                DataHolder.addOnCoolDown(DataHolder.ENCHANT.DEATH_RAY, shooter.getUUID(), 1);
            }
            else
            {
                // A shot on cooldown is cancelled and removed only where 1.18 is supported.
                // Otherwise the arrow flies normally, but without the ray.
                if(CEConfiguration.supportVersion("1.18"))
                {
                    event.setCancelled(true);
                    event.getEntity().remove();
                }
            }
        }

    }
}
