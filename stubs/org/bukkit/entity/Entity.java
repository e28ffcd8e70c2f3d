// Stand-in for Bukkit's Entity (stubs/), for the listeners' instanceof checks.
package org.bukkit.entity;

public abstract class Entity {
}
