package org.ralrerex.whosleepsmore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.ralrerex.whosleepsmore.command.Sleep;
import org.ralrerex.whosleepsmore.menu.event.Cancel;
import org.ralrerex.whosleepsmore.text.lang.Lang;
import org.ralrerex.whosleepsmore.user.event.Join;
import org.ralrerex.whosleepsmore.user.event.WakeUp;

public class WhoSleepsMore extends JavaPlugin {
	
	@Override
	public void onEnable() {
		// Prepare config file.
		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists()) {
			// saveDefaultConfig copies the bundled config.yml only when none exists, so an edited
			// file on disk is kept.
			this.saveDefaultConfig();
		}
		// Compare current version.
		boolean update = this.getConfig().getBoolean("update");
		if (update) {
			String currentVersion = this.getDescription().getVersion();
			// The lookup runs off the main thread; the callback fires only when the response succeeded
			// with a body, and any string other than the exact plugin version logs a warning.
			Update.version(this, version -> {
				if (!currentVersion.equals(version)) {
					Lang lang = new Lang(this);
					this.getLogger().warning(lang.update());
				}
			});
		}
		// Listeners and the command executor are registered after the config is in place and the
		// async check is scheduled.
		this.register();
	}
	
	public void register() {
		new Join(this);
		new WakeUp(this);
		new Cancel(this);
		new Sleep(this);
	}
	
	/**
	 * The plug-in's name, as the prefix of a chat message.
	 */
	public static String pluginName() {
		return ChatColor.GOLD + "[" + WhoSleepsMore.class.getSimpleName() + "] " + ChatColor.RESET;
	}
	
	public static class Update {
		
		public static void version(WhoSleepsMore whoSleepsMore, Consumer<String> consumer) {
			// Running asynchronously keeps the blocking HTTP call off the server tick; the
			// consumer is therefore also called off the main thread.
			Bukkit.getScheduler().runTaskAsynchronously(whoSleepsMore, () -> {
				// Connect.
				OkHttpClient client = new OkHttpClient();
				Request req = new Request.Builder().url(whoSleepsMore.getConfig().getString("update-url")).build();
				// try-with-resources closes the response, and with it the body, even when reading
				// throws.
				try (Response res = client.newCall(req).execute()) {
					
					ResponseBody body = res.body();
					StringBuilder content = new StringBuilder();
					if (res.isSuccessful() && body != null) {
						// Read content.
						BufferedReader reader = new BufferedReader(body.charStream());
						String line;
						// Lines are joined without separators, so a multi-line reply is compared
						// as one run-on string.
						while ((line = reader.readLine()) != null) {
							content.append(line);
						}
						reader.close();
						consumer.accept(content.toString());
					}
				} catch (IOException e) {
					// Network failures are only printed; the consumer is never called, so no
					// warning appears.
					e.printStackTrace();
				}
			});
			
		}
	}
}
