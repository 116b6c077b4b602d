// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK
}
