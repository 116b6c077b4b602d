// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Collection<ItemStack> getDrops();

    BlockData getBlockData();

    boolean isPassable();

    boolean isLiquid();
}
