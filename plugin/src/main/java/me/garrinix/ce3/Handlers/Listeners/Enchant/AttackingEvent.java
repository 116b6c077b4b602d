/*
 * Applies the combat effects of custom enchantments through three Bukkit damage listeners,
 * wrapping each player involved in a PlayerAdapter to read enchantment levels, mana, class and
 * skills. For a single hit, Bukkit calls them in priority order. First, onDamage (LOW) sees every
 * damage event, including entity hits, and handles the REGAIN revive and MANA_SHIELD absorption.
 * Next, onMeleeAttacked (HIGH) applies the victim's armour and off-hand effects. Last,
 * onMeleeAttack (HIGHEST) applies the attacking warrior's main-hand effects to whatever damage is
 * left. Shared state sits in DataHolder: a deny list of players and entities whose hits are
 * cancelled, and REGAIN cooldowns keyed by UUID.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.util.Objects;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.Enum.Skill;
import me.garrinix.ce3.Handlers.Listeners.Skill.SkillEffect;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class handles Attack Events
 */
public class AttackingEvent implements Listener {
    /**
     * Runs last of the three handlers, so it changes damage that armour, STURDY and MANA_SHIELD
     * have already adjusted. Each main-hand block below needs the attacker to be a WARRIOR holding
     * that enchantment, and rolls its own chance independently of the others.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onMeleeAttack(EntityDamageByEntityEvent e){

        // Bukkit still calls handlers for cancelled events unless ignoreCancelled is set, so this
        // check keeps a hit cancelled earlier from triggering any effect.
        if(e.isCancelled())
            return;

        if(!(e.getDamager() instanceof Player))
            return;

        PlayerAdapter player = new PlayerAdapter((Player) e.getDamager());

        // Hits on allies are cancelled outright. A player hitting themself returns with no
        // effects, but the damage still goes through.
        if(e.getEntity() instanceof Player){
            if(CE_Utility.isAlly(player.getPlayer(), (Player) e.getEntity())) {
                e.setCancelled(true);
                return;
            }
            if (e.getEntity().equals(player.getPlayer()))
                return;
        }

        // Players on DataHolder's deny list, which the REGAIN revive below adds to, take no melee
        // damage from players.
        if(e.getEntity() instanceof Player && DataHolder.isDenied((Player)e.getEntity())){
            e.setCancelled(true);
            return;
        }

        if(e.getEntity() instanceof LivingEntity && DataHolder.getDenyEntity().contains(e.getEntity())){
            e.setCancelled(true);
            return;
        }

        if(e.getEntity().isDead()) {
            e.setCancelled(true);
            return;
        }

        // Each level adds 10% trigger chance and 5% of the hit as healing. At level 3 the chance
        // is 30%, and a 10 damage hit heals 1.5. From level 10 up, the roll always passes.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.LIFE_STEAL) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(Math.random() <= 0.1 * player.MainHandEnchantments().get(CustomEnchantment.LIFE_STEAL)){
                player.addHealth(e.getDamage() * (0.05 * player.MainHandEnchantments().get(CustomEnchantment.LIFE_STEAL)));
            }
        }
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.BLEED) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(Math.random() <= 0.1 * player.MainHandEnchantments().get(CustomEnchantment.BLEED) && e.getEntity() instanceof LivingEntity){
                SkillEffect.Bleed(player.getPlayer(), (LivingEntity) e.getEntity(),
                        5 * player.MainHandEnchantments().get(CustomEnchantment.BLEED));
            }
        }
        // Each level adds 5% chance. A hit triples, then a player target's physical resistance
        // removes its share: 10 damage with resistance 0.2 becomes 30 - 6 = 24.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.CRITICAL) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(Math.random() <= 0.05 * player.MainHandEnchantments().get(CustomEnchantment.CRITICAL) && e.getEntity() instanceof LivingEntity){
                double damage = e.getDamage() * 3.0;
                if(e.getEntity() instanceof Player){
                    PlayerAdapter playerAdapter = new PlayerAdapter((Player) e.getEntity());
                    damage -= damage * playerAdapter.getPhysicalResistance();
                }
                e.setDamage(damage);
                e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1, 1);
            }
        }

        // Applies with no roll on every hit. Duration is 100 ticks per level and the amplifier is
        // level - 1, so level 2 gives Poison II for 200 ticks.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.POISON) && player.getPlayerClass().equals(Classes.WARRIOR)
                && e.getEntity() instanceof LivingEntity){
            ((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100 *
                    player.MainHandEnchantments().get(CustomEnchantment.POISON),
                    player.MainHandEnchantments().get(CustomEnchantment.POISON) - 1));
        }

        // Against a player, 2 mana per level moves from victim to attacker, and the victim's mana
        // regen is offset by its own current value through addManaRegen with a second argument of
        // 2. Any other target gives a flat 0.5 mana.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.MANA_STEAL) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(e.getEntity() instanceof Player){
                int consume = 2 * player.MainHandEnchantments().get(CustomEnchantment.MANA_STEAL);
                player.addMana(consume);
                PlayerAdapter other = new PlayerAdapter((Player) e.getEntity());
                other.consumeMana(consume);
                other.addManaRegen(-other.getManaRegen(), 2);
            }else{
                player.addMana(0.5);
            }
        }

        if(player.MainHandEnchantments().containsKey(CustomEnchantment.EXECUTE) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(e.getEntity() instanceof LivingEntity){
                // Triggers when the target's health is at or below 10% of max health per level. At
                // level 2 a 10 damage hit on a target at 20% health becomes 10 + 10 = 20, and
                // player targets' resistance reduces that.
                if(((LivingEntity) e.getEntity()).getHealth() <= Objects.requireNonNull(((LivingEntity) e.getEntity()).getAttribute(Attribute.GENERIC_MAX_HEALTH)).getValue() *
                        (0.1 * player.MainHandEnchantments().get(CustomEnchantment.EXECUTE))){
                    double damage = e.getDamage() + (e.getDamage() * (0.5 * player.MainHandEnchantments().get(CustomEnchantment.EXECUTE)));
                    if(e.getEntity() instanceof Player){
                        PlayerAdapter playerAdapter = new PlayerAdapter((Player) e.getEntity());
                        damage -= damage * playerAdapter.getPhysicalResistance();
                    }
                    e.setDamage(damage);
                }
            }
        }

        // Mana is checked before the roll and only consumed when the roll succeeds. Player targets
        // get 5 extra damage per level, other living targets 15 per level.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.LIGHT_SPIRIT) && player.getPlayerClass().equals(Classes.WARRIOR)){

            double mana_cost = Skill.getManaCost(CEConfiguration.lightSpiritManaCost, player.MainHandEnchantments().get(CustomEnchantment.LIGHT_SPIRIT), player);
            int level = player.MainHandEnchantments().get(CustomEnchantment.LIGHT_SPIRIT);

            if(player.getMana() >= mana_cost) {
                if (e.getEntity() instanceof Player) {
                    if (Math.random() <= 0.1 * player.MainHandEnchantments().get(CustomEnchantment.LIGHT_SPIRIT)) {
                        e.setDamage(e.getDamage() + (5 * level));
                        ParticleHandler.LightSpiritEffect((LivingEntity) e.getEntity(), (LivingEntity) e.getDamager());
                        player.consumeMana(mana_cost);
                    }
                } else if (e.getEntity() instanceof LivingEntity && !(e.getEntity() instanceof Player)) {
                    if (Math.random() <= 0.1 * player.MainHandEnchantments().get(CustomEnchantment.LIGHT_SPIRIT)) {
                        ParticleHandler.LightSpiritEffect((LivingEntity) e.getEntity(), (LivingEntity) e.getDamager());
                        player.consumeMana(mana_cost);
                        e.setDamage(e.getDamage() + (15 * player.MainHandEnchantments().get(CustomEnchantment.LIGHT_SPIRIT)));
                    }
                }
            }
        }

        // Adds level times a fixed small constant to the damage. SOUL_EATER also drives the debuff
        // rolls further down.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.SOUL_EATER) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(e.getEntity() instanceof LivingEntity) {
                int level = player.MainHandEnchantments().get(CustomEnchantment.SOUL_EATER);
                e.setDamage(e.getDamage() + (0.004999900002 * level));
            }
        }

        // Each level adds 10% chance to stun for 1 and blind for 20 ticks.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.SUDDEN_BLOW) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(Math.random() <= 0.1 * player.MainHandEnchantments().get(CustomEnchantment.SUDDEN_BLOW) && e.getEntity() instanceof LivingEntity) {
               SkillEffect.Stun((LivingEntity) e.getEntity(), 1);
               ((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 0, false, false));
            }
        }

        // Each else-if draws a fresh random number, so the real odds cascade. Wither III has a 20%
        // chance, Weakness III 0.8 × 0.2 = 16%, and Mining Fatigue II 0.64 × 0.1 = 6.4%.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.SOUL_EATER) && player.getPlayerClass().equals(Classes.WARRIOR)){
            if(Math.random() <= 0.2){
                if(e.getEntity() instanceof LivingEntity) {
                    ((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100,2, false, false));
                }
            }else if(Math.random() <= 0.2){
                if(e.getEntity() instanceof LivingEntity) {
                    ((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 100,2, false, false));
                }
            }else if(Math.random() <= 0.1 && e.getEntity() instanceof LivingEntity){
                ((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 40,1, false, false));
            }
        }

        // Against a player the bonus scales with the victim's physical resistance: level 2 with
        // resistance 0.5 multiplies damage by 1 + 0.1 × 2 × 0.5 = 1.1. Other targets get 1 + 0.1 ×
        // 2 = 1.2.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.JUGGERNAUT) && player.getPlayerClass().equals(Classes.WARRIOR)){
            int level = player.MainHandEnchantments().get(CustomEnchantment.JUGGERNAUT);
            if(e.getEntity() instanceof Player){
                PlayerAdapter attacked = new PlayerAdapter((Player)e.getEntity());
                e.setDamage(e.getDamage() + (e.getDamage() * (0.1 * level * attacked.getPhysicalResistance())));
            }else{
                e.setDamage(e.getDamage() + (e.getDamage() * (0.1 * level)));
            }
        }

        // Sets attack speed to 3 per level. With AGILITY above 40, a 20% roll adds a tornado and 2
        // damage.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.WIND_SLASHER) && player.getPlayerClass().equals(Classes.WARRIOR)){
            int level = player.MainHandEnchantments().get(CustomEnchantment.WIND_SLASHER);
            player.setAttackSpeed(3 * level);
            if(player.getSkills().AGILITY > 40 && Math.random() < 0.2 && e.getEntity() instanceof LivingEntity){
                SkillEffect.tornado((LivingEntity) e.getEntity(), 3);
                e.setDamage(e.getDamage() + 2.0);
            }
        }else{
            // Any warrior-class-or-not attacker without WIND_SLASHER gets base attack speed reset
            // to 4.0 on each hit, undoing a speed set by an earlier WIND_SLASHER hit.
            Objects.requireNonNull(player.getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED)).setBaseValue(4.0);
        }

        // The roll uses the target player's SWIFT_ESCAPE points, at 2.5% per point. It comes after
        // every effect above, so heals, mana changes and potion effects stay applied even when the
        // damage is cancelled.
        if(e.getEntity() instanceof Player && Math.random() <= (0.025 * new PlayerAdapter((Player) e.getEntity()).getSkills().SWIFT_ESCAPE)){
            e.setCancelled(true);
            return;
        }

        // REGAIN check on the final, fully modified damage. A hit at or above current health, with
        // the cooldown free, is cancelled, and the victim is revived to 20 health. The victim is
        // then put on the deny list, so later hits in these handlers are cancelled.
        if(e.getEntity() instanceof Player){
            PlayerAdapter attacked = new PlayerAdapter((Player) e.getEntity());
            if(attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).containsKey(CustomEnchantment.REGAIN)){
                if(e.getDamage() >= attacked.getHealth() && !DataHolder.isOnCooldown(DataHolder.ENCHANT.REGAIN, attacked.getUUID())){
                    DataHolder.addOnCoolDown(DataHolder.ENCHANT.REGAIN, attacked.getUUID(), CEConfiguration.regainCooldown);
                    e.setCancelled(true);
                    attacked.setHealth(20.0);
                    DataHolder.denyPlayer(attacked.getPlayer());
                    attacked.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 40, 30, false, false));
                    attacked.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 40, 30, false, false));
                    ParticleHandler.RegainEffect(attacked.getLocation());
                    // Sends the refreshed message once the cooldown has passed, converting
                    // regainCooldown seconds to ticks at 20 ticks per second.
                    new BukkitRunnable(){
                        public void run(){
                            attacked.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Regain")));
                        }
                    }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 20L * CEConfiguration.regainCooldown);
                    // Tells the player right away how long the cooldown has left, read back from
                    // DataHolder after it was just set.
                    attacked.getPlayer().sendMessage(ChatColor.DARK_AQUA +
                            StringUtil.fill_append(LanguageData.get("IsCooldown"), LanguageData.get("Regain"), "" + DataHolder.getCooldown(DataHolder.ENCHANT.REGAIN, attacked.getUUID())));
                }
            }
        }

    }
    /**
     * Victim-side handler running after onDamage (LOW) and before onMeleeAttack (HIGHEST). Only
     * player victims are handled, and any damager counts, including projectiles.
     */
    @EventHandler(priority = EventPriority.HIGH)
    private void onMeleeAttacked(EntityDamageByEntityEvent e){

        if(e.isCancelled())
            return;

        if(e.getEntity() instanceof Player){
            PlayerAdapter attacked = new PlayerAdapter((Player) e.getEntity());

            // Hits from an allied player are cancelled before any armour effect fires.
            if(e.getDamager() instanceof Player && CE_Utility.isAlly(attacked.getPlayer(), (Player) e.getDamager())) {
                e.setCancelled(true);
                return;
            }

            if(e.getEntity() instanceof Player){
                // Denied players, such as those just revived by REGAIN, take no entity damage.
                if(DataHolder.isDenied((Player)e.getEntity())){
                    e.setCancelled(true);
                    return;
                }
                // Self-inflicted hits skip the armour effects but keep their damage.
                if (e.getDamager().equals(attacked.getPlayer()))
                    return;
            }

            if(e.getEntity().isDead()) {
                e.setCancelled(true);
                return;
            }

            // Chestplate enchant with 5% chance per level. It poisons the melee attacker, or the
            // living shooter of a projectile, for 40 ticks per level with amplifier equal to
            // level. Level 2 gives Poison III for 80 ticks.
            if(attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).containsKey(CustomEnchantment.POISONOUS_THORNS)){

                int level = attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).get(CustomEnchantment.POISONOUS_THORNS);
                if(Math.random() <= (0.05 * level)){
                    if(e.getDamager() instanceof LivingEntity){
                        ((LivingEntity) e.getDamager()).addPotionEffect(new PotionEffect(PotionEffectType.POISON, level * 40,
                                level, false, false));
                    }else if(e.getDamager() instanceof Projectile){
                        Projectile projectile = (Projectile) e.getDamager();
                        if(projectile.getShooter() instanceof LivingEntity){
                            LivingEntity entity = (LivingEntity) projectile.getShooter();
                            entity.addPotionEffect(new PotionEffect(PotionEffectType.POISON, level * 40,
                                    level, false, false));
                        }
                    }
                }
            }

