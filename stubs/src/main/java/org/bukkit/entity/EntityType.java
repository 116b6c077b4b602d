// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

/** VILLAGER and PLAYER are the plugin's; the rest name the stand-in's other entities. */
public enum EntityType {
    VILLAGER,
    PLAYER,
    ZOMBIE,
    HORSE,
    DROPPED_ITEM,
    EXPERIENCE_ORB,
    FALLING_BLOCK,
    FIREBALL,
    ARROW,
    TRIDENT,
    LIGHTNING
}
