package me.garrinix.ce3.Enum;

/**
 * The kinds of shop an NPC can run. A shop's type is stored by its constant name (SHOP.getType(),
 * the entity's CE_SHOP_TYPE), so renaming a constant breaks shops that already exist.
 */
public enum Shops {
    SWORD,
    TRIDENT,
    BOW,
    SHIELD,
    ARMOR,
    ANIMAL_ARMOR,
    TOOL,
    MAGIC,
    DISENCHANT,
    QUEST,
    RACO_SHOP,
    RACO_EXCHANGE,
    // A damage-test target: it opens no shop and, unlike the others, can be hurt.
    DUMMY;

    /**
     * Every shop type, for tab completion.
     */
    public static Shops[] getValues() {
        return values();
    }
}
