/*
 * Listens for player joins and tells server operators when the plugin version in use differs from
 * the one WhoSleepsMore.Update reports, provided the "update" config flag is on.
 */
package org.ralrerex.whosleepsmore.user.event;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.text.lang.Lang;

public class Join implements Listener {

    private final WhoSleepsMore whoSleepsMore;

    public Join(WhoSleepsMore instance) {
        Bukkit.getPluginManager().registerEvents(this, instance);
        this.whoSleepsMore = instance;
    }

    @EventHandler
    public void opJoin(PlayerJoinEvent event) {
        boolean update = whoSleepsMore.getConfig().getBoolean("update");
        if (update) {
            Player player = event.getPlayer();
            if (player.isOp()) {
                String currentVersion = whoSleepsMore.getDescription().getVersion();
                // Any difference in the version strings counts as outdated, not only a higher
                // remote version. The message is sent from inside the callback, once the remote
                // version has arrived.
                WhoSleepsMore.Update.version(whoSleepsMore, version -> {
                    if (!currentVersion.equals(version)) {
                        Lang lang = new Lang(whoSleepsMore);
                        player.sendMessage(ChatColor.RED + lang.update());
                    }
                });
            }
        }
    }
}
