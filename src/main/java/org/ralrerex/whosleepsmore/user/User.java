/*
 * Wraps one player's sleep record, a JSON file holding the player's name, last wake time, total
 * sleep ticks and bed location. Every setter changes the parsed tree in memory and then writes the
 * whole document straight back to the file.
 */
package org.ralrerex.whosleepsmore.user;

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
import org.json.JSONObject;

public class User {

    private final File file;
    private JSONObject json;
    private JSONObject sleep;
    private JSONObject location;

    /**
     * The lines are joined without their line breaks, which JSON does not need. "sleep" and
     * "location" stay references into the same tree, so changes made through them show up in
     * json.toString(). An empty object leaves them null, and check() then fails on its first test
     * and the constructor throws.
     */
    public User(File file) {
        this.file = file;
        try  {
            StringBuilder content = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
            this.json = new JSONObject(content.toString());
            if (!this.json.isEmpty()) {
                this.sleep = this.json.getJSONObject("sleep");
                this.location = this.sleep.getJSONObject("location");
            }
            if(!check()) {
                throw new RuntimeException("Json is invalid, please check the file \"" + file.getName() + "\"");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // name

    public String name() {
        return this.sleep.getString("name");
    }

    // last

    public Date getLast() {
        return new Date(sleep.getLong("last"));
    }

    public void setLast() {
        sleep.put("last", new Date().getTime());
        this.save(json.toString());
    }

    // total

    public String getTotal() {
        // "total" counts ticks, at 20 per second. 36000 ticks gives 36000/20/60 = "30min". Above
        // 77000 ticks the value goes up one unit at a time through hour, day and week.
        DecimalFormat df = new DecimalFormat();
        long total = this.getTotalRaw();
        if(total <= 77000) { // roughly an hour or less
            df.applyPattern("##");
            return df.format(total / 20 / 60) + "min"; // tick - second - minute
        }
        df.applyPattern("##.0");
        // Minutes are truncated by long division before the division by 60d. For 100000 ticks that
        // gives 83 min, then 1.383, which prints as "1.4hour".
        double hour = total / 20 / 60 / 60d;
        if (hour >= 24) {
            double day = hour / 24;
            if (day >= 7) {
                double week = day / 7;
                return df.format(week) + "week";
            }
            return df.format(day) + "day";
        }
        return df.format(hour) + "hour";
    }

    public long getTotalRaw() {
        return sleep.getLong("total");
    }

    public void setTotal(long total) {
        sleep.put("total", sleep.getInt("total") + total);
        this.save(json.toString());
    }

    // location

    public Location getLocation() {
        World world = Bukkit.getWorld(location.optString("world"));
        int x = location.getInt("x");
        int y = location.getInt("y");
        int z = location.getInt("z");
        return new Location(world, x, y, z);
    }

    /**
     * A location with no world is stored under the server's first loaded world.
     */
    public void setLocation(Location location) {
        World world = location.getWorld();
        if (world == null) {
            world = Bukkit.getWorlds().get(0);
        }
        this.location
                .put("world", world.getName())
                .put("x", location.getX())
                .put("y", location.getY())
                .put("z", location.getZ());
        save(json.toString());
    }

    // save

    public void save(String content) {
        try {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
            out.write(content);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // check

    private boolean check() {
        // The "&&" chain stops at the first false test, so a null sleep or location is never
        // reached once json is empty.
        return !this.json.isEmpty() &&
                !this.sleep.isEmpty() &&
                !this.location.isEmpty() &&
                this.sleep.has("name") &&
                this.sleep.has("last") &&
                this.sleep.has("total") &&
                this.location.has("world") &&
                this.location.has("x") &&
                this.location.has("y") &&
                this.location.has("z");
    }
}
