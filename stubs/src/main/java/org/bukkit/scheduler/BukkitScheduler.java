// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Tasks run on the ticks the host advances; asynchronous tasks too (deterministic). */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);

    void cancelTasks(Plugin plugin);
}
