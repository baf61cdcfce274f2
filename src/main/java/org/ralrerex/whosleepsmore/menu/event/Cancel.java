/*
 * Stops players from moving items in the plugin's menus. For each click or drag in any inventory,
 * it builds a Global and a Me menu for the acting entity. It cancels the event when the view's
 * title equals either composedName. Building these menus reads the user folder, so every event
 * touches the disk. The click handler runs at MONITOR priority, which Bukkit calls after the other
 * priorities.
 */
package org.ralrerex.whosleepsmore.menu.event;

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
import org.ralrerex.whosleepsmore.menu.inventory.Global;
import org.ralrerex.whosleepsmore.menu.inventory.Me;

public class Cancel implements Listener {
	
	private final WhoSleepsMore whoSleepsMore;
	
	public Cancel(WhoSleepsMore instance) {
		this.whoSleepsMore = instance;
		Bukkit.getPluginManager().registerEvents(this, instance);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void click(InventoryClickEvent event) {
		InventoryView view = event.getView();
		Menu global = new Global(this.whoSleepsMore);
		// Me's title depends only on its class name and version, so the cast entity affects the
		// item lookup but not the title compared below.
		Menu me = new Me(this.whoSleepsMore, (Player) event.getWhoClicked());
		if (view.getTitle().equals(me.composedName()) || view.getTitle().equals(global.composedName())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void drag(InventoryDragEvent event) {
		InventoryView view = event.getView();
		Menu global = new Global(this.whoSleepsMore);
		Menu me = new Me(this.whoSleepsMore, (Player) event.getWhoClicked());
		if (view.getTitle().equals(me.composedName()) || view.getTitle().equals(global.composedName())) {
			event.setCancelled(true);
		}
	}
}
