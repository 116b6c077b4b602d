// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;

public interface PotionMeta extends ItemMeta {
    void setColor(Color color);

    void setBasePotionData(PotionData data);
}
