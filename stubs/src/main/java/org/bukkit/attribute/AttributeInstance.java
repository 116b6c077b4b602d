// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();

    void setBaseValue(double value);
}
