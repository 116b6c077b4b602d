// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.potion;

public enum PotionType {
    FIRE_RESISTANCE,
    INSTANT_HEAL,
    JUMP
}
