// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import standin.StandinServer;

public final class Bukkit {
    private Bukkit() {
    }

    public static Server getServer() {
        return StandinServer.get();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return StandinServer.get().createInventory(owner, size, title);
    }

    public static Player getPlayer(UUID id) {
        return StandinServer.get().getPlayer(id);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return StandinServer.get().getOfflinePlayer(id);
    }

    public static World getWorld(String name) {
        return StandinServer.get().getWorld(name);
    }

    public static String getBukkitVersion() {
        return StandinServer.get().getBukkitVersion();
    }
}
