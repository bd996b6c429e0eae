// Stand-in for Bukkit's Player: an operator has every permission.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	String name;
	public boolean op;
	public double money;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	/**
	 * Prints to standard output with a "[to name]" prefix instead of reaching a game client.
	 */
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
