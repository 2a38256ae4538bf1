// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
    private final List<String> log = new ArrayList<>();
    private final String name;
    private final Location location;

    public Entity(String name, Location location) { this.name = name; this.location = location; }

    /**
     * Derived from the name here, so equal names share an id, unlike Bukkit.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Location getLocation() { return location; }
    public String getWorld() { return location.world(); }
    public void setVelocity(Vector v) { log("velocity " + v); }
    public List<String> getLog() { return log; }

    protected void log(String what) { log.add(what); System.out.println(name + " " + what); }
}
