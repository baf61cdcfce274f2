/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit;

public class World {

    private final String name;
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The time of day in ticks. */
    public long getTime() {
        return time;
    }

    /**
     * Kept as given; Bukkit's getTime stays below 24000.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
