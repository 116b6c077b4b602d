// Stand-in for the game server: the scheduler; tasks run when the host advances ticks.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    /** A scheduled task: due at nextRun, then every period ticks (period -1: once). */
    public final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private final boolean sync;
        private long nextRun;
        private boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period, boolean sync) {
            this.id = nextId++;
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.sync = sync;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            synchronized (StandinScheduler.this) {
                return cancelled;
            }
        }

        @Override
        public void cancel() {
            synchronized (StandinScheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }

        public Runnable getRunnable() {
            return runnable;
        }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, delay, period, sync);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period), true);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period), false);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.id == taskId) {
                t.cancel();
            }
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
    }

    /** The ticks advanced so far. */
    public synchronized long getCurrentTick() {
        return currentTick;
    }

    /** Tasks scheduled and not yet finished or cancelled. */
    public synchronized List<Task> getPendingTasks() {
        return new ArrayList<>(tasks);
    }

    /** Advances n ticks; on each, runs the due tasks in the order they were scheduled. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            List<Task> due = new ArrayList<>();
            synchronized (this) {
                currentTick++;
                for (Task t : tasks) {
                    if (t.nextRun <= currentTick) {
                        due.add(t);
                    }
                }
            }
            for (Task t : due) {
                synchronized (this) {
                    if (t.cancelled) {
                        continue;
                    }
                    if (t.period < 0) {
                        tasks.remove(t);
                    } else {
                        t.nextRun = currentTick + t.period;
                    }
                }
                try {
                    t.runnable.run();
                } catch (Throwable ex) {
                    StandinServer.get().reportError("Task #" + t.id + " of " + t.owner.getName() + " threw", ex);
                }
            }
        }
    }
}
