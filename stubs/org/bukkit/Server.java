// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names and runs typed console lines.
// It is also the console, plugin and services manager, and the plug-in's description and config.
package org.bukkit;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	/**
	 * Dotted paths such as cost.amount are flat keys here and are saved that way, whereas Bukkit's
	 * config nests them into sections.
	 */
	Map<String, Object> yml, cfg, def = new LinkedHashMap<>();
	Map<String, Player> players = new HashMap<>();
	File file;
	JavaPlugin plugin;
	Economy econ;

	// args: the plugins folder, then "novault" to start without Vault.
	public static void main(String[] args) throws Exception {
		Server s = Bukkit.server = new Server();
		Yaml y = new Yaml();
		s.yml = y.load(Server.class.getResourceAsStream("/plugin.yml"));
		s.file = new File(args[0], s.getName() + "/config.yml");
		s.cfg = s.file.exists() ? y.<Map<String, Object>>load(new FileInputStream(s.file)) : new LinkedHashMap<>();
		if (args.length < 2 || !args[1].equals("novault")) s.econ = new Economy();
		s.plugin = (JavaPlugin) Class.forName((String) s.yml.get("main")).newInstance();
		s.plugin.server = s;
		s.plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null && !l.equals("stop");) {
			String[] w = l.split(" ");
			if (w[0].equals("op")) s.player(w[1]).op = true;
			else if (w[0].equals("deposit")) s.player(w[1]).money += Double.parseDouble(w[2]);
			else if (w[0].equals("as")) s.run(s.player(w[1]), Arrays.copyOfRange(w, 2, w.length));
			else s.run(s, w);
		}
		if (s.plugin != null) s.disablePlugin(s.plugin);
	}

	void run(CommandSender sender, String[] w) {
		Map c = (Map) ((Map) yml.get("commands")).get(w[0]);
		if (plugin == null || c == null) sender.sendMessage("Unknown command.");
		else if (!plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length)))
			sender.sendMessage(((String) c.get("usage")).replace("<command>", w[0]));
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public void broadcastMessage(String message) {
		sendMessage(message);
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public Object getPlugin(String name) {
		return name.equals("Vault") ? econ : null;
	}

	public void disablePlugin(JavaPlugin p) {
		plugin = null;
		p.onDisable();
	}

	/**
	 * The class is only used for a cast: the provider is always econ, even when econ is null,
	 * whereas Bukkit returns no registration at all.
	 */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> c) {
		return new RegisteredServiceProvider<>(c.cast(econ));
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return "" + yml.get("version");
	}

	public void addDefault(String path, Object value) {
		def.put(path, value);
	}

	public Server options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) def.forEach(cfg::putIfAbsent);
	}

	/**
	 * A missing path throws on unboxing here, whereas Bukkit falls back to the default value, then
	 * to false, or to 0 for getDouble.
	 */
	public boolean getBoolean(String path) {
		return (Boolean) cfg.get(path);
	}

	public String getString(String path) {
		return (String) cfg.get(path);
	}

	public double getDouble(String path) {
		return ((Number) cfg.get(path)).doubleValue();
	}

	public void save() {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new Yaml().dump(cfg).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
