// Stand-in for Bukkit's EntityDamageEvent (stubs/): damage an entity takes, and its cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	/**
	 * Fewer causes than Bukkit's, which also has CUSTOM and LIGHTNING.
	 */
	public enum DamageCause { ENTITY_ATTACK, LAVA, FIRE, FIRE_TICK, FALL, DROWNING, SUFFOCATION, BLOCK_EXPLOSION, CONTACT, VOID }

	private final Entity entity;
	private final DamageCause cause;
	private int damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, int damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() { return entity; }
	public DamageCause getCause() { return cause; }
	public int getDamage() { return damage; }
	public void setDamage(int damage) { this.damage = damage; }
}
