package me.garrinix.ce3.Data.EntityData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.EnchantingUtility;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A player together with their CE_Player record, made fresh for each use. The record is looked up
 * once, when the adapter is made, and is null for a player who is not registered.
 */
public class PlayerAdapter {

    private final Player player;
    private final CE_Player ce_player;

    public PlayerAdapter(Player player) {
        this.player = player;
        this.ce_player = CE_Utility.getPlayer(player);
    }

    public static PlayerAdapter getPlayer(Player player) {
        return new PlayerAdapter(player);
    }

    public Player getPlayer() {
        return player;
    }

    public String getUUID() {
        return player.getUniqueId().toString();
    }

    public CE_Player getCE_Player() {
        return ce_player;
    }

    public PlayerSkills getSkills() {
        return ce_player.getSkills();
    }

    /**
     * NONE for a player with no record.
     */
    public Classes getPlayerClass() {
        if (ce_player == null) return Classes.NONE;
        return Classes.valueOf(ce_player.getPlayer_class());
    }

    public int getSkillLevel() {
        return ce_player.getSkills().LEVEL;
    }

    /*
     * Enchantments
     */

    public ItemStack getMainHandItem() {
        return player.getInventory().getItemInMainHand();
    }

    /**
     * The custom enchantments of the item in the main hand, with their levels.
     */
    public Map<CustomEnchantWrapper, Integer> MainHandEnchantments() {
        return EnchantingUtility.GetEnchantments(getMainHandItem());
    }

    public Map<CustomEnchantWrapper, Integer> OffHandEnchantments() {
        return EnchantingUtility.GetEnchantments(player.getInventory().getItemInOffHand());
    }

    /**
     * Every enchantment of an item, vanilla and custom, with its level; empty for null or an item
     * with no meta. Custom enchantments sit in the same meta map (see EnchantingUtility).
     */
    public Map<Enchantment, Integer> getEnchants(ItemStack item) {
        if (item == null || item.getItemMeta() == null) return new HashMap<>();
        return new HashMap<>(item.getItemMeta().getEnchants());
    }

    // Sum of one enchantment's levels over the four armour pieces.
    private int getArmorLevel(CustomEnchantWrapper enchantment) {
        return getEnchants(player.getInventory().getHelmet()).getOrDefault(enchantment, 0)
                + getEnchants(player.getInventory().getChestplate()).getOrDefault(enchantment, 0)
                + getEnchants(player.getInventory().getLeggings()).getOrDefault(enchantment, 0)
                + getEnchants(player.getInventory().getBoots()).getOrDefault(enchantment, 0);
    }

    /*
     * Mana, kept on the record. A player with no record has 0 mana, and changes to it are dropped.
     */

    public double getMana() {
        if (ce_player == null) return 0;
        return ce_player.getMana();
    }

    public void setMana(double mana) {
        if (ce_player == null) return;
        ce_player.setMana(mana);
    }

    /**
     * Adds mana up to the player's max mana.
     */
    public void addMana(double amount) {
        if (ce_player == null) return;
        ce_player.setMana(Math.min(ce_player.getMana() + amount, ce_player.getMaxMana()));
    }

    /**
     * Spends mana; a drain larger than the mana left empties it.
     */
    public void consumeMana(double amount) {
        if (ce_player == null) return;
        ce_player.setMana(Math.max(ce_player.getMana() - amount, 0));
    }

    public double getManaRegen() {
        if (ce_player == null) return 0;
        return ce_player.getManaRegen();
    }

