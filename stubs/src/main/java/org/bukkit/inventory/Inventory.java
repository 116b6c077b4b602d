// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    InventoryType getType();

    void setItem(int slot, ItemStack item);

    ItemStack getItem(int slot);

    ItemStack[] getContents();

    int firstEmpty();

    /** Returns the items that did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
