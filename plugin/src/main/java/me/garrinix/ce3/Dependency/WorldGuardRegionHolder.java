package me.garrinix.ce3.Dependency;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Asks WorldGuard's regions whether a player may build or mobs may spawn at a location. Creating
 * it fails with NoClassDefFoundError when WorldGuard is not installed.
 */
public class WorldGuardRegionHolder {

    private final RegionContainer container;

    public WorldGuardRegionHolder() {
        container = WorldGuard.getInstance().getPlatform().getRegionContainer();
    }

    public boolean canPlaceOrBreak(Location loc, Player player) {
        return container.createQuery().testState(BukkitAdapter.adapt(loc), wrap(player), Flags.BUILD);
    }

    public boolean canSpawn(Location loc, Player player) {
        return container.createQuery().testState(BukkitAdapter.adapt(loc), wrap(player), Flags.MOB_SPAWNING);
    }

    private static LocalPlayer wrap(Player player) {
        return WorldGuardPlugin.inst().wrapPlayer(player);
    }
}
