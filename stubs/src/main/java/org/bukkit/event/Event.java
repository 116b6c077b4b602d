// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event;

public abstract class Event {
}
