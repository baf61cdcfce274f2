/*
 * Tells operators on join that a different plugin version exists, but only when the update config
 * flag is true.
 */
package org.ralrerex.whosleepsmore.event.player;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.text.lang.Lang;

public class Join implements Listener {

    private final WhoSleepsMore whoSleepsMore;

    public Join(WhoSleepsMore plugin) {
        Bukkit.getPluginManager().registerEvents(this,plugin);
        whoSleepsMore = plugin;
    }

    @EventHandler
    public void opJoin(PlayerJoinEvent event) {
        boolean update = whoSleepsMore.getConfig().getBoolean("update");

        if (update) {

            Player player = event.getPlayer();
            if (player.isOp()) {

                String currentVersion = whoSleepsMore.getDescription().getVersion();

                // The callback receives a version string. Only an exact match with the running
                // version counts as current, so any other string, older or newer, sends the
                // message.
                WhoSleepsMore.Update.version(whoSleepsMore, version -> {
                    if (version.equals(currentVersion))
                        return;

                    // The message text comes from Lang, which is built only when a notice is sent.
                    Lang lang = new Lang(whoSleepsMore);
                    player.sendMessage(WhoSleepsMore.pluginName() + lang.update());
                });
            }
        }
    }
}
