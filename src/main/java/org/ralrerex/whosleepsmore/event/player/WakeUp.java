/*
 * Records sleep per player. Entering a bed makes sure a JSON file exists in the user directory,
 * seeds an empty one with zeroed fields and notes the world time. Leaving the bed loads that file
 * as a User and adds the elapsed ticks, the bed location and the current time.
 */
package org.ralrerex.whosleepsmore.event.player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.data.User;

public class WakeUp implements Listener {

    private final WhoSleepsMore whoSleepsMore;

    /**
     * World time at bed entry, per player, so players in bed at once keep their own start times.
     */
    private final Map<UUID, Long> entryTime = new HashMap<>();

    public WakeUp(WhoSleepsMore plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        whoSleepsMore = plugin;
    }

    @EventHandler
    public void sleep(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        // Files are keyed by UUID. The player's name is written only when the file is first
        // seeded.
        Path file = Paths.get(whoSleepsMore.getDataFolder().toString(), "user", player.getUniqueId() + ".json");

        try {
            Files.createDirectories(file.getParent());
            if (!Files.exists(file))
                Files.createFile(file);

            // An existing but empty file is seeded too, since User cannot load an empty file.
            if (Files.size(file) == 0) {
                String content = "{\"sleep\": {" +
                        "\"name\": \"" + player.getName() + "\"," +
                        "\"last\": 0," +
                        "\"total\": 0," +
                        "\"location\": {" +
                            "\"world\": null," +
                            "\"x\": 0," +
                            "\"y\": 0," +
                            "\"z\": 0" +
                        "}" +
                        "}}";

                save(file.toFile(), content);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after the try block, so the start time is recorded even when the file work
        // fails.
        entryTime.put(player.getUniqueId(), event.getPlayer().getWorld().getTime());

    }

    @EventHandler
    public void wakeUp(PlayerBedLeaveEvent event) {
        Player player = event.getPlayer();
        File userFile = new File(whoSleepsMore.getDataFolder() + File.separator + "user", player.getUniqueId() + ".json");
        User user = new User(whoSleepsMore, userFile);

        // Example: entering at 23000 and leaving at 1000 gives floorMod(-22000, 24000) = 2000
        // ticks. A player with no recorded entry is counted from time 0.
        long time = event.getPlayer().getWorld().getTime();

        // End minus start, wrapped at 24000, so a night that passes the day boundary still counts
        // its ticks.
        user.setTotal(Math.floorMod(time - entryTime.getOrDefault(player.getUniqueId(), 0L), 24000L));
        // Each setter rewrites the file, so one wake-up writes it three times.
        user.setLocation(event.getBed().getLocation());
        user.setLast();

    }

    public void save(File file, String content) {
        try {

            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
            out.write(content);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
