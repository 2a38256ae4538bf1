// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * World kept by name; lacks yaw and pitch.
 */
public record Location(String world, double x, double y, double z) {
    public Vector toVector() { return new Vector(x, y, z); }

    public double distanceSquared(Location o) {
        if (!world.equals(o.world)) throw new IllegalArgumentException(world + " is not " + o.world);
        return toVector().subtract(o.toVector()).lengthSquared();
    }
}
