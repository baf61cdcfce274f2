/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // The plugin is ignored, unlike Bukkit, which throws for a disabled one.
        executor.execute(task);
    }

    /** Takes no more tasks and waits at most the given seconds for those running, as a server that stops. */
    public void shutdown(long seconds) throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(seconds, TimeUnit.SECONDS);
    }
}
