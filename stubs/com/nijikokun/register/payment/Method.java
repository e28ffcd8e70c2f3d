// Stand-in for Register's Method (stubs/): the linked economy's accounts and money format.
package com.nijikokun.register.payment;

import host.Coins;

import java.util.Locale;

public class Method {
	final Coins economy;

	Method(Coins economy) {
		this.economy = economy;
	}

	public String getName() { return economy.getDescription().getName(); }
	public String getVersion() { return economy.getDescription().getVersion(); }
	public boolean hasAccount(String name) { return economy.hasAccount(name); }
	public void createAccount(String name) { economy.createAccount(name); }
	public MethodAccount getAccount(String name) { return new MethodAccount(name); }

	/**
	 * Gives fixed two-decimal "coins" text, where Register asks the linked economy to format the
	 * amount.
	 */
	public String format(double amount) {
		return String.format(Locale.ROOT, "%.2f coins", amount);
	}

	public class MethodAccount {
		private final String name;

		MethodAccount(String name) {
			this.name = name;
		}

		public void add(double amount) { economy.setBalance(name, economy.getBalance(name) + amount); }
		public void subtract(double amount) { economy.setBalance(name, economy.getBalance(name) - amount); }
		public boolean hasEnough(double amount) { return economy.getBalance(name) >= amount; }
	}
}
