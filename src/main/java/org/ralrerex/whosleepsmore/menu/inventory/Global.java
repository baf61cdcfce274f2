/*
 * Builds the 54-slot leaderboard from every file in the plugin's user folder. Each file is loaded
 * as a User, the users are ordered by raw total sleep, and each is added as a red bed whose lore
 * shows total, last sleep and location. If there is no folder or it is empty, a single egg with
 * the empty message is shown instead. The inventory has no holder and is titled by composedName,
 * which Cancel matches.
 */
package org.ralrerex.whosleepsmore.menu.inventory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.menu.Menu;
import org.ralrerex.whosleepsmore.text.lang.Lang;
import org.ralrerex.whosleepsmore.user.User;
import org.jetbrains.annotations.NotNull;

public class Global implements Menu, InventoryHolder {
	
	private final WhoSleepsMore whoSleepsMore;
	private final Inventory inventory;
	private final Lang lang;
	
	public Global(WhoSleepsMore instance) {
		this.whoSleepsMore = instance;
		// The inventory is created before lang is set, so size and title must not depend on lang.
		this.inventory = Bukkit.createInventory(null, this.size(), this.composedName());
		this.lang = new Lang(instance);
		this.init();
	}
	
	private void init() {
		// Get user list.
		File[] userFiles = new File(this.whoSleepsMore.getDataFolder() + File.separator + "user").listFiles();
		// listFiles gives null when the folder is missing or cannot be read, and that case is
		// handled like an empty folder.
		if (userFiles == null || userFiles.length == 0) {
			ItemStack item = new ItemStack(Material.EGG);
			ItemMeta meta = item.getItemMeta();
			assert meta != null;
			meta.setDisplayName(this.lang.menuEmpty());
			item.setItemMeta(meta);
			// Slot 22 is 2*9+4, the middle column of the third row.
			this.inventory.setItem(22, item);
		} else {
			List<User> users = new ArrayList<>();
			// Every entry in the folder becomes a User, with no filter on name or extension.
			Arrays.stream(userFiles).forEach(file -> users.add(new User(file)));
			
			// Sorts by total sleep, highest first; the sort is stable, so users with equal totals
			// all stay, in file order.
			users.sort((u1, u2) -> {
				if (u2.getTotalRaw() > u1.getTotalRaw()) {
					return 1;
				}
				if (u2.getTotalRaw() < u1.getTotalRaw()) {
					return -1;
				}
				return 0;
			});
			
			users.forEach(current -> {
				if (this.inventory.getContents().length <= this.size()) {
					ItemStack item = new ItemStack(Material.RED_BED);
					ItemMeta meta = item.getItemMeta();
					assert meta != null;
					meta.setDisplayName(ChatColor.GOLD + current.name() + "'s");
					meta.setLore(Arrays.asList(
						this.lang.menuTotal() + ' ' + current.getTotal(),
						this.lang.menuLast() + ' ' + current.getLast(),
						this.lang.menuLocation(),
						this.location(current.getLocation()))
					);
					item.setItemMeta(meta);
					// Once all 54 slots are filled, addItem returns the extra bed unplaced and it
					// is ignored, so at most the first 54 sorted users appear.
					inventory.addItem(item);
				}
			});
		}
	}
	
	@Override
	public String name() {
		return Global.class.getSimpleName();
	}
	
	@Override
	public String composedName() {
		return this.name() + ' ' + this.version();
	}
	
	@Override
	public int size() {
		return 54;
	}
	
	@Override
	public void open(HumanEntity entity) {
		entity.openInventory(this.inventory);
	}
	
	@Override
	public long version() {
		return 1612485004826L;
	}
	
	@Override
	public String location(Location location) {
		if (location != null) {
			World world = location.getWorld();
			if (world == null) {
				world = Bukkit.getWorlds().get(0);
			}
			
			// The lang format receives the world name and then x, y, z as doubles, for example
			// world, 10.5, 64.0, -3.2. A location with no world uses the first world Bukkit lists.
			return String.format(this.lang.formatLocation(), world.getName(), location.getX(), location.getY(), location.getZ());
		}
		return "empty";
	}
	
	@NotNull
	@Override
	public Inventory getInventory() {
		return this.inventory;
	}
}
