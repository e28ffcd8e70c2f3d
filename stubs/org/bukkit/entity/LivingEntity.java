// Stand-in for Bukkit's LivingEntity (stubs/), for the listeners' instanceof checks.
package org.bukkit.entity;

public abstract class LivingEntity extends Entity {
}
