/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements HumanEntity {

    private final String name;
    private final UUID uniqueId;
    private final World world;
    private boolean op;
    private InventoryView view;

    /** The UUID is made from the name, as an offline-mode server does, so it is the same in every run. */
    public Player(String name, World world) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("to " + name + ": " + message);
    }

    /** Opens the inventory in front of the player and prints its title and filled slots. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(this, inventory);
        StandInServer server = Bukkit.getServer();
        server.print(name + " opened \"" + view.getTitle() + "\" (" + inventory.getSize() + " slots)");
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                ItemMeta meta = contents[slot].getItemMeta();
                server.print("  slot " + slot + ": " + contents[slot].getType() + " \"" + meta.getDisplayName() + "\"");
                for (String line : meta.getLore() == null ? List.<String>of() : meta.getLore()) {
                    server.print("    " + line);
                }
            }
        }
        return view;
    }

    /** The open menu, or else the player's own inventory. */
    @Override
    public InventoryView getOpenInventory() {
        return view != null ? view : new InventoryView(this, new Inventory(41, "Crafting"));
    }
}