            // Leggings enchant with 10% chance per level. It freezes the attacker, or a
            // projectile's living shooter, with strength level × 2, so level 3 has a 30% chance to
            // freeze for 6.
            if(attacked.getEnchants(attacked.getPlayer().getInventory().getLeggings()).containsKey(CustomEnchantment.FREEZE)){
                int level = attacked.getEnchants(attacked.getPlayer().getInventory().getLeggings()).get(CustomEnchantment.FREEZE);
                if(Math.random() <= (level * 0.1)){
                    if(e.getDamager() instanceof LivingEntity){
                        SkillEffect.freeze((LivingEntity) e.getDamager(), level * 2);
                    }else if(e.getDamager() instanceof Projectile){
                        Projectile projectile = (Projectile) e.getDamager();
                        if(projectile.getShooter() instanceof LivingEntity){
                            LivingEntity entity = (LivingEntity) projectile.getShooter();
                            SkillEffect.freeze(entity, level * 2);
                        }
                    }
                }
            }

            // Heals 20% of the incoming damage as it stands at this point, after onDamage's
            // MANA_SHIELD reduction. Level 2 gives a 10% chance, and a 10 damage hit heals 2.
            if(attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).containsKey(CustomEnchantment.OMNI_VAMP)){
                int level = attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).get(CustomEnchantment.OMNI_VAMP);
                if(Math.random() <= 0.05 * level){
                    attacked.addHealth(e.getDamage() * 0.2);
                }
            }

            if(attacked.getEnchants(attacked.getPlayer().getInventory().getHelmet()).containsKey(CustomEnchantment.BLINDNESS)){
                if(Math.random() <= 0.1){
                    // The 30-tick blindness goes on the attacker. Projectile hits never trigger it,
                    // because a projectile is not a LivingEntity.
                    if(e.getDamager() instanceof LivingEntity){
                        ((LivingEntity) e.getDamager()).addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30,
                                0, false, false, false));
                    }
                }
            }

            // Cuts damage by 10% per level with no roll: level 3 turns 10 into 7. Level 10 and
            // above reach zero or below.
            if(attacked.OffHandEnchantments().containsKey(CustomEnchantment.STURDY)){
                int level = attacked.OffHandEnchantments().get(CustomEnchantment.STURDY);
                e.setDamage(e.getDamage() - (e.getDamage() * (0.1 * level)));
            }
        }
    }
    /**
     * Runs first and receives every damage type, falls and fire included, because entity hits are
     * a subtype of EntityDamageEvent. It has no isCancelled check, so it also acts on events
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    private void onDamage(EntityDamageEvent e){
        if(e.getEntity() instanceof Player){
            PlayerAdapter attacked = new PlayerAdapter((Player) e.getEntity());
            // Same REGAIN revive as in onMeleeAttack. Because this handler runs first, a lethal
            // entity hit with the cooldown free is caught here, and the later check then finds the
            // cooldown set.
            if(attacked.getEnchants(attacked.getPlayer().getInventory().getChestplate()).containsKey(CustomEnchantment.REGAIN)){
                if(e.getDamage() >= attacked.getHealth() && !DataHolder.isOnCooldown(DataHolder.ENCHANT.REGAIN, attacked.getUUID())){
                    DataHolder.addOnCoolDown(DataHolder.ENCHANT.REGAIN, attacked.getUUID(), CEConfiguration.regainCooldown);
                    e.setCancelled(true);
                    attacked.setHealth(20.0);
                    DataHolder.denyPlayer(attacked.getPlayer());
                    attacked.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 40, 30, false, false));
                    attacked.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 40, 30, false, false));
                    ParticleHandler.RegainEffect(attacked.getLocation());
                    new BukkitRunnable(){
                        public void run(){
                            attacked.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("CoolDownRefreshed"), LanguageData.get("Regain")));
                        }
                    }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 20L * CEConfiguration.regainCooldown);
                    attacked.getPlayer().sendMessage(ChatColor.DARK_AQUA +
                            StringUtil.fill_append(LanguageData.get("IsCooldown"), LanguageData.get("Regain"), "" + DataHolder.getCooldown(DataHolder.ENCHANT.REGAIN, attacked.getUUID())));
                }
            }
            // The mana cost starts at 4% of the damage per level and goes through
            // Skill.getManaCost with the level and player. When mana exceeds that cost, damage
            // drops to 10% of its value.
            if(attacked.OffHandEnchantments().containsKey(CustomEnchantment.MANA_SHIELD)){
                int level = attacked.OffHandEnchantments().get(CustomEnchantment.MANA_SHIELD);
                double damage = e.getDamage();
                double manaCost = Skill.getManaCost(damage * (0.04 * level), level, attacked);
                if(attacked.getMana() > manaCost){
                    e.setDamage(damage * 0.1);
                    attacked.consumeMana(manaCost);
                }else if(attacked.getMana() > 0){
                    if(e.getDamage() > attacked.getMana()){
                        e.setDamage(e.getDamage() - attacked.getMana());
                        attacked.consumeMana(attacked.getMana());
                    }else if(e.getDamage() < attacked.getMana()){
                        double diff = attacked.getMana() - e.getDamage();
                        e.setDamage(damage * 0.2);
                        attacked.consumeMana(diff);
                    }else{
                        // When damage exactly equals mana, all mana is consumed and damage drops
                        // to 90%.
                        e.setDamage(damage * 0.9);
                        attacked.consumeMana(attacked.getMana());
                    }
                }
            }
        }
    }
}
