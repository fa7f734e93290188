// Stand-in for a task that runs on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().tasks.add(this);
        return this;
    }

    public void cancel() {
        Bukkit.getServer().tasks.remove(this);
    }
}
