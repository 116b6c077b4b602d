// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
}