    /**
     * Changes the mana regeneration by amount for the given seconds, then takes the change back.
     */
    public void addManaRegen(double amount, int seconds) {
        if (ce_player == null) return;
        final CE_Player record = ce_player;
        record.setManaRegen(record.getManaRegen() + amount);
        new BukkitRunnable() {
            @Override
            public void run() {
                record.setManaRegen(record.getManaRegen() - amount);
            }
        }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 20L * seconds);
    }

    /*
     * Health and damage
     */

    public double getHealth() {
        return player.getHealth();
    }

    /**
     * Sets the health, at most the player's max health.
     */
    public void setHealth(double health) {
        player.setHealth(Math.min(health, Objects.requireNonNull(player.getAttribute(Attribute.GENERIC_MAX_HEALTH)).getValue()));
    }

    public void addHealth(double amount) {
        setHealth(player.getHealth() + amount);
    }

    /**
     * Physical damage taken is cut by this fraction: StrengthPhysicalDefense percent per STRENGTH
     * point, plus 5% per level of TANK on the armour. With 0.1 and 50 STRENGTH that is 0.05.
     */
    public double getPhysicalResistance() {
        double resistance = 0.05 * getArmorLevel(CustomEnchantment.TANK);
        if (ce_player != null) resistance += ce_player.getSkills().STRENGTH * CEConfiguration.StrengthPhysicalDefense / 100;
        return resistance;
    }

    /**
     * Magic damage taken is cut by this fraction: IntelligenceMagicDefense percent per
     * INTELLIGENCE point, plus 5% per level of MAGIC_RESIST on the armour.
     */
    private double getMagicResistance() {
        double resistance = 0.05 * getArmorLevel(CustomEnchantment.MAGIC_RESIST);
        if (ce_player != null) resistance += ce_player.getSkills().INTELLIGENCE * CEConfiguration.IntelligenceMagicDefense / 100;
        return resistance;
    }

    /**
     * Damages this player by magic from source, less the magic resistance.
     */
    public void addMagicDamage(double damage, Player source) {
        player.damage(damage - damage * getMagicResistance(), source);
    }

    /**
     * Multiplier for the spell damage this player deals: 1 plus 0.5% per INTELLIGENCE point, so
     * 200 INTELLIGENCE doubles it.
     */
    public double getBonusMagicDamage() {
        if (ce_player == null) return 1;
        return 1 + 0.005 * ce_player.getSkills().INTELLIGENCE;
    }

    /*
     * Movement, attack speed and effects
     */

    /**
     * Raises the movement speed for the given seconds (StatusHandler turns it into walk speed),
     * then takes the change back.
     */
    public void addMovementSpeed(int amount, int duration) {
        if (ce_player == null) return;
        final CE_Player record = ce_player;
        record.setMovementSpeed(record.getMovementSpeed() + amount);
        new BukkitRunnable() {
            @Override
            public void run() {
                record.setMovementSpeed(record.getMovementSpeed() - amount);
            }
        }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 20L * duration);
    }

    /**
     * Sets the base attack speed to the normal 4.0 plus speed.
     */
    public void setAttackSpeed(int speed) {
        Objects.requireNonNull(player.getAttribute(Attribute.GENERIC_ATTACK_SPEED)).setBaseValue(4.0 + speed);
    }

    public void addPotionEffect(PotionEffect effect) {
        player.addPotionEffect(effect);
    }

    /*
     * Experience levels and balance
     */

    public int getLevel() {
        return player.getLevel();
    }

    public void deductLevel(int levels) {
        player.setLevel(player.getLevel() - levels);
    }

    /**
     * The player's currency balance, kept in DataHolder.CURRENCY_HOLDER by UUID (0 when none).
     */
    public int getBalance() {
        return DataHolder.CURRENCY_HOLDER.getOrDefault(getUUID(), 0);
    }

    /**
     * Adds to the player's currency balance, kept in DataHolder.CURRENCY_HOLDER by UUID.
     */
    public void addBalance(int amount) {
        DataHolder.CURRENCY_HOLDER.put(getUUID(), DataHolder.CURRENCY_HOLDER.getOrDefault(getUUID(), 0) + amount);
    }

    /*
     * Messages and surroundings
     */

    public void sendMessage(String message) {
        player.sendMessage(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    public void playSound(Sound sound) {
        player.playSound(player.getLocation(), sound, 1, 1);
    }

    public Location getLocation() {
        return player.getLocation();
    }

    /**
     * True when an entity within 10 blocks, other than this player, has a type name or custom name
     * containing the condition.
     */
    public boolean nearEntity(String condition) {
        for (Entity entity : player.getWorld().getNearbyEntities(player.getLocation(), 10, 10, 10)) {
            if (entity.equals(player)) continue;
            if (entity.getType().name().contains(condition)
                    || (entity.getCustomName() != null && entity.getCustomName().contains(condition))) {
                return true;
            }
        }
        return false;
    }
}
