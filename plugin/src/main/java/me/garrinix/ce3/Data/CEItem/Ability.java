package me.garrinix.ce3.Data.CEItem;

import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.PluginCore;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The ability of a treasure item: a potion effect at a level, given to the player who holds the
 * item (TreasureData.LoadPlayerAbilityChecker). The item carries it under the CE_TREASURE_ABILITY
 * key as "EFFECT:level", with a lore line naming it.
 */
public class Ability {

    // The effects an ability can give; an item's ability is read back by the effect's name.
    private static final PotionEffectType[] EFFECTS = {PotionEffectType.REGENERATION, PotionEffectType.NIGHT_VISION,
            PotionEffectType.FIRE_RESISTANCE, PotionEffectType.DAMAGE_RESISTANCE, PotionEffectType.SLOW_FALLING};

    private PotionEffectType effect;
    private int level;

    public Ability(){
    }

    public Ability(PotionEffectType effect, int level){
        this.effect = effect;
        this.level = level;
    }

    private static NamespacedKey key(){
        return new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_TREASURE_ABILITY");
    }

    /**
     * Writes this ability onto the item: the key, and a lore line such as "✦ Night Vision 1".
     */
    public void parseAbility(ItemStack item){
        ItemMeta meta = item.getItemMeta();
        assert meta != null;

        meta.getPersistentDataContainer().set(key(), PersistentDataType.STRING, effect.getName() + ":" + level);

        List<String> lore = meta.getLore();
        if (lore == null) lore = new ArrayList<>();
        lore.add(String.valueOf(ChatColor.LIGHT_PURPLE) + "✦ " + ChatColor.GRAY + effectName() + " " + level);
        meta.setLore(lore);

        item.setItemMeta(meta);
    }

    /**
     * The ability the item carries, or null when it carries none.
     */
    public Ability getAbility(ItemStack item){
        if (item == null) return null;
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.getPersistentDataContainer().has(key(), PersistentDataType.STRING)) return null;

        String[] data = meta.getPersistentDataContainer().get(key(), PersistentDataType.STRING).split(":");
        for (PotionEffectType type : EFFECTS){
            if (type.getName().equals(data[0])) return new Ability(type, Integer.parseInt(data[1]));
        }
        return null;
    }

    public boolean compareEqual(Ability other){
        return other != null && effect == other.effect && level == other.level;
    }

    /**
     * Gives the player the effect for two seconds, so a check every second keeps it on while the
     * item is held.
     */
    public void apply(Player player){
        player.addPotionEffect(new PotionEffect(effect, 40, level - 1));
    }

    // "NIGHT_VISION" becomes "Night Vision".
    private String effectName(){
        StringBuilder name = new StringBuilder();
        for (String word : effect.getName().toLowerCase().split("_")){
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
