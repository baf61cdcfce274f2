/*
 * Each test lays out a temporary server folder with a config and sometimes hand-written sleep
 * records. It drives a fresh StandInServer through run with a script of actions, then asserts on
 * the captured output or on the JSON the plug-in wrote. Since run builds a new server on each
 * call, the steps of one test share state only through the files under the @TempDir folder, which
 * JUnit renews for each test. Most tests write "update: false" first so enabling makes no version
 * check; the two update tests point update-url at a local HTTP server instead.
 */
package org.ralrerex.whosleepsmore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralrerex.whosleepsmore.text.lang.exception.UnsupportedLanguage;

/** Runs the plug-in as the stand-in server loads it, and reads what the players and the log see. */
class WhoSleepsMoreTest {

    /**
     * Server root. StandInServer.start puts the plug-in's data folder at plugins/<name from
     * plugin.yml> below it, so data() must match that name.
     */
    @TempDir
    Path server;

    private Path data() {
        return server.resolve("plugins/WhoSleepsMore");
    }

    private void config(String yaml) throws Exception {
        Files.createDirectories(data());
        Files.writeString(data().resolve("config.yml"), yaml);
    }

    /**
     * The file is named after the player, whereas the plug-in names files by UUID (see sleep).
     * Such a record is therefore seen only by code that reads every file in user/, as the
     * leaderboard does. Its location is always world 1 2 3, which the leaderboard test expects as
     * X: 1.0 Y: 2.0 Z: 3.0.
     */
    private void record(String name, long total) throws Exception {
        Files.createDirectories(data().resolve("user"));
        Files.writeString(data().resolve("user/" + name + ".json"), "{\"sleep\": {\"name\": \"" + name + "\", \"last\": 0, \"total\": "
                + total + ", \"location\": {\"world\": \"world\", \"x\": 1, \"y\": 2, \"z\": 3}}}");
    }

