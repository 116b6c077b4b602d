/*
 * Immutable stat block for an item: damage, a penetration value exposed as a fraction, an attack
 * type and a rarity, plus a mapping from rarity to a chat colour for display.
 */
package me.garrinix.ce3.Data.CEItem;

import me.garrinix.ce3.Data.Language.LanguageData;

import org.bukkit.ChatColor;

public class ItemData {

    private final int damage;
    private final double pen;
    private final ItemType type;
    private final Rarity rarity;

    public ItemData(int dmg, double pen, ItemType type,Rarity rarity){
        this.damage = dmg;
        this.pen = pen;
        this.type = type;
        this.rarity = rarity;
    }

    public int getDamage() {
        return damage;
    }

    /**
     * Returns the stored pen divided by 100, so a pen of 25 gives 0.25; double division keeps the
     * fraction.
     */
    public double getCritical() {
        return pen/100;
    }

    public ItemType getType() {
        return type;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public enum Rarity{
        /**
         * Each display name is looked up through LanguageData when the enum class is first
         * initialised and kept in a final field, so it does not follow later language changes.
         */
        COMMON(LanguageData.get("COMMON")),
        UNCOMMON(LanguageData.get("UNCOMMON")),
        RARE(LanguageData.get("RARE")),
        VERY_RARE(LanguageData.get("VERY_RARE")),
        EPIC(LanguageData.get("EPIC")),
        LEGENDARY(LanguageData.get("LEGENDARY"));
        public final String name;
        Rarity(String name){
            this.name = name;
        }
        public String getTranslation(){return name;}
    }

    /**
     * Any value that matches no branch, which here only means null, falls back to RESET.
     */
    public static ChatColor rarityColor(Rarity rarity){
        if (rarity == ItemData.Rarity.COMMON) return ChatColor.WHITE ;
        else if (rarity == ItemData.Rarity.UNCOMMON) return ChatColor.AQUA;
        else if (rarity == ItemData.Rarity.RARE) return ChatColor.DARK_GREEN;
        else if (rarity == ItemData.Rarity.VERY_RARE) return ChatColor.RED;
        else if (rarity == ItemData.Rarity.EPIC) return ChatColor.LIGHT_PURPLE;
        else if (rarity == ItemData.Rarity.LEGENDARY) return ChatColor.GOLD;
        return ChatColor.RESET;
    }

    public enum ItemType{
        MELEE,RANGED,MAGIC
    }

    @Override
    public String toString() {
        return "ItemData{" +
                "damage=" + damage +
                ", pen=" + pen +
                ", type=" + type +
                ", rarity=" + rarity +
                '}';
    }
}
