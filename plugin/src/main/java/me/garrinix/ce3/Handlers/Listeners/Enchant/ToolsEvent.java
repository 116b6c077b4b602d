/*
 * Applies custom main-hand tool enchantments when a player breaks a block, using the levels that
 * PlayerAdapter reports. For a fully grown crop, an auto-farm roll drops the crop's drops itself,
 * cancels the break and replants the block. For any broken block, vein-miner and deforestation
 * levels go to ToolUtility, which breaks the connected blocks. Both handlers skip events that are
 * already cancelled.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Utility.ToolUtility;

import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class ToolsEvent implements Listener {

    @EventHandler(ignoreCancelled = true)
    private void onCropHarvest(BlockBreakEvent event){
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        if(!(event.getBlock().getBlockData() instanceof Ageable)) return;
        Block block = event.getBlock();
        Ageable age = (Ageable) event.getBlock().getBlockData();
        // Only a crop at its maximum age continues, so a wheat crop at age 5 of 7 breaks normally.
        if(age.getAge() != age.getMaximumAge()) return;
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.AUTO_FARM)){
            int level = player.MainHandEnchantments().get(CustomEnchantment.AUTO_FARM);
            // The chance is the level times 8%, so level 3 succeeds when the roll is at most 0.24.
            if(Math.random() <= (level * 0.08)){
                for(ItemStack drop : block.getDrops()){
                    player.getPlayer().getWorld().dropItem(block.getLocation(),drop);
                }
                // Cancelling stops the normal break, so the crop is not dropped a second time.
                event.setCancelled(true);
                // Resetting the type replants the crop at its initial age
                event.getBlock().setType(block.getType());
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onBlockBreak(BlockBreakEvent event){
        PlayerAdapter player = new PlayerAdapter(event.getPlayer());
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.VEIN_MINER)){
            int level = player.MainHandEnchantments().get(CustomEnchantment.VEIN_MINER);
            // Whether the held item has Fortune is passed as a flag alongside its level.
            ToolUtility.breakVein(event.getBlock(), level,player.getPlayer().getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS),player.getPlayer().getInventory().getItemInMainHand(),player.getPlayer(),"ORE");
        }
        // This check is separate from the one above, so one break can trigger both enchantments.
        if(player.MainHandEnchantments().containsKey(CustomEnchantment.DEFORESTATION)){
            int level = player.MainHandEnchantments().get(CustomEnchantment.DEFORESTATION);
            ToolUtility.breakLog(event.getBlock(),level,player.getPlayer().getInventory().getItemInMainHand(),player.getPlayer());
        }
    }
}
