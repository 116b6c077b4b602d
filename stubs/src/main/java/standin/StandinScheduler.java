// Stand-in for the game server: the scheduler; tasks run when the host advances ticks.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks wait in one list and run only inside tick, on the caller's thread, including asynchronous
 * ones, which Bukkit would run on a thread pool. A due task is removed or rescheduled before its
 * runnable runs, and tasks added during a pass wait at least until the next tick.
 */
public class StandinScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    /** A scheduled task: due at nextRun, then every period ticks (period -1: once). */
    public final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.id = nextId++;
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            synchronized (StandinScheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period));
    }

    /** Runs on the ticks like the others (deterministic). */
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period));
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks)) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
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
