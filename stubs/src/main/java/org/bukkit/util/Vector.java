// Stand-in for the Bukkit server API.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public Vector normalize() { return multiply(1 / Math.sqrt(lengthSquared())); }
    public Vector setY(double y) { this.y = y; return this; }
    public double lengthSquared() { return x * x + y * y + z * z; }

    /**
     * Prints two-decimal parenthesised form, unlike Bukkit's plain comma-separated values.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
