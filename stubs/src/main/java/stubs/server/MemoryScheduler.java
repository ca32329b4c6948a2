// Stand-in for the Bukkit server API and the Minecraft server (not real ones): an in-memory server that runs the plug-in for tests and the example.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs tasks when the server ticks; an exception out of one is logged.
 */
class MemoryScheduler implements BukkitScheduler {

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here, unlike Bukkit, which runs the task once.
        return schedule(plugin, task, delay, Math.max(period, 1));
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) != task || task.nextRun > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun += task.period;
            } else {
                tasks.remove(entry.getKey());
            }
            try {
                task.runnable.run();
            } catch (Throwable e) {
                MemoryServer.LOGGER.log(Level.WARNING, "Task #" + entry.getKey() + " generated an exception", e);
            }
        }
    }

    private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        tasks.put(++lastId, new Task(plugin, runnable, currentTick + delay, period));
        return lastId;
    }

    /**
     * A task and when it runs next; a period of 0 runs it once.
     */
    private static final class Task {

        private final Plugin plugin;
        private final Runnable runnable;
        private long nextRun;
        private final long period;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
