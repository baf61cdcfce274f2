/*
 * Builds a 54-slot ranking chest of every player with a sleep file. The constructor creates the
 * inventory titled with the composed name, which Cancel compares against to block item moves. init
 * then loads each file as a User and adds one bed item per user, or a single placeholder egg when
 * there are none.
 */
package org.ralrerex.whosleepsmore.menu.ui;

import java.io.File;
import java.util.Arrays;
import java.util.PriorityQueue;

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
import org.ralrerex.whosleepsmore.data.User;
import org.ralrerex.whosleepsmore.menu.Menu;
import org.jetbrains.annotations.NotNull;

public class Global implements Menu, InventoryHolder {

    private final WhoSleepsMore whoSleepsMore;

    private final Inventory inventory;

    public Global(WhoSleepsMore plugin) {
        whoSleepsMore = plugin;

        // The holder passed is null, so this object is not the inventory's holder; other code
        // recognises the menu by its title.
        inventory = Bukkit.createInventory(null, size(), composedName());

        init();
    }

    private void init() {
        PriorityQueue<User> users = new PriorityQueue<>();
        File[] userFiles = new File(whoSleepsMore.getDataFolder() + File.separator + "user").listFiles();

        // the user folder does not exist until someone has slept
        if (userFiles == null || userFiles.length == 0) {
            ItemStack item = new ItemStack(Material.EGG);
            ItemMeta meta = item.getItemMeta();

            assert meta != null;
            meta.setDisplayName(ChatColor.GRAY + "It seems that nobody has slept yet!");

            item.setItemMeta(meta);

            // Slot 22 is row 2, column 4 of a nine-wide grid (2 * 9 + 4), the middle of the third
            // row.
            inventory.setItem(22, item);
        } else {

            // A file that fails User's check throws out of this stream, so the menu is not built.
            Arrays.stream(userFiles).forEach(userFile -> users.add(new User(whoSleepsMore, userFile)));

            // A PriorityQueue iterates in heap order, so the users are sorted by their own order,
            // least sleep first, before the items are added.
            users.stream().sorted().forEach(current -> {
                if (inventory.getContents().length <= size()) {

                    ItemStack item = new ItemStack(Material.RED_BED);
                    ItemMeta meta = item.getItemMeta();

                    assert meta != null;
                    meta.setDisplayName(ChatColor.GOLD + current.name() + ChatColor.GRAY + "'s");
                    meta.setLore(
                            Arrays.asList(
                                    ChatColor.GREEN + "Total: " + ChatColor.GRAY + current.getTotal(),
                                    ChatColor.GREEN + "Last: " + ChatColor.GRAY + current.getLast(),
                                    ChatColor.GREEN + "Location:",
                                    ChatColor.DARK_GRAY + location(current.getLocation())
                            )
                    );

                    item.setItemMeta(meta);

                    // addItem puts each bed in the first free slot, so slot order follows the
                    // sorted order.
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
        return name() + ' ' + version();
    }

    @Override
    public int size() {
        return 54;
    }

    @Override
    public void open(HumanEntity entity) {
        entity.openInventory(inventory);
    }

    /**
     * This value is part of the title, so changing it changes what Cancel matches.
     */
    @Override
    public long version() {
        return 1612353833539L;
    }

    /**
     * A null location gives "empty". A Location with no world, such as getLocation returns for an
     * unknown world name, is shown under the first loaded world.
     */
    @Override
    public String location(Location location) {
        if (location != null) {
            World world = location.getWorld();

            if (world == null)
                world = Bukkit.getWorlds().get(0);

            return String.format("WORLD: %s X: %s Y: %s Z: %s", world.getName(), location.getX(), location.getY(), location.getZ());
        }

        return "empty";
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
