// Stand-in for Bukkit's scheduler (stubs/): a tick counter that the host moves on. Tasks due on
// the same tick run in the order they were scheduled; one that throws is reported.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private long current;
	private int nextId = 1;
	private final List<Task> tasks = new ArrayList<Task>();

	private static class Task {
		int id;
		Plugin plugin;
		Runnable runnable;
		long due, period;
		boolean cancelled;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		return scheduleSyncRepeatingTask(plugin, runnable, delay, -1);
	}

	/**
	 * A disabled plugin's task is still accepted here; Bukkit refuses it.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.id = nextId++;
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = current + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int id) {
		for (Task task : tasks)
			if (task.id == id) task.cancelled = true;
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : tasks)
			if (task.plugin == plugin) task.cancelled = true;
	}

	/** Moves n ticks on, running what falls due. */
	public void tick(long n) {
		for (long t = 0; t < n; t++) {
			current++;
			tasks.removeIf(task -> task.cancelled);
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.cancelled || task.due != current) continue;
				try {
					task.runnable.run();
				} catch (Throwable e) {
					System.err.println("Task " + task.id + " of " + task.plugin.getDescription().getName() + " threw:");
					e.printStackTrace();
				}
				if (task.period < 0) task.cancelled = true;
				else task.due = current + Math.max(task.period, 1);
			}
		}
	}
}
