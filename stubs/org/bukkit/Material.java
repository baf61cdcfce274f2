/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit;

public enum Material {
    EGG, RED_BED
}
