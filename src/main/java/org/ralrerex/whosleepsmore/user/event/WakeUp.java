/*
 * Tracks how long players stay in bed. On bed entry it makes sure the player's JSON record exists,
 * filling an empty file with a zeroed template, and notes the world time. On bed exit it loads the
 * record through User and adds the elapsed ticks. It then saves the bed location and the wake
 * time, and each of these steps writes the file again.
 */
package org.ralrerex.whosleepsmore.user.event;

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
import org.ralrerex.whosleepsmore.user.User;

public class WakeUp implements Listener {

    private final WhoSleepsMore whoSleepsMore;
    /**
     * World time at bed entry, per player, so players in bed at once keep their own start times.
     */
    private final Map<UUID, Long> entryTime = new HashMap<>();

    public WakeUp(WhoSleepsMore instance) {
        Bukkit.getPluginManager().registerEvents(this, instance);
        this.whoSleepsMore = instance;
    }

    @EventHandler
    public void sleep(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        Path file = Paths.get(whoSleepsMore.getDataFolder().toString(), "user", player.getUniqueId() + ".json");
        try {
            Files.createDirectories(file.getParent());
            if(!Files.exists(file)) {
                Files.createFile(file);
            }
            // A new or empty file gets a template that passes User.check(). The template has a
            // null world and zero counters, so the User constructor in wakeUp does not throw for
            // it.
            if (Files.size(file) == 0) {
                String content = "{\"sleep\": {\"name\": \"" + player.getName() + "\"," +
                        "\"last\": 0," +
                        "\"total\": 0," +
                        "\"location\": {" +
                        "\"world\": null," +
                        "\"x\": 0," +
                        "\"y\": 0," +
                        "\"z\": 0}" +
                        "}}";
                save(file.toFile(), content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The world time of day lies from 0 to 23999 ticks.
        entryTime.put(player.getUniqueId(), event.getPlayer().getWorld().getTime());
    }

    @EventHandler
    public void wakeUp(PlayerBedLeaveEvent event) {
        Player player = event.getPlayer();
        File file = new File(whoSleepsMore.getDataFolder() + File.separator + "user", player.getUniqueId() + ".json");
        // An invalid JSON file makes this constructor throw, so none of the updates below are
        // made.
        User user = new User(file);
        // If the player entered bed at 23000 and leaves at 1000, floorMod(1000 - 23000, 24000) =
        // 2000 ticks. If no entry time was recorded, the entry time counts as 0, so the current
        // time of day is added.
        long time = event.getPlayer().getWorld().getTime();
        // Adds the ticks from entry to leave; the time of day wraps at 24000 when the night is
        // skipped.
        user.setTotal(Math.floorMod(time - entryTime.getOrDefault(player.getUniqueId(), 0L), 24000L));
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
