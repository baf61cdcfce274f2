/*
 * Contract for the plugin's inventory menus, which Cancel tells apart by the title composedName
 * returns.
 */
package org.ralrerex.whosleepsmore.menu;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public interface Menu {
	
	String composedName();
	String name();
	int size();
	void open(HumanEntity player);
	Inventory getInventory();
	long version();
	String location(Location location);
}
