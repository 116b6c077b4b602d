/*
 * Builds each custom enchantment once, as a static constant made through create, which also
 * appends it to a private list in declaration order. That list drives the rest: GetEnchantment
 * scans it by key, and registerEnchantments and unregisterEnchantments walk it, so a constant
 * declared here is covered by all three with no further wiring. The constants exist from class
 * initialization, but the server only knows them after registerEnchantments runs.
 */
package me.garrinix.ce3.Data.Enchantments;

import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.Enum.ItemClass;

import org.bukkit.enchantments.Enchantment;

/**
 * Every custom enchantment. ENCHANTMENTS_LIST holds the registered ones (EnchantsRegistry fills
 * it); registerEnchantments adds them all to it and to the server's enchantment registry.
 * SOUL_EATER's level counts souls: level 1 is 0 souls, so its max level 1001 is 1000 souls.
 */
public class CustomEnchantment {
    /**
     * Public and shared with other code, unlike ALL; nothing in this class adds to it directly.
     */
    public static final List<CustomEnchantWrapper> ENCHANTMENTS_LIST = new ArrayList<>();
    /**
     * Must stay declared above the constants: static fields initialize in textual order, so if it
     * came later, create would add to a null list and class initialization would fail with
     * NullPointerException. Only create adds to it.
     */
    private static final List<CustomEnchantWrapper> ALL = new ArrayList<>();

