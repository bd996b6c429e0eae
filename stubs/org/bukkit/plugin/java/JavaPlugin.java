// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.*;

public abstract class JavaPlugin {
	public Server server;

	public Server getServer() {
		return server;
	}

	/**
	 * The description and the config are the server itself here, not Bukkit's separate description
	 * and configuration objects.
	 */
	public Server getDescription() {
		return server;
	}

	public Server getConfig() {
		return server;
	}

	public void saveConfig() {
		server.save();
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
