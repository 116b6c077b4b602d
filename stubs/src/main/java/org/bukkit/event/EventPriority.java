// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST
}
