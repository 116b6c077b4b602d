// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
