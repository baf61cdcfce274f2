/*
 * Wraps one player's sleep record, stored as a JSON file. The constructor reads the file and
 * validates it. Each setter changes the nested sleep or location object and then rewrites the
 * whole file through save. Because both objects are children of json, json.toString() always
 * includes their changes. Users compare by total sleep.
 */
package org.ralrerex.whosleepsmore.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.json.JSONObject;

public class User implements Comparable<User> {

    private final WhoSleepsMore whoSleepsMore;

    private final File file;

    /**
     * Whole parsed document; sleep and location point into it and stay null when the file holds an
     * empty object.
     */
    private JSONObject json;

    private JSONObject sleep;

    private JSONObject location;

    public User(WhoSleepsMore plugin, File file) {
        whoSleepsMore = plugin;
        this.file = file;

        try {

            StringBuilder content = new StringBuilder();
            String line;

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));

            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();

            json = new JSONObject(content.toString());

            // For an empty object the lookups are skipped, so check can reject it without touching
            // a null sleep.
            if (!json.isEmpty()) {
                sleep = json.getJSONObject("sleep");
                location = sleep.getJSONObject("location");
            }

            // This unchecked exception is not caught by the IOException handler below, so an
            // invalid file fails construction.
            if (!check())
                throw new RuntimeException("Json is invalid, please check the file \"" + file.getName() + "\"");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String name() {
        return sleep.getString("name");
    }

    public Date getLast() {
        return new Date(sleep.getLong("last"));
    }

    public void setLast() {
        sleep.put("last", new Date().getTime());

        save(json.toString());
    }

    /**
     * Treats total as ticks at 20 per second. Up to 77000 ticks it shows whole minutes: 77000 / 20
     * / 60 = 64min. Above that, whole minutes are divided by 60.0, so 96000 ticks is 80 minutes,
     * shown as 1.3hour. From 24 hours it shows days, and from 7 days weeks, each with one decimal.
     */
    public String getTotal() {
        DecimalFormat df = new DecimalFormat();
        long total = sleep.getLong("total");

        if (total <= 77000L) {
            df.applyPattern("##");
            return df.format(total / 20L / 60L) + "min";
        } else {
            df.applyPattern("##.0");

            double hours = total / 20L / 60L / 60D;

            if (hours >= 24) {
                double days = hours / 24D;
                if (days >= 7) {
                    double week = days / 7D;
                    return df.format(week) + "week";
                } else return df.format(days) + "day";
            } else return df.format(hours) + "hour";
        }
    }

    /**
     * Adds the given ticks to the stored total instead of replacing it, then persists.
     */
    public void setTotal(long total) {
        sleep.put("total", sleep.getInt("total") + total);

        save(json.toString());
    }

    /**
     * A world name that matches no loaded world yields a Location with a null world.
     */
    public Location getLocation() {
        World world = Bukkit.getWorld(location.optString("world"));

        int x = location.getInt("x");
        int y = location.getInt("y");
        int z = location.getInt("z");

        return new Location(world, x, y, z);
    }

    /**
     * A location without a world is stored under the first loaded world's name.
     */
    public void setLocation(Location location) {
        World world = location.getWorld();

        if (world == null)
            world = Bukkit.getWorlds().get(0);

        this.location
                .put("world", world.getName())
                .put("x", location.getX())
                .put("y", location.getY())
                .put("z", location.getZ());

        save(json.toString());
    }

    /**
     * Overwrites the file with the given text, so callers pass the full document.
     */
    public void save(String content) {
        try {

            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
            out.write(content);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The json emptiness test comes first, so an empty file returns false before the null sleep
     * and location are dereferenced.
     */
    private boolean check() {
        return !json.isEmpty() &&
                !sleep.isEmpty() &&
                !location.isEmpty() &&
                sleep.has("name") &&
                sleep.has("last") &&
                sleep.has("total") &&
                location.has("world") &&
                location.has("x") &&
                location.has("y") &&
                location.has("z");
    }

    @Override
    public int compareTo(User user) {
        return Integer.compare(sleep.getInt("total"), user.sleep.getInt("total"));
    }
}
