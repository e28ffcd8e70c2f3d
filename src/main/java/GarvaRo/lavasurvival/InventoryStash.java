package GarvaRo.lavasurvival;

import org.bukkit.inventory.ItemStack;

/**
 * Keeps a player's inventory contents and the four armour pieces while he plays, so they can be
 * given back when he leaves.
 */
public class InventoryStash {
	
	private ItemStack[] contents;
	private ItemStack helmet;
	private ItemStack chest;
	private ItemStack legs;
	private ItemStack feet;
	
	/**
	 * Keeps the very array passed in, not a copy, so later writes into it by the caller show in
	 * getContents.
	 */
	public InventoryStash(ItemStack[] contents, ItemStack helmet, ItemStack chest, ItemStack legs, ItemStack feet) {
		this.contents = contents;
		this.helmet = helmet;
		this.chest = chest;
		this.legs = legs;
		this.feet = feet;
	}
	
	/**
	 * Hands out the stored array itself; writing into it changes what the stash gives back.
	 */
	public ItemStack[] getContents() {
		return this.contents;
	}
	
	public ItemStack getHelmet() {
		return this.helmet;
	}
	
	public ItemStack getChest() {
		return this.chest;
	}
	
	public ItemStack getLegs() {
		return this.legs;
	}
	
	public ItemStack getFeet() {
		return this.feet;
	}
}
