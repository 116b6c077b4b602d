// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

/**
 * Only these constants exist, so valueOf of any other material name throws
 * IllegalArgumentException here, and ordinals differ from the server's full enum.
 */
public enum Material {
    AIR,
    BLACK_STAINED_GLASS_PANE,
    BLAZE_POWDER,
    BLUE_STAINED_GLASS_PANE,
    BOW(384),
    BOWL,
    BROWN_STAINED_GLASS_PANE,
    CHAINMAIL_BOOTS(195),
    CHEST,
    CLOCK,
    COAL_ORE,
    CRAFTING_TABLE,
    CROSSBOW(465),
    DIAMOND_AXE(1561),
    DIAMOND_CHESTPLATE(528),
    DIAMOND_LEGGINGS(495),
    DIAMOND_ORE,
    DIAMOND_SWORD(1561),
    ELYTRA(432),
    EMERALD,
    EMERALD_ORE,
    EXPERIENCE_BOTTLE,
    ENCHANTED_BOOK,
    FISHING_ROD(64),
    GLASS_BOTTLE,
    GOLD_NUGGET,
    GREEN_STAINED_GLASS_PANE,
    GRINDSTONE,
    ICE,
    LAPIS_LAZULI,
    LAPIS_ORE,
    LEATHER_HELMET(55),
    LEATHER_HORSE_ARMOR,
    LIME_STAINED_GLASS_PANE,
    MAGMA_BLOCK,
    NETHER_GOLD_ORE,
    OAK_LOG,
    ORANGE_STAINED_GLASS_PANE,
    PINK_STAINED_GLASS_PANE,
    PLAYER_HEAD,
    POTION,
    RED_DYE,
    RED_STAINED_GLASS_PANE,
    REDSTONE,
    SHIELD(336),
    SPRUCE_SIGN,
    STICK,
    TIPPED_ARROW,
    TOTEM_OF_UNDYING,
    TRIDENT(250),
    WHEAT,
    WHITE_STAINED_GLASS_PANE,
    WRITTEN_BOOK,
    YELLOW_STAINED_GLASS_PANE;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
