// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public double amount, balance;
	public String errorMessage;

	public EconomyResponse(double amount, double balance, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.errorMessage = errorMessage;
	}

	/**
	 * Success here means a null errorMessage, whereas Vault's class decides by its ResponseType.
	 */
	public boolean transactionSuccess() {
		return errorMessage == null;
	}
}
