/*
 * Answers the sleep command: with no arguments it sends the creator line and plugin version,
 * "help" sends help text, and a player's "global" or "me" builds a new menu, opens it and confirms
 * in chat. Every path that does not return true early, including the no-argument one and unknown
 * subcommands, ends in false.
 */
package org.ralrerex.whosleepsmore.command;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.menu.Menu;
import org.ralrerex.whosleepsmore.menu.inventory.Global;
import org.ralrerex.whosleepsmore.menu.inventory.Me;
import org.ralrerex.whosleepsmore.text.lang.Lang;

public class Sleep implements CommandExecutor {
	
	private final WhoSleepsMore whoSleepsMore;
	private final Lang lang;
	
	public Sleep(WhoSleepsMore instance) {
		PluginCommand sleep = instance.getCommand("sleep");
		// getCommand gives null when the plugin declares no such command, and this instance is
		// then built but never receives calls.
		if (sleep != null) {
			sleep.setExecutor(this);
		}
		this.whoSleepsMore = instance;
		this.lang = new Lang(instance);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		boolean console = !(sender instanceof Player);
		if (args.length == 0) {
			sender.sendMessage(lang.createdBy());
			sender.sendMessage(ChatColor.GRAY + this.whoSleepsMore.getDescription().getVersion() + " v");
		} else {
			if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(lang.help());
				return true;
			}
			// Menus need a player to open on, so any other sender gets the console message for
			// every subcommand except help.
			if (console) {
				sender.sendMessage(lang.console());
			} else {
				Player player = (Player) sender;
				if (args[0].equalsIgnoreCase("global")) {
					Menu menu = new Global(this.whoSleepsMore);
					menu.open(player);
					player.sendMessage(lang.openGlobal());
					return true;
				}
				if (args[0].equalsIgnoreCase("me")) {
					Menu menu = new Me(this.whoSleepsMore, player);
					menu.open(player);
					player.sendMessage(lang.openUser());
					return true;
				}
			}
		}
		return false;
	}
}
