// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(String name, Location location) { super(name, location); }

    public double getHealth() { return health; }
    public void addPotionEffect(PotionEffect effect) { log("gets " + effect); }

    public void setHealth(double h) {
        // Only negatives fail here; Bukkit also rejects health above the maximum.
        if (h < 0) throw new IllegalArgumentException("Health " + h);
        log("health " + health + " -> " + h);
        health = h;
    }
}
