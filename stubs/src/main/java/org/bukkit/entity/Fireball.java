// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

public interface Fireball extends Projectile {
    void setCustomNameVisible(boolean visible);
}
