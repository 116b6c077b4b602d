package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Gives the XP of ExpConfig.yml, times its XP_multiplier: for killing an entity of ENTITY_KILL_EXP,
 * breaking a block of BLOCK_BREAKING_EXP and harvesting a fully grown crop (HarvestCropsXPGain).
 */
public class ExpEvent implements Listener {

    @EventHandler
    private void onKill(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        Integer exp = DataHolder.getMobEXPGain().get(event.getEntity().getType().name());
        if (killer != null && exp != null) CE_Utility.addExp(killer, exp * CEConfiguration.xp_multiplier);
    }

    // LOW: before Auto Farm (ToolsEvent) cancels the break of a crop it replants.
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    private void onBlockBreak(BlockBreakEvent event) {
        Integer exp = DataHolder.getBlockBreakEXPGain().get(event.getBlock().getType().name());
        if (exp != null) CE_Utility.addExp(event.getPlayer(), exp * CEConfiguration.xp_multiplier);
        if (event.getBlock().getBlockData() instanceof Ageable) {
            Ageable crop = (Ageable) event.getBlock().getBlockData();
            if (crop.getAge() == crop.getMaximumAge()) CE_Utility.addExp(event.getPlayer(), CEConfiguration.HarvestCropsXPGain * CEConfiguration.xp_multiplier);
        }
    }
}