    // sword
    public static final CustomEnchantWrapper LIFE_STEAL = create("Life Steal", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper BLEED = create("Bleed", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper CRITICAL = create("Critical", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper POISON = create("Poison", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper MANA_STEAL = create("Mana Steal", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper EXECUTE = create("Execute", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper LIGHT_SPIRIT = create("Light Spirit", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper SOUL_EATER = create("Soul Eater", 1001, ItemClass.SWORD);
    public static final CustomEnchantWrapper WIND_STRIKE = create("Wind Strike", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper JUGGERNAUT = create("Juggernaut", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper WIND_SLASHER = create("Wind Slasher", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper CONFUSION = create("Confusion", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper DRAGON_BREATH = create("Dragon Breath", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper GOOEY = create("Gooey", 3, ItemClass.SWORD);
    public static final CustomEnchantWrapper HEIST = create("Heist", 3, ItemClass.SWORD);

    // trident
    public static final CustomEnchantWrapper SUDDEN_BLOW = create("Sudden Blow", 3, ItemClass.TRIDENT);
    public static final CustomEnchantWrapper HAIL_STORM = create("Hail Storm", 3, ItemClass.TRIDENT);

    // shield
    public static final CustomEnchantWrapper MANA_SHIELD = create("Mana Shield", 3, ItemClass.SHIELD);
    public static final CustomEnchantWrapper STURDY = create("Sturdy", 3, ItemClass.SHIELD);

    // armor
    public static final CustomEnchantWrapper MAGIC_RESIST = create("Magic Resist", 3, ItemClass.ARMOR);
    public static final CustomEnchantWrapper TANK = create("Tank", 3, ItemClass.ARMOR);
    public static final CustomEnchantWrapper REGAIN = create("Regain", 1, ItemClass.CHESTPLATE);
    /**
     * Word order carries into the key, so "Poisonous Thorns" becomes "poisonous_thorns".
     */
    public static final CustomEnchantWrapper POISONOUS_THORNS = create("Poisonous Thorns", 3, ItemClass.CHESTPLATE);
    public static final CustomEnchantWrapper FREEZE = create("Freeze", 3, ItemClass.LEGGINGS);
    public static final CustomEnchantWrapper OMNI_VAMP = create("Omni Vamp", 3, ItemClass.CHESTPLATE);
    public static final CustomEnchantWrapper BLINDNESS = create("Blindness", 1, ItemClass.HELMET);
    public static final CustomEnchantWrapper DOUBLE_JUMP = create("Double Jump", 1, ItemClass.BOOTS);
    public static final CustomEnchantWrapper BLINK = create("Blink", 3, ItemClass.BOOTS);
    public static final CustomEnchantWrapper ANTI_HEIST = create("Anti Heist", 3, ItemClass.ARMOR);
    public static final CustomEnchantWrapper BRILLIANCE = create("Brilliance", 5, ItemClass.HELMET);

    // tools
    public static final CustomEnchantWrapper AUTO_FARM = create("Auto Farm", 5, ItemClass.HOE);
    public static final CustomEnchantWrapper VEIN_MINER = create("Vein Miner", 3, ItemClass.PICKAXE);
    public static final CustomEnchantWrapper DEFORESTATION = create("Deforestation", 3, ItemClass.AXE);
    public static final CustomEnchantWrapper FARMLAND = create("Farmland", 3, ItemClass.HOE);
    public static final CustomEnchantWrapper TELEPATHY = create("Telepathy", 1, ItemClass.TOOL);

    // generic
    public static final CustomEnchantWrapper AUTO_REPAIR = create("Auto Repair", 3, ItemClass.GENERIC);
    public static final CustomEnchantWrapper MAGNETIC = create("Magnetic", 3, ItemClass.GENERIC);

    // wand spells
    public static final CustomEnchantWrapper SUPER_NOVA = create("Super Nova", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper LIGHTNING = create("Lightning", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper HEALING = create("Healing", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper LEVITATE = create("Levitate", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper NEBULA = create("Nebula", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper STORM = create("Storm", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper MANA_BURN = create("Mana Burn", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper FIREBALL = create("Fireball", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper BLACK_HOLE = create("Black Hole", 3, ItemClass.WAND);
    public static final CustomEnchantWrapper FALLING_STAR = create("Falling Star", 3, ItemClass.WAND);

    // bow
    public static final CustomEnchantWrapper SHARP_ARROW = create("Sharp Arrow", 5, ItemClass.BOW);
    public static final CustomEnchantWrapper STUN = create("Stun", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper FROST_ARROW = create("Frost Arrow", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper FOCUS_FIRE = create("Focus Fire", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper DEATH_ANGEL = create("Death Angel", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper IMPLANT = create("Implant", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper DEATH_RAY = create("Death Ray", 3, ItemClass.BOW);
    public static final CustomEnchantWrapper STELLA = create("Stella", 3, ItemClass.BOW);

    // animal armor
    public static final CustomEnchantWrapper COMPANION_HEALING = create("Companion Healing", 3, ItemClass.HORSE_ARMOR);

    /**
     * Called only from the field initializers above and the single place that adds to ALL, so a
     * wrapper built elsewhere with new is never found by GetEnchantment nor registered here.
     */
    private static CustomEnchantWrapper create(String name, int maxLevel, ItemClass itemClass) {
        CustomEnchantWrapper enchantment = new CustomEnchantWrapper(name, maxLevel, itemClass);
        ALL.add(enchantment);
        return enchantment;
    }

    /**
     * Finds an enchantment by its key, as a book's CE3_ENCHANT value names it; null when none
     * matches.
     */
    public static CustomEnchantWrapper GetEnchantment(String key) {
        // Linear scan in declaration order that compares only the key part, without the plugin
        // namespace, and case-sensitively: "soul_eater" finds SOUL_EATER, while "Soul Eater" or
        // "SOUL_EATER" falls through. A null argument also falls through, since equals(null) is
        // false.
        for (CustomEnchantWrapper enchantment : ALL) {
            if (enchantment.getKey().getKey().equals(key)) {
                return enchantment;
            }
        }
        // Null is the only sign of an unknown key, so callers must check the result before use.
        return null;
    }

    public static void registerEnchantments() {
        // Each wrapper goes to the server's registry before EnchantsRegistry. If the server call
        // throws, the loop stops, leaving earlier wrappers in both places and later ones in
        // neither.
        for (CustomEnchantWrapper enchantment : ALL) {
            Enchantment.registerEnchantment(enchantment);
            EnchantsRegistry.register(enchantment);
        }
    }

    public static void unregisterEnchantments() {
        // Walks the same list in the same order as registerEnchantments, so each wrapper is taken
        // out of both places it was put into.
        for (CustomEnchantWrapper enchantment : ALL) {
            Enchantment.unregisterEnchantment(enchantment);
            EnchantsRegistry.unRegister(enchantment);
        }
    }
}
