package me.garrinix.ce3.Enum;

/**
 * The kind of item an enchantment applies to; ItemUtility.eligible maps each constant to its
 * materials.
 */
public enum ItemClass {
    SWORD,
    BOW,
    TRIDENT,
    TOOL,
    SHIELD,
    WAND,
    ARMOR,
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
    HOE,
    PICKAXE,
    AXE,
    WOLF_ARMOR,
    HORSE_ARMOR,
    GENERIC,
    ANIMAL_ARMOR
}