    private String run(String... actions) throws Exception {
        // Everything printed, player messages and log lines alike, lands here; the auto-flushing
        // PrintStream writes UTF-8 so accented text survives.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StandInServer stand = new StandInServer(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        stand.start(server.toFile());
        stand.run(new BufferedReader(new StringReader(String.join("\n", actions))));
        // stop lets the scheduler's asynchronous tasks finish, a few seconds at most, so output
        // from an update check is in the buffer before it is read.
        stand.stop();
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startWritesTheDefaultConfig() throws Exception {
        run();
        // Byte-for-byte equality means the plug-in must copy its bundled config.yml unchanged when
        // the data folder has none.
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(data().resolve("config.yml")));
        }
    }

    private JSONObject sleep(String name) throws Exception {
        // A Player without a world is made only for its UUID. The stub derives that UUID from the
        // name, so it equals the one the server gave the sleeping player.
        UUID uuid = new Player(name, null).getUniqueId();
        return new JSONObject(Files.readString(data().resolve("user/" + uuid + ".json"))).getJSONObject("sleep");
    }

    @Test
    void aNightInBedIsRecorded() throws Exception {
        config("update: false");
        // The expected totals count ticks up to the wake-up time, wrapping at 24000. Steve sleeps
        // 24000 − 13000 = 11000 and then 13200 − 13000 = 200, giving 11200. Alex sleeps 24000 −
        // 13500 = 10500.
        run("time 13000", "bed Steve 10 64 -5", "time 13500", "bed Alex 20 64 -5", "time 0", "wake Steve", "wake Alex",
                "time 13000", "bed Steve 10 64 -5", "time 13200", "wake Steve");
        JSONObject sleep = sleep("Steve");
        assertEquals("Steve", sleep.getString("name"));
        assertEquals(11200, sleep.getLong("total"));
        assertEquals(10500, sleep("Alex").getLong("total"));
        // Only checks that a time of last sleep was stored, not its value.
        assertTrue(sleep.getLong("last") > 0);
        JSONObject location = sleep.getJSONObject("location");
        assertEquals("world 10 64 -5", location.getString("world") + " " + location.getInt("x") + " " + location.getInt("y") + " " + location.getInt("z"));
    }

    @Test
    void consoleCommands() throws Exception {
        config("update: false");
        // The last command comes from the console, which may not open a menu. The plug-in refuses
        // it and returns false, so the stub's PluginCommand.execute then prints the usage, hence
        // the usage line right after the refusal.
        String out = run("cmd console sleep", "cmd console sleep help", "cmd console sleep global");
        assertTrue(out.contains("to console: WhoSleepsMore created by ralrerex\nto console: 1.0 v\nto console: /sleep [help|global|me]\n"), out);
        assertTrue(out.contains("to console: /sleep help - shows this help\n/sleep global - "), out);
        assertTrue(out.contains("to console: Only a player can open the menus.\nto console: /sleep [help|global|me]\n"), out);
        // No inventory was opened for anyone, since the stub Player prints "opened" whenever a
        // menu opens.
        assertFalse(out.contains("opened"), out);
    }

    @Test
    void leaderboardShowsEveryPlayerMostSleepFirst() throws Exception {
        config("update: false");
        record("Alex", 36000);
        record("Steve", 144000);
        record("Bob", 144000);
        // Ann enters a bed and never wakes, yet the leaderboard still lists her in slot 3, after
        // the three records. Alex's 36000 ticks are 1800 seconds, shown as 30min. Steve and Bob
        // each have 144000 ticks, shown as 2.0hour, and their order relative to each other is not
        // checked.
        String out = run("bed Ann 5 64 5", "cmd Steve sleep global");
        assertTrue(out.contains("Steve opened \"Global 1612485004826\" (54 slots)"), out);
        assertTrue(out.contains("  slot 3: RED_BED \"Ann's\"\n"), out);
        assertTrue(out.contains("  slot 2: RED_BED \"Alex's\"\n    Total: 30min\n"), out);
        assertTrue(out.contains("    Total: 2.0hour\n"), out);
        assertTrue(out.contains("\"Steve's\"") && out.contains("\"Bob's\""), out);
        assertTrue(out.contains("    WORLD: world X: 1.0 Y: 2.0 Z: 3.0\n"), out);
        assertTrue(out.contains("to Steve: Opening the leaderboard of who sleeps more."), out);
    }

    @Test
    void leaderboardWithNobody() throws Exception {
        config("update: false");
        String out = run("cmd Steve sleep global");
        // With no records the 54-slot menu holds a single EGG, in slot 22.
        assertTrue(out.contains("  slot 22: EGG \"It seems that nobody has slept yet!\"\n"), out);
    }

    @Test
    void totalsAreShownInDaysAndWeeks() throws Exception {
        config("update: false");
        // 1728000 ticks / 20 = 86400 seconds, one day; 12096000 / 20 = 604800 seconds, one week.
        // The larger total takes slot 0.
        record("Alex", 1728000);
        record("Steve", 12096000);
        String out = run("cmd Steve sleep global");
        assertTrue(out.contains("  slot 0: RED_BED \"Steve's\"\n    Total: 1.0week\n"), out);
        assertTrue(out.contains("  slot 1: RED_BED \"Alex's\"\n    Total: 1.0day\n"), out);
    }

    @Test
    void aBrokenRecordIsReported() throws Exception {
        config("update: false");
        Files.createDirectories(data().resolve("user"));
        // "{}" lacks the "sleep" object, so reading it fails. The error surfaces through
        // StandInServer.run's catch, which prints it and moves on to the next action.
        Files.writeString(data().resolve("user/broken.json"), "{}");
        String out = run("cmd Steve sleep global");
        assertTrue(out.contains("error: java.lang.RuntimeException: Json is invalid, please check the file \"broken.json\""), out);
    }

    @Test
    void ownRecord() throws Exception {
        config("update: false");
        // Before any sleep, "me" shows the empty EGG slot. After one night of 24000 − 13000 =
        // 11000 ticks, which is 550 seconds, the total is shown as 9min.
        String out = run("cmd Steve sleep me", "time 13000", "bed Steve 10 64 -5", "time 0", "wake Steve", "cmd Steve sleep me");
        assertTrue(out.contains("Steve opened \"Me 1612485004826\" (27 slots)\n  slot 13: EGG \"It seems that nobody has slept yet!\"\n"), out);
        assertTrue(out.contains("  slot 13: RED_BED \"Steve's\"\n    Total: 9min\n    Last: "), out);
        assertTrue(out.contains("    Location:\n    WORLD: world X: 10.0 Y: 64.0 Z: -5.0\nto Steve: Opening your sleep record.\n"), out);
    }

    @Test
    void menusCannotBeChanged() throws Exception {
        config("update: false");
        // A click or drag before any menu opens lands on the player's own "Crafting" view and must
        // stay uncancelled. Once the plug-in's menus are open, both kinds are cancelled.
        String out = run("click Steve", "drag Steve", "cmd Steve sleep me", "click Steve", "cmd Steve sleep global", "drag Steve");
        assertTrue(out.contains("click by Steve in \"Crafting\": not cancelled"), out);
        assertTrue(out.contains("drag by Steve in \"Crafting\": not cancelled"), out);
        assertTrue(out.contains("click by Steve in \"Me 1612485004826\": cancelled"), out);
        assertTrue(out.contains("drag by Steve in \"Global 1612485004826\": cancelled"), out);
    }

    private String runWithUpdateServer(int status, String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when writing update-url. The
        // handler answers every path with the given status and body.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            config("update: true\nupdate-url: http://127.0.0.1:" + http.getAddress().getPort() + "/version\n");
            // Only Steve joins as an operator, so only he should hear of a new version.
            return run("join Steve op", "join Alex");
        } finally {
            // Stopped in finally so a failed run does not leave the port bound.
            http.stop(0);
        }
    }

    @Test
    void anotherVersionIsAnnounced() throws Exception {
        // 0.0 differs from the plug-in's version 1.0, which "/sleep" prints in consoleCommands.
        String out = runWithUpdateServer(200, "0.0");
        assertTrue(out.contains("[WhoSleepsMore] WARNING: A new version of WhoSleepsMore is available."), out);
        assertTrue(out.contains("to Steve: A new version of WhoSleepsMore is available."), out);
        assertFalse(out.contains("to Alex"), out);
    }

    @Test
    void theSameVersionOrAFailedCheckIsNotAnnounced() throws Exception {
        String out = runWithUpdateServer(200, "1.0");
        assertFalse(out.contains("new version"), out);
        // A 404 answer must count as a failed check and announce nothing.
        out = runWithUpdateServer(404, "Not Found");
        assertFalse(out.contains("new version"), out);
    }

    @Test
    void portuguese() throws Exception {
        config("update: false\nlang: pt_br\n");
        String out = run("cmd Steve sleep help", "cmd Steve sleep me");
        assertTrue(out.contains("to Steve: /sleep help - mostra esta ajuda\n"), out);
        assertTrue(out.contains("EGG \"Parece que ningu\u00e9m dormiu ainda!\""), out);
    }

    @Test
    void anUnknownLanguageIsRefused() throws Exception {
        config("update: false\nlang: xx_yy\n");
        // onEnable runs inside start, which run's per-action catch does not cover, so the language
        // exception escapes run itself.
        assertThrows(UnsupportedLanguage.class, this::run);
    }
}
