/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit.event;

/** Handlers are called in this order, MONITOR last. */
public enum EventPriority {
    NORMAL, MONITOR
}
