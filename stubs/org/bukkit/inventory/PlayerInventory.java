// Stand-in for Bukkit's PlayerInventory (stubs/): 36 slots, then helmet, chestplate, leggings
// and boots at getSize()+0..3. getItem gives the stored stack itself.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[40];

	public int getSize() { return 36; }
	public ItemStack getItem(int index) { return slots[index]; }
	public void setItem(int index, ItemStack item) { slots[index] = item; }
	public ItemStack[] getContents() { return Arrays.copyOf(slots, 36); }

	/**
	 * Each item fills the first empty slot and is dropped when none is free; Bukkit first merges
	 * into like stacks and returns what is left.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int empty = firstEmpty();
			if (empty >= 0) slots[empty] = item;
		}
	}

	public int firstEmpty() {
		for (int i = 0; i < 36; i++)
			if (slots[i] == null) return i;
		return -1;
	}

	public int first(int type) {
		for (int i = 0; i < 36; i++)
			if (slots[i] != null && slots[i].getTypeId() == type) return i;
		return -1;
	}

	public boolean contains(int type) { return first(type) >= 0; }

	public void remove(ItemStack item) {
		for (int i = 0; i < 36; i++)
			if (slots[i] == item) slots[i] = null;
	}

	public void clear() { Arrays.fill(slots, 0, 36, null); }
	public void clear(int index) { slots[index] = null; }

	public ItemStack getHelmet() { return slots[36]; }
	public ItemStack getChestplate() { return slots[37]; }
	public ItemStack getLeggings() { return slots[38]; }
	public ItemStack getBoots() { return slots[39]; }
	public void setHelmet(ItemStack item) { slots[36] = item; }
	public void setChestplate(ItemStack item) { slots[37] = item; }
	public void setLeggings(ItemStack item) { slots[38] = item; }
	public void setBoots(ItemStack item) { slots[39] = item; }
}
