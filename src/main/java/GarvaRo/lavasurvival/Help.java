/*
 * Shows in-game help text for the plugin's /ls commands, game modes and characters. A Help object
 * is built with the sending player and the raw command arguments. Exe reads the topic from the
 * second argument, compares it case-insensitively against a fixed chain of names, and sends the
 * matching lines of chat text to that player. With no topic it sends a short topic list, and an
 * unknown topic gets a retry hint. No state is kept beyond a single call.
 */
package GarvaRo.lavasurvival;

import org.bukkit.entity.Player;

public class Help {
	/**
	 * Raw command arguments as passed to the constructor. Exe reads only index 1, so anything
	 * after the topic is ignored.
	 */
	String[] args;
	/**
	 * Receives every message. All output goes here and nothing is returned.
	 */
	Player player;
	/**
	 * Set by Exe from args[1] and only read inside that same call.
	 */
	String topic;
	
	/**
	 * Only stores the references. Nothing is checked or sent until Exe runs, so a null array would
	 * throw there when its length is read.
	 */
	public Help(Player player, String[] args) {
		this.player = player;
		this.args = args;
	}
	
	/**
	 * Chooses the output by argument count first: more than one argument means a topic sits at
	 * index 1, and index 0 is never read here. For example, {"help","MODES"} matches the modes
	 * branch because equalsIgnoreCase ignores case, while {"help"} alone falls through to the
	 * topic list at the end.
	 */
	public void Exe() {
		if(args.length > 1) {
			topic = args[1];
			// Branches are tried in order and the first case-insensitive match wins. Each topic
			// name appears only once in the chain, so the order does not change the result, but a
			// new topic must be added before the final else or it is never reached.
			if (topic.equalsIgnoreCase("area")) {
				// Most topics open with an empty line to set their text apart from earlier chat
				// output.
				player.sendMessage("");
				player.sendMessage("HELP: AREA");
				player.sendMessage("You can make a game area to play lava survival by entering:");
				player.sendMessage("/ls area [height] [length] [arena name]");
			} else if (topic.equalsIgnoreCase("check")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHECK");
				player.sendMessage("You can check your whole area for already existing underground lava by entering:");
				player.sendMessage("/ls check");
				player.sendMessage("This is recommended before starting a game.");
			} else if (topic.equalsIgnoreCase("remove")) {
				player.sendMessage("");
				player.sendMessage("HELP: REMOVE");
				player.sendMessage("You can remove existing underground lava in your game area by entering:");
				player.sendMessage("/ls remove");
			} else if (topic.equalsIgnoreCase("stop")) {
				player.sendMessage("");
				player.sendMessage("HELP: STOP");
				player.sendMessage("You can stop the process of the lava by entering:");
				player.sendMessage("/ls stop");
				player.sendMessage("The lava in your area then behaves like normal lava");
			} else if (topic.equalsIgnoreCase("start")) {
				player.sendMessage("");
				player.sendMessage("HELP: START");
				// The start topic points on to the delay and modes topics, which are handled
				// further down this same chain.
				player.sendMessage("To start a game you have to enter: /ls start [game mode]");
				player.sendMessage("Modes 'normal' and 'strongest' also have a lava delay time: /ls help delay");
				player.sendMessage("For more information about the game modes: /ls help modes");
			} else if (topic.equalsIgnoreCase("delay")) {
				player.sendMessage("");
				player.sendMessage("HELP: DELAY");
				player.sendMessage("In normal and strongest you can also change the time until the lava starts spawning:");
				// The two modes take the delay in different units, seconds versus minutes. For
				// normal mode, Random_Spawn multiplies the configured delay by 20 ticks per
				// second, so this text and that conversion must stay in step.
				player.sendMessage("/ls go normal <delay time>  with <delay time> in seconds");
				player.sendMessage("/ls go strongest <delay time>  with <delay time> in minutes");
			} else if (topic.equalsIgnoreCase("modes")) {
				player.sendMessage("");
				player.sendMessage("HELP: MODES");
				player.sendMessage("There are several game modes you can choose from to play LavaSurvival:");
				// These six names match the game-mode topics further down, so each one listed here
				// can be passed back as /ls help [name].
				player.sendMessage("normal, fastest, strongest, agilest, push, spleef");
				player.sendMessage("For more information: /ls help [game mode]");
			} else if (topic.equalsIgnoreCase("chars")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHARS");
				player.sendMessage("There are several characters you can choose from to help you fight the lava:");
				// The short codes in parentheses are not topic keys. /ls help needs the full name,
				// such as waterboy, while a code such as w reaches the final else.
				player.sendMessage("Waterboy (w)");
				player.sendMessage("Toolboy (t)");
				player.sendMessage("Lazuliboy (l)");
				player.sendMessage("TNTboy (tnt)");
				player.sendMessage("For more information: /ls help [char]");
			} else if (topic.equalsIgnoreCase("reset")) {
				player.sendMessage("");
				player.sendMessage("HELP: RESET");
				player.sendMessage("You can delete your game area and restore all blocks by entering:");
				player.sendMessage("/ls reset");
			} else if (topic.equalsIgnoreCase("refresh")) {
				player.sendMessage("");
				player.sendMessage("HELP: REFRESH");
				player.sendMessage("You can restore all blocks in the inner game area by entering:");
				player.sendMessage("/ls refresh");
				player.sendMessage("You can then play again in your area...");
			} else if (topic.equalsIgnoreCase("join")) {
				player.sendMessage("");
				player.sendMessage("HELP: JOIN");
				player.sendMessage("If a game arena with that name exists, '/ls join [arena name]' teleports to its lobby and");
				player.sendMessage("adds you to the player list (inventory and previous location are saved too)");
				player.sendMessage("'/ls join [arena name] here' does the same, but you don't get teleported to the lobby");
			} else if (topic.equalsIgnoreCase("leave")) {
				player.sendMessage("");
				player.sendMessage("HELP: LEAVE");
				player.sendMessage("You can leave a game or the lobby and restore your inventory by entering:");
				player.sendMessage("/ls leave <spawn>");
				player.sendMessage("'/ls leave' will port you to the location where you joined");
				player.sendMessage("'/ls leave spawn' will port you to the spawn point");
			} else if (topic.equalsIgnoreCase("activate")) {
				player.sendMessage("");
				player.sendMessage("HELP: ACTIVATE");
				player.sendMessage("You can activate an arena, so that games can get started by entering:");
				player.sendMessage("/ls activate <arena name>");
			} else if (topic.equalsIgnoreCase("deactivate")) {
				player.sendMessage("");
				player.sendMessage("HELP: DEACTIVATE");
				player.sendMessage("You can deactivate an arena, so that games can't get started by entering:");
				player.sendMessage("/ls deactivate <arena name>");
			} else if (topic.equalsIgnoreCase("edit")) {
				player.sendMessage("");
				player.sendMessage("HELP: EDIT");
				player.sendMessage("You can select an arena to edit it by entering:");
				player.sendMessage("/ls edit [arena name]");
			} else if (topic.equalsIgnoreCase("info")) {
				player.sendMessage("");
				player.sendMessage("HELP: INFO");
				player.sendMessage("You can get some info about an arena by entering:");
				player.sendMessage("/ls info [topic] [arena name]");
				player.sendMessage("Topics are: coords, game, measure, players, status");
			} else if (topic.equalsIgnoreCase("normal")) {
				player.sendMessage("");
				player.sendMessage("HELP: GAME MODE - NORMAL");
				player.sendMessage("In game mode 'normal' there is no goal. Lava just spawns and spreads...");
			} else if (topic.equalsIgnoreCase("fastest")) {
				player.sendMessage("");
				player.sendMessage("HELP: GAME MODE - FASTEST");
				// The numbers in this text (Y = 20, one golden block per player) describe the
				// fastest game rules. Change them together with those rules.
				player.sendMessage("In game mode 'fastest' the players have to reach the 'golden treasure' and mine as many golden blocks out of it, as there are players in the game. They have to do this, bevor the lava reaches the treasure. The treasure is a layer of golden blocks deep in the ground (Y-Coord. = 20). You can't miss it, if you dig down.");
				player.sendMessage("To make it a little easier, in this game mode, the players can choose from the following characters:");
				player.sendMessage("Waterboy, Toolboy, Lazuliboy, TNTboy");
			} else if (topic.equalsIgnoreCase("strongest")) {
				player.sendMessage("");
				player.sendMessage("HELP: GAME MODE - STRONGEST");
				player.sendMessage("In game mode 'strongest' you compete against other players.");
				player.sendMessage("The simple question is: 'Who can survive longer?'. If you are the last living player, you win. But you can also win together, if either 3 or 2 players just survive long enough.");
			} else if (topic.equalsIgnoreCase("agilest")) {
				player.sendMessage("");
				player.sendMessage("HELP: GAME MODE - AGILEST");
				player.sendMessage("In game mode 'agilest' all players have to collect 10 golden blocks together. These special golden blocks are found scattered all around the whole area (randomly). Also randomly scattered around the area, are the lava blocks. The goal of this mode is to evade the lava blocks and gather the golden blocks.");
			} else if (topic.equalsIgnoreCase("push")) {
				player.sendMessage("");
				player.sendMessage("HELP: GAME MODE - PUSH");
				player.sendMessage("In game mode 'push' the players have to push each other into lava. All players start on a cut off pyramid in the middle of the area. The lava slowly starts raising from the bottom of the pyramid. The goal of every player is to push all other players into the lava, while not touching the lava himself. You have one 'stick of hope' in your inventory, which when used, teleports you back to the top of the pyramid.");
			} else if (topic.equalsIgnoreCase("spleef")) {
				player.sendMessage("HELP: GAME MODE - SPLEEF");
				player.sendMessage("In game mode 'spleef' LS generates a very simple Spleef arena.");
				player.sendMessage("For more general information about Spleef, best use google ;)");
			} else if (topic.equalsIgnoreCase("waterboy")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHARS - WATERBOY");
				player.sendMessage("The Waterboy gets Water blocks every couple seconds.");
			} else if (topic.equalsIgnoreCase("toolboy")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHARS - TOOLBOY");
				player.sendMessage("The Toolboy starts the game with a shovel and a pickaxe.");
				player.sendMessage("He then gets additional pickaxes every couple seconds.");
			} else if (topic.equalsIgnoreCase("lazuliboy")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHARS - LAZULIBOY");
				player.sendMessage("The Lazuliboy get Lapis Lazuli blocks every couple seconds.");
				player.sendMessage("These blocks are extremely resistant against lava.");
			} else if (topic.equalsIgnoreCase("tntboy")) {
				player.sendMessage("");
				player.sendMessage("HELP: CHARS - TNTBOY");
				player.sendMessage("The TNTboy gets TNT blocks every couple seconds.");
			} else {
				// Reached when args[1] matches none of the names above, for example the character
				// code tnt instead of tntboy.
				player.sendMessage("Sorry, please try again.");
				player.sendMessage("Command: /ls help [topic]");
			}
		} else {
			// With zero or one argument there is no topic to read, so only the index of topics is
			// sent.
			player.sendMessage("HELP:");
			player.sendMessage("Please pick a specific topic and use /ls help [topic]");
			player.sendMessage("Topics:");
			player.sendMessage("area, check, remove, join, leave, stop, start, modes, chars,");
			player.sendMessage("refresh, reset");
		}
	}
}
