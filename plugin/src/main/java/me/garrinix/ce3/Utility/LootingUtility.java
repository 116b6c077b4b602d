package me.garrinix.ce3.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.Loot.LootPlot;
import me.garrinix.ce3.Data.TreasureData;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Handlers.Listeners.Looting.LootingEvent;
import me.garrinix.ce3.PluginCore;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Loot plots: chests that appear near players while AllowLootPlots is on, each minute with
 * LootPlotSpawnChance (percent) per player, and give loot when opened. The plots still
 * standing are saved as "LOOT_PLOTS" in PluginData/LootPlots.yml on unload and read back on load.
 */
public class LootingUtility {

    private static final ConfigFile lootPlotConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/LootPlots.yml");
    private static final List<LootPlot> lootPlots = new ArrayList<>();

    public static void load(PluginCore core){
        lootPlots.clear();
        List<?> saved = lootPlotConfig.getConfig().getList("LOOT_PLOTS");
        if (saved != null){
            for (Object plot : saved){
                if (plot instanceof LootPlot) lootPlots.add((LootPlot) plot);
            }
        }

        // AllowLootPlots is read on every run, so a reload that changes it takes effect.
        new BukkitRunnable(){
            @Override
            public void run() {
                if (!CEConfiguration.AllowLootPlots) return;
                for (Player player : Bukkit.getServer().getOnlinePlayers()){
                    if (Math.random() * 100 < CEConfiguration.LootPlotSpawnChance) spawnLootPlot(player.getLocation());
                }
            }
        }.runTaskTimer(core, 1200, 1200);

        core.getLogger().info(ANSI_Color.YELLOW + "Loaded [" + lootPlots.size() + "] LootPlots");
    }

    public static void unload(){
        lootPlotConfig.getConfig().set("LOOT_PLOTS", lootPlots);
        lootPlotConfig.saveConfig();
    }

    /**
     * Places a loot plot chest up to 8 blocks away from the location along each axis, at the same
     * height, if that block is air.
     */
    public static void spawnLootPlot(Location location){
        Random random = new Random();
        Block block = location.getWorld().getBlockAt(location.getBlockX() + random.nextInt(17) - 8,
                location.getBlockY(), location.getBlockZ() + random.nextInt(17) - 8);
        if (block.getType() != Material.AIR) return;

        block.setType(Material.CHEST);
        lootPlots.add(new LootPlot(block));
    }

    /**
     * When the block is a loot plot, takes the chest away and drops its loot there: a loot item of a
     * rolled rarity (LootingEvent.rollLoot) and, with TreasureItemChance, a treasure item. Returns
     * whether the block was a loot plot. A plot whose spot no longer holds a chest is only dropped.
     */
    public static boolean openLootPlot(Block block){
        LootPlot plot = null;
        for (LootPlot lootPlot : lootPlots){
            if (lootPlot.isAt(block)) plot = lootPlot;
        }
        if (plot == null) return false;

        lootPlots.remove(plot);
        if (block.getType() != Material.CHEST) return false;
        block.setType(Material.AIR);

        ItemStack loot = LootingEvent.rollLoot();
        if (loot != null) block.getWorld().dropItem(block.getLocation(), loot);

        if (Math.random() * 100 < CEConfiguration.TreasureItemChance){
            block.getWorld().dropItem(block.getLocation(), TreasureData.getRandomTreasure());
        }
        return true;
    }
}
