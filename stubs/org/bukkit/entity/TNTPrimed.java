// Stand-in for Bukkit's TNTPrimed (stubs/): the entity behind a TNT explosion.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
}
