// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every @EventHandler method of the listener (private ones too). */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls the handlers of the event's type and supertypes, LOWEST to MONITOR; returns the event. */
    <T extends Event> T callEvent(T event);

    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
