package me.garrinix.ce3.Handlers.Listeners.Looting;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CEItem.ItemData;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.TreasureData;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.Interfaces.item.CE_item;
import me.garrinix.ce3.Utility.LootingUtility;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Custom loot: a mob killed by a player drops a loot item of a rarity rolled against CommonChance
 * ... LegendaryChance, a treasure item with TreasureItemChance, and gives the killer RACO with
 * RACOrewardChance, all while CustomLootingAllowed is on. Opening a loot plot gives its loot
 * (LootingUtility).
 */
public class LootingEvent implements Listener {

	// The loot items by rarity, built from DataHolder.getCustomItems() by loadLoots.
	private static final Map<ItemData.Rarity, List<CE_item>> LOOTS = new EnumMap<>(ItemData.Rarity.class);

	/**
	 * Sorts the loaded loot items by rarity.
	 */
	public static void loadLoots(){
		LOOTS.clear();
		for (CE_item item : DataHolder.getCustomItems()){
			LOOTS.computeIfAbsent(item.getItemData().getRarity(), rarity -> new ArrayList<>()).add(item);
		}
	}

	/**
	 * One roll of 0 to 100 against the rarity chances (percent), rarest first: with Legendary 3 and
	 * Epic 7, a roll under 3 gives a legendary item and one from 3 to 10 an epic one. A roll past
	 * all the chances, or a rarity with no loot item, gives null.
	 */
	public static ItemStack rollLoot(){
		ItemData.Rarity[] rarities = {ItemData.Rarity.LEGENDARY, ItemData.Rarity.EPIC, ItemData.Rarity.VERY_RARE,
				ItemData.Rarity.RARE, ItemData.Rarity.UNCOMMON, ItemData.Rarity.COMMON};
		double[] chances = {CEConfiguration.LegendaryChance, CEConfiguration.EpicChance, CEConfiguration.VeryRareChance,
				CEConfiguration.RareChance, CEConfiguration.UncommonChance, CEConfiguration.CommonChance};

		double roll = Math.random() * 100;
		double bound = 0;
		for (int i = 0; i < rarities.length; i++){
			bound += chances[i];
			if (roll < bound){
				List<CE_item> loots = LOOTS.get(rarities[i]);
				if (loots == null || loots.isEmpty()) return null;
				return loots.get(new Random().nextInt(loots.size())).getItemStack().clone();
			}
		}
		return null;
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){
		LivingEntity entity = event.getEntity();
		Player killer = entity.getKiller();
		if (!CEConfiguration.CustomLootingAllowed || killer == null || entity instanceof Player) return;

		ItemStack loot = rollLoot();
		if (loot != null) entity.getWorld().dropItem(entity.getLocation(), loot);

		if (Math.random() * 100 < CEConfiguration.TreasureItemChance){
			entity.getWorld().dropItem(entity.getLocation(), TreasureData.getRandomTreasure());
		}

		// A reward of 1 to 10 RACO, shown by the gold nugget effect.
		if (Math.random() * 100 < CEConfiguration.RACOrewardChance){
			PlayerAdapter.getPlayer(killer).addBalance(1 + new Random().nextInt(10));
			ParticleHandler.showGoldNugget(entity);
		}
	}

	@EventHandler
	public void onLootPlotOpen(PlayerInteractEvent event){
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;
		if (LootingUtility.openLootPlot(event.getClickedBlock())) event.setCancelled(true);
	}
}
