/*
 * Stops items from being moved in the plugin's menus. On every inventory click or drag it builds a
 * Global menu and a Me menu for the acting player. It cancels the event when the open view's title
 * equals either one's composed name.
 */
package org.ralrerex.whosleepsmore.event.menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryView;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.menu.Menu;
import org.ralrerex.whosleepsmore.menu.ui.Global;
import org.ralrerex.whosleepsmore.menu.inventory.Me;

public class Cancel implements Listener {

    private final WhoSleepsMore whoSleepsMore;

    public Cancel(WhoSleepsMore plugin) {
        whoSleepsMore = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void click(InventoryClickEvent event) {
        InventoryView view = event.getView();
        // Both menus are rebuilt on every event only to get their titles, and building Global
        // reads every user file.
        Menu global = new Global(whoSleepsMore);
        Menu me = new Me(whoSleepsMore, (Player) event.getWhoClicked());

        if (view.getTitle().equals(me.composedName()) || view.getTitle().equals(global.composedName()))
            event.setCancelled(true);
    }

    @EventHandler
    public void drag(InventoryDragEvent event) {
        InventoryView view = event.getView();

        Menu global = new Global(whoSleepsMore);
        Menu me = new Me(whoSleepsMore, (Player) event.getWhoClicked());

        if (view.getTitle().equals(me.composedName()) || view.getTitle().equals(global.composedName()))
            event.setCancelled(true);
    }
}
