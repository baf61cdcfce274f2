/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit;

import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static StandInServer server;

    public static StandInServer getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    /**
     * The holder argument is ignored in this stub, unlike Bukkit, whose inventory keeps the holder
     * and returns it from getHolder.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static List<World> getWorlds() {
        return List.of(server.world);
    }
}
