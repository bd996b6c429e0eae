/*
 * Lets the console or a player with the wesadvert.advert permission broadcast an advert line to
 * the whole server, optionally charging players through a Vault economy. onEnable first writes
 * config defaults, then, only when cost.enabled is true, stores the registered Economy provider in
 * the static econ field, which onCommand later uses for withdrawals. If cost is enabled and no
 * provider is found, the plugin disables itself. The tag, username and cost settings are reread
 * from config on every command.
 */
package me.alsavel.wesadvert;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class WesAdvert extends JavaPlugin {
 
	private final static Logger log = Logger.getLogger("Minecraft");
 
	/**
	 * copyDefaults(true) fills in only missing keys, so values already set in config.yml survive,
	 * and saveConfig writes the merged result back.
	 */
	public void loadConfiguration() {
		getConfig().addDefault("cost.amount", 5.0);
		getConfig().addDefault("cost.enabled", true);
		getConfig().addDefault("tag", "[Advert]");
		getConfig().addDefault("username", true);
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public void onEnable() {
		loadConfiguration();
		if(getConfig().getBoolean("cost.enabled")){
			if (!setupEconomy() ) {
		            log.info(String.format("[%s] Disabled due to no Vault dependency found!", getDescription().getName()));
		            // Returning right after disabling skips the enabled log line.
		            getServer().getPluginManager().disablePlugin(this);
		            return;
		        }
			log.info(String.format("[%s] Enabled Version %s", getDescription().getName(), getDescription().getVersion()));
		}else{
			loadConfiguration();
			log.info(String.format("[%s] Enabled Version %s", getDescription().getName(), getDescription().getVersion()));
		}
	}
 
	public void onDisable() {
		log.info(String.format("[%s] Disabled Version %s", getDescription().getName(), getDescription().getVersion()));
	}
 
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = null;
		if (sender instanceof Player) p = (Player)sender;
		if (cmd.getName().equalsIgnoreCase("advert")) {
			if(p == null){
				// Returning false makes Bukkit also show the command's usage text.
				if(args.length < 1){
					  sender.sendMessage("[WesAdvert] " + ChatColor.RED + "No text specified!");
					  return false;
				}
				// Joins the arguments with single spaces, e.g. {"Buy", "now"} becomes "Buy now".
				String s = "";
				for (String str : args) {
					if(s != "")s += " ";
					s += str;
				}
				String ads = getConfig().getString("tag");
				// An empty tag falls back to the default "[Advert]".
				if("".equals(ads))ads = "[Advert]";
				if(getConfig().getBoolean("username")){
					Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads + ChatColor.RED + "Console: " + ChatColor.WHITE + s);
					return true;
				}else{
					Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads + " " + ChatColor.WHITE + s);
					return true;
				}
			}else{
				if(args.length < 1){
					  sender.sendMessage("[WesAdvert] " + ChatColor.RED + "No text specified!");
					  return false;
				}
				// Senders without the permission get false, so they see only the usage text.
				if(p.hasPermission("wesadvert.advert")){
				String s = "";
				for (String str : args) {
					if(s != "")s += " ";
					s += str;
				}
				if(getConfig().getBoolean("cost.enabled")){
					// Charges the configured amount by player name, and the advert is broadcast
					// only if the withdrawal succeeds.
					EconomyResponse r = econ.withdrawPlayer(p.getName(), getConfig().getDouble("cost.amount"));
					if(r.transactionSuccess()) {
						sender.sendMessage(String.format("[WesAdvert] You were withdrawn %s and now have %s", econ.format(r.amount), econ.format(r.balance)));
						String ads = getConfig().getString("tag");
						if("".equals(ads))ads = "[Advert]";
						if(getConfig().getBoolean("username")){
							Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads  + ChatColor.WHITE + p.getName() + ": " +  s);
							return true;
						}else{
							Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads + " " + ChatColor.WHITE + s);
							return true;
						}
					}else {
						// On failure the provider's error message goes to the sender, and true is
						// returned so no usage text is added.
						sender.sendMessage(String.format("[WesAdvert] " + ChatColor.RED + "%s", r.errorMessage));
						return true;
					}
				}else{
					String ads = getConfig().getString("tag");
					if("".equals(ads))ads = "[Advert]";
					if(getConfig().getBoolean("username")){
						Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads  + ChatColor.WHITE + p.getName() + ": "  + s);
						return true;
					}else{
						Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + ads + " " + ChatColor.WHITE + s);
						return true;
					}
				}
				}else{
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * Set only by setupEconomy, so it stays null when the economy lookup is skipped or fails.
	 */
	public static Economy econ = null;
	
	/**
	 * Succeeds only when the Vault plugin is present and a non-null Economy provider is
	 * registered.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

	
}
