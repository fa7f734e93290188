// Stand-in for a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
