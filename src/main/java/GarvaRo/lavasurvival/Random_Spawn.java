/*
 * Starts a round in one arena. It runs once, teleports the players, and schedules delayed block
 * changes at random spots over the area. The constructor copies the arena's position and size
 * values, world, player list reference and mode. run then closes the arena to joining, moves
 * everyone through Players_Teleport, and switches block teleport on. Finally it queues LavaSpawn
 * tasks on the server scheduler, each of which changes one block just under the border height.
 */
package GarvaRo.lavasurvival;

import bukkit.GarvaRo.lavasurvival.LavaSurvival;

import java.util.List;
import java.util.Random;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Random_Spawn implements Runnable
{

	int X_Here;
	int Z_Here;
    /**
     * Offset in server ticks before the first spawn; 20 ticks make one second.
     */
    int Delay_Time;
    int AreaLength;
    int BorderHeight;
    
    World world;
    LavaSurvival plugin;
    Random randomGenerator = new Random();
    List <Player> players;
    Player player;
    String gamemode;
    Functions fct;
    Arena arena;

    public Random_Spawn(Functions fct, Arena arena, LavaSurvival instance)
    {
        this.plugin = instance;
        this.fct = fct;
        this.arena = arena;
        this.X_Here = arena.getX();
        this.Z_Here = arena.getZ();
        this.AreaLength = arena.getLength();
        this.BorderHeight = arena.getHeight();
        this.world = arena.getWorld();
        players = arena.getPlayers();
        gamemode = arena.getGameMode();
        // Only normal mode uses the configured delay, multiplied by 20 ticks per second, so a
        // value of 30 becomes 600 ticks. All other modes start spawning with no extra offset.
        if(gamemode.equals("normal")) {
        	this.Delay_Time = LavaSurvival.Delay_Time*20;
        } else {
        	this.Delay_Time = 0;
        }
    }
    
    public void run()  
    {
    	// Order of steps: the arena stops accepting joins before players are moved, and block
    	// teleport is switched on only after they have been teleported.
    	arena.setJoinReady(false);
    	
    	Players_Teleport(players);
    	
    	arena.setBlockTP(true);
    	
        Random randomGenerator = new Random(); 
        // The spawn count scales with the area length, divided by 3, 4 or 5 in three ranges. For
        // example, a length of 20 gives 20/5 = 4 spawns at Delay_Time plus 100, 200, 300 and 400
        // ticks, which is one every five seconds. Lengths under 3 schedule none.
        if (AreaLength < 6)
        {
            for (int i=1; i <= (AreaLength/3); i++) 
            {
                          int rnd1 = randomGenerator.nextInt(AreaLength);
                          int rnd2 = randomGenerator.nextInt(AreaLength);
                          // Offsets run from 0 to AreaLength-1, so spawns fall from X_Here-2 to
                          // X_Here+AreaLength-3 and from Z_Here-1 to Z_Here+AreaLength-2.
                          int rnd_X = (X_Here-2) + rnd1;
                          int rnd_Z = (Z_Here-1) + rnd2;
                          plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), Delay_Time + (i*100L));
            }
         }
        if (AreaLength >= 6 && AreaLength < 15)
        {
            for (int i=1; i <= (AreaLength/4); i++) 
            {
                          int rnd1 = randomGenerator.nextInt(AreaLength);
                          int rnd2 = randomGenerator.nextInt(AreaLength);
                          int rnd_X = (X_Here-2) + rnd1;
                          int rnd_Z = (Z_Here-1) + rnd2;
                          plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), Delay_Time + (i*100L));        
            }
         }
        if (AreaLength >= 15)
        {
        	for (int i=1; i <= (AreaLength/5); i++) 
            {
                          int rnd1 = randomGenerator.nextInt(AreaLength);
                          int rnd2 = randomGenerator.nextInt(AreaLength);
                          int rnd_X = (X_Here-2) + rnd1;
                          int rnd_Z = (Z_Here-1) + rnd2;
                          plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new LavaSpawn(world, rnd_X, rnd_Z), Delay_Time + (i*100L));
            }
         }
     }   

    /**
     * As an inner class, run reads BorderHeight from the enclosing Random_Spawn. Each task sets
     * exactly one block to type id 10 at BorderHeight-1 and is run once by the scheduler.
     */
    public class LavaSpawn implements Runnable
    {
        private int rnd_X;
        private int rnd_Z;
        private World wo;
        
        public LavaSpawn(World wo, int rnd_X, int rnd_Z)
        {
            this.rnd_X = rnd_X;
            this.rnd_Z = rnd_Z;
            this.wo = wo;
        }

        public void run()
        {
            wo.getBlockAt(rnd_X, BorderHeight-1, rnd_Z).setTypeId(10);
        }
    }

    public void Players_Teleport(List<Player> players)
    {
        //join latecomers here:

        if (arena.getJoinLater().size()> 0)
        {
                // Latecomers keep their first saved location and inventory: storing happens only
                // when none is saved yet. Their inventory is cleared in every case, and the list
                // is emptied afterwards.
                for (int i = 0; i<arena.getJoinLater().size(); i++)
                {
                Player player = arena.getJoinLater().get(i);
                if (!fct.Check_Saved_Locs(player))
                {
                fct.StorePlayerLocation(player);
                fct.StorePlayerInventory(player);
                }
                Functions.Clear_Inv(player);
                }
                arena.clearJoinLater();
         }


        // One point is computed and shared, so every player is sent to the same block location.
        Block bl = fct.findPlayerPoint();     

        for (int i=0; i<players.size(); i++) 
        {
            player = players.get(i);
            if (arena.getInLobby().contains(player))
            {
            arena.removeInLobby(player);
            }
            player.teleport(bl.getLocation());
            // 20 is full health on the standard scale of 20 half-hearts.
            player.setHealth(20);
             
            if(gamemode.equals("fastest"))
            {
                if(arena.getW_Boys().contains(player))
                {
                  // Each item goes into the first empty slot found at that moment, so two grants
                  // in a row fill two different slots.
                  int water = player.getInventory().firstEmpty();
                  player.getInventory().setItem(water, new ItemStack(9, 3));
                  int bucket = player.getInventory().firstEmpty();
                  player.getInventory().setItem(bucket, new ItemStack(325, 1));
                }
                if(arena.getT_Boys().contains(players.get(i)))
                {
                  int shovel = player.getInventory().firstEmpty();
                  player.getInventory().setItem(shovel, new ItemStack(273, 1));
                  int pickaxe = player.getInventory().firstEmpty();
                  player.getInventory().setItem(pickaxe, new ItemStack(270, 1));
                }
                if(arena.getL_Boys().contains(players.get(i)))
                {
                   int lazuli = player.getInventory().firstEmpty();
                   player.getInventory().setItem(lazuli, new ItemStack(22, 5));
                }
                if(arena.getTNT_Boys().contains(players.get(i)))
                {
                   int tnt = player.getInventory().firstEmpty();
                   player.getInventory().setItem(tnt, new ItemStack(46, 3));
                }
            }
            // Every mode except normal, fastest included, also gets this extra stack of 9.
            if(!gamemode.equals("normal"))
            {
              int torch = player.getInventory().firstEmpty();
              player.getInventory().setItem(torch, new ItemStack(50, 9));
            }
        }
    }
}
