// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandinServer;

/** A task that can schedule and cancel itself. */
public abstract class BukkitRunnable implements Runnable {
    /**
     * Bukkit's BukkitRunnable also has runTask, isCancelled and getTaskId, among others, which
     * this stub lacks.
     */
    private BukkitTask task;

    public synchronized void cancel() {
        checkScheduled();
        task.cancel();
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        checkNotYetScheduled();
        return setup(StandinServer.get().getScheduler().runTaskLater(plugin, this, delay));
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        checkNotYetScheduled();
        return setup(StandinServer.get().getScheduler().runTaskTimer(plugin, this, delay, period));
    }

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        checkNotYetScheduled();
        return setup(StandinServer.get().getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period));
    }

    private void checkScheduled() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
    }

    private void checkNotYetScheduled() {
        if (task != null) {
            throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        }
    }

    private BukkitTask setup(BukkitTask task) {
        this.task = task;
        return task;
    }
}
