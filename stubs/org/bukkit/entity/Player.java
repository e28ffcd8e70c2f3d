// Stand-in for Bukkit's Player (stubs/): name, op flag, location, inventory, health, fire and the
// messages received. The server's players are SpoutPlayers. The methods after sendMessage are the
// host's part: what a player does, with the events a server sends for it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final Server server;
	private final String name;
	private boolean op;
	private Location location;
	private final PlayerInventory inventory = new PlayerInventory();
	private int health = 20;
	private int fireTicks;
	private final List<String> messages = new ArrayList<String>();

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() { return name; }
	/**
	 * Always the name; Bukkit's display name can be changed with setDisplayName.
	 */
	public String getDisplayName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public PlayerInventory getInventory() { return inventory; }
	public int getHealth() { return health; }
	public void setHealth(int health) { this.health = health; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
	public Server getServer() { return server; }
	public List<String> getMessages() { return messages; }

	/** Fires PlayerTeleportEvent first and stays put when a listener cancels it, as a server does. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, location, to);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		location = to;
		return true;
	}

	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	public void move(Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(this, location, to);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) location = to;
	}

	public void breakBlock(Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, this);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) block.setTypeId(0);
	}

	public void hit(Block block) {
		BlockDamageEvent event = new BlockDamageEvent(this, block);
		server.getPluginManager().callEvent(event);
		// Without instaBreak the block never breaks here, where a server breaks it after enough
		// digging.
		if (!event.isCancelled() && event.getInstaBreak()) block.setTypeId(0);
	}

	/** Damage lowers health, lava sets the player burning; at 0 health the player dies and respawns. */
	public void damage(EntityDamageEvent.DamageCause cause, int amount) {
		EntityDamageEvent event = new EntityDamageEvent(this, cause, amount);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		health = Math.max(0, health - event.getDamage());
		if (cause == EntityDamageEvent.DamageCause.LAVA) fireTicks = 300;
		if (health > 0) return;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (int i = 0; i < inventory.getSize() + 4; i++)
			if (inventory.getItem(i) != null) drops.add(inventory.getItem(i));
		server.getPluginManager().callEvent(new EntityDeathEvent(this, drops));
		// Items are cleared, not dropped in the world, so listener edits to the drop list change
		// nothing.
		for (int i = 0; i < inventory.getSize() + 4; i++) inventory.clear(i);
		if (health == 0) {
			health = 20;
			fireTicks = 0;
			location = getWorld().getSpawnLocation();
		}
	}

	/** A right-click with the item in that slot. */
	public void use(int slot) {
		server.getPluginManager().callEvent(new PlayerInteractEvent(this, inventory.getItem(slot)));
	}

	public void quit() {
		server.getPluginManager().callEvent(new PlayerQuitEvent(this));
		server.removePlayer(this);
	}
}
