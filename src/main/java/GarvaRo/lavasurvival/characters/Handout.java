package GarvaRo.lavasurvival.characters;

import GarvaRo.lavasurvival.Arena;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A character's handout in a fastest game: every run gives the player one item of the character's
 * type, while he plays in the arena and is not in its lobby.
 */
public abstract class Handout implements Runnable {
	
	Player player;
	Arena arena;
	int Item_ID;
	
	public Handout(Player player, Arena arena, int Item_ID) {
		this.player = player;
		this.arena = arena;
		this.Item_ID = Item_ID;
	}
	
	public void run() {
		
		// Returns without giving anything unless the player is in the arena and out of its lobby,
		// so the dead and the waiting get nothing.
		if (!arena.getPlayers().contains(player) || arena.getInLobby().contains(player)) {return;}
		
		PlayerInventory inv = player.getInventory();
		// Like the strongest handouts: onto the first stack of this id, else into the first empty slot.
		if (inv.contains(Item_ID)) {
			ItemStack Stack = inv.getItem(inv.first(Item_ID));
			// Adds one to the first stack of this id, whatever its current amount.
			Stack.setAmount(Stack.getAmount()+1);
		} else {
			int empty = inv.firstEmpty();
			// firstEmpty gives -1 for a full inventory; then this run hands out nothing.
			if (empty >= 0) {
				inv.setItem(empty, new ItemStack(Item_ID, 1));
			}
		}
	}
}
