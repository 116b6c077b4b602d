// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
