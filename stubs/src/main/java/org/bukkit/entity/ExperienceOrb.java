// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    void setExperience(int value);
}
