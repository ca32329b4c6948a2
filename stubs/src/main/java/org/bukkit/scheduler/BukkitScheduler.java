// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's main thread, counted in ticks (20 a second).
 */
public interface BukkitScheduler {

    /**
     * @param plugin the plug-in that owns the task
     * @param task   the task
     * @param delay  ticks before it runs
     * @return the task's id
     */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    /**
     * @param plugin the plug-in that owns the task
     * @param task   the task
     * @param delay  ticks before it first runs
     * @param period ticks between runs; 0 runs it every tick
     * @return the task's id
     */
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    /**
     * @param taskId the task's id
     */
    void cancelTask(int taskId);

    /**
     * @param plugin the plug-in whose tasks stop
     */
    void cancelTasks(Plugin plugin);
}
