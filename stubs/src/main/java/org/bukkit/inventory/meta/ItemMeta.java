// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    /** "" when no name is set. */
    String getDisplayName();

    boolean hasDisplayName();

    void setDisplayName(String name);

    /** null when no lore is set. */
    List<String> getLore();

    void setLore(List<String> lore);

    void addItemFlags(ItemFlag... flags);

    void setCustomModelData(Integer data);

    PersistentDataContainer getPersistentDataContainer();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment enchantment);

    boolean hasEnchant(Enchantment enchantment);

    int getEnchantLevel(Enchantment enchantment);

    Map<Enchantment, Integer> getEnchants();
}
