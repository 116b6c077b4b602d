// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

/** CREATIVE is the plugin's; SURVIVAL is where the stand-in's players start. */
public enum GameMode {
    SURVIVAL,
    CREATIVE
}
