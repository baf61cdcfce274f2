/* Stand-in of the Bukkit server API, which no registry reachable here serves: only what the plug-in calls. */
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
