/*
 * Builds a 27-slot menu for one player with a single item in slot 13. If a JSON file named by
 * their UUID exists under the user folder, the item is a red bed showing that player's total, last
 * sleep and location. Otherwise it is an egg with the empty message. The title does not include
 * the player, so every player's Me menu has the same title, which Cancel relies on.
 */
package org.ralrerex.whosleepsmore.menu.inventory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.menu.Menu;
import org.ralrerex.whosleepsmore.text.lang.Lang;
import org.ralrerex.whosleepsmore.user.User;
import org.jetbrains.annotations.NotNull;

public class Me implements Menu, InventoryHolder {
	
	private final WhoSleepsMore whoSleepsMore;
	private final Player player;
	private final Inventory inventory;
	private final Lang lang;
	
	public Me(WhoSleepsMore instance, Player player) {
		this.whoSleepsMore = instance;
		this.player = player;
		// The inventory is created before lang is set, so size and title must not depend on lang.
		this.inventory = Bukkit.createInventory(null, this.size(), this.composedName());
		this.lang = new Lang(this.whoSleepsMore);
		this.init();
	}
	
	private void init() {
		// Get user file.
		Path file = Paths.get(this.whoSleepsMore.getDataFolder().toString(), "user", this.player.getUniqueId() + ".json");
		ItemStack item;
		ItemMeta meta;
		
		// The existence check and the User load both read the disk, and this runs each time a Me
		// is constructed, including on every click Cancel handles.
		if (Files.exists(file)) {
			User user = new User(file.toFile());
			item = new ItemStack(Material.RED_BED, 1);
			meta = item.getItemMeta();
			assert meta != null;
			meta.setDisplayName(ChatColor.GOLD + user.name() + ChatColor.GRAY + "'s");
			meta.setLore(Arrays.asList(
				this.lang.menuTotal() + ' ' + user.getTotal(),
				this.lang.menuLast() + ' ' + user.getLast(),
				this.lang.menuLocation(),
				this.location(user.getLocation()))
			);
		} else {
			item = new ItemStack(Material.EGG);
			meta = item.getItemMeta();
			assert meta != null;
			meta.setDisplayName(this.lang.menuEmpty());
		}
		
		item.setItemMeta(meta);
		// Slot 13 is 1*9+4, the centre of three rows of nine.
		this.inventory.setItem(13, item);
	}
	
	@Override
	public String name() {
		return Me.class.getSimpleName();
	}
	
	@Override
	public String composedName() {
		return this.name() + ' ' + this.version();
	}
	
	@Override
	public int size() {
		return 27;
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
		// A null location yields "empty", and a location with no world falls back to the first
		// world Bukkit lists before formatting x, y and z.
		if (location != null) {
			World world = location.getWorld();
			if (world == null) {
				world = Bukkit.getWorlds().get(0);
			}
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
