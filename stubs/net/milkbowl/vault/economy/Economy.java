// Stand-in for Vault's Economy: takes money from the stand-in server's players.
package net.milkbowl.vault.economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Economy {
	public EconomyResponse withdrawPlayer(String name, double amount) {
		Player p = Bukkit.getServer().player(name);
		if (p.money < amount) return new EconomyResponse(0, p.money, "Insufficient funds");
		p.money -= amount;
		return new EconomyResponse(amount, p.money, null);
	}

	public String format(double amount) {
		return String.format("%.2f", amount);
	}
}
