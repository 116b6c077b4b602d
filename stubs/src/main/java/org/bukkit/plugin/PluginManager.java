// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every @EventHandler method of the listener (private ones too). */
    void registerEvents(Listener listener, Plugin plugin);
}
