/*
 * Stand-in of the server's own part, not of its API: loads the plug-in that plugin.yml names, enables it,
 * then hands it the actions typed on standard input, one a line, and prints what the players see.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer {

    final World world = new World("world");
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Player, Block> beds = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("to console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {
        this.out = out;
        // Each new instance replaces the static server with no check, unlike Bukkit.setServer,
        // which refuses to replace a server once one is set.
        Bukkit.server = this;
    }

    /** Usage: StandInServer [server folder], then actions on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.start(new File(args.length > 0 ? args[0] : "."));
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        server.stop();
        System.exit(0);
    }

    /** Loads the plug-in with its data folder at plugins/name under the server folder, and enables it. */
    public void start(File folder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + description.getName() + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(new File(folder, "plugins"), description.getName()), logger);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    /** Reads actions until the end of input; a failing action is printed and the next one read. */
    public void run(BufferedReader in) throws Exception {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            try {
                act(words);
            } catch (RuntimeException e) {
                print("error: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
            }
        }
    }

    /** Waits a few seconds at most for asynchronous tasks, as a server that stops. */
    public void stop() throws InterruptedException {
        scheduler.shutdown(5);
    }

    public synchronized void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    private void act(String[] words) {
        switch (words[0]) {
            case "time" -> world.setTime(Long.parseLong(words[1]));
            case "join" -> {
                Player player = player(words[1]);
                player.setOp(words.length > 2 && words[2].equals("op"));
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "bed" -> {
                Player player = player(words[1]);
                Location location = new Location(world,
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                beds.put(player, new Block(location));
                // The enter event carries no bed block here, unlike Bukkit's PlayerBedEnterEvent,
                // which gives the bed through getBed. The block is kept in beds only for the leave
                // event.
                pluginManager.callEvent(new PlayerBedEnterEvent(player));
            }
            case "wake" -> {
                Player player = player(words[1]);
                Block bed = beds.remove(player);
                if (bed == null) {
                    print(player.getName() + " is not in a bed");
                } else {
                    pluginManager.callEvent(new PlayerBedLeaveEvent(player, bed));
                }
            }
            case "cmd" -> {
                CommandSender sender = words[1].equals("console") ? console : player(words[1]);
                PluginCommand command = plugin.getCommand(words[2]);
                if (command == null) {
                    sender.sendMessage("Unknown command: " + words[2]);
                } else {
                    command.execute(sender, words[2], Arrays.copyOfRange(words, 3, words.length));
                }
            }
            case "click", "drag" -> {
                Player player = player(words[1]);
                InventoryView view = player.getOpenInventory();
                InventoryInteractEvent event = words[0].equals("click")
                        ? new InventoryClickEvent(view) : new InventoryDragEvent(view);
                pluginManager.callEvent(event);
                print(words[0] + " by " + player.getName() + " in \"" + view.getTitle() + "\": "
                        + (event.isCancelled() ? "cancelled" : "not cancelled"));
            }
            default -> print("unknown action: " + words[0]);
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, world));
    }
}
