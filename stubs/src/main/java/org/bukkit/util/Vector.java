// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.util;

/**
 * equals is identity here; Bukkit's Vector compares coordinates within a small epsilon.
 */
public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
