// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ATTACK_SPEED,
    GENERIC_MAX_HEALTH
}
