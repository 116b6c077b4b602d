/*
 * Schedules repeating server tasks that keep shop entities in place and apply the passive effects
 * of the magnetic, brilliance and companion healing enchantments. LoadThread registers the timers
 * with the plugin, and each run reads the online players and the shop records from DataHolder
 * again. The only state kept between runs is the run counter inside the companion healing timer.
 */
package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.EntityShop;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.EnchantingUtility;
import me.garrinix.ce3.Utility.ToolUtility;
import me.garrinix.ce3.Utility.VersionDependentUtility;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ThreadHandler {

	/**
	 * Delays and periods are in server ticks: shops are checked every 100 ticks after 20, magnetic
	 * every 5 after 100, and brilliance every 20 after 100.
	 */
	public static void LoadThread(PluginCore core){

		//Checks if shop entities are loaded and at their location; if not they are moved back or summoned again
		new BukkitRunnable(){
			@Override
			public void run(){
				shopEntityChecker();
			}
		}.runTaskTimer(core, 20, 100);

		new BukkitRunnable(){
			@Override
			public void run() {
				magneticEnchantmentChecker(core);
			}
		}.runTaskTimer(core, 100, 5);

		new BukkitRunnable() {
			@Override
			public void run() {
				brillianceEnchantmentChecker();
			}
		}.runTaskTimer(core, 100, 20);

		//Companion healing only applies on every fifth run of this timer
		new BukkitRunnable(){
			// Trace: runs pass 1, 2, 3, 4 and 5 to the checker, which acts only on 5; the next run
			// sees 5, resets to 0 and passes 1 again, so healing happens every 100 ticks.
			int counter = 0;
			@Override
			public void run(){
				if (counter >= 5)
					counter = 0;
				companionHealingEnchantmentChecker(core, ++counter);
			}
		}.runTaskTimer(core, 20, 20);
	}


	/**
	 * Scans living entities within 15 by 10 by 15 blocks of each online player, reads only horse
	 * armor, and heals 0.2 health per enchantment level, capped at maximum health.
	 */
	public static void companionHealingEnchantmentChecker(PluginCore core, int counter) {
		if (counter < 5)
			return;
		core.getServer().getOnlinePlayers().forEach( playerOnline -> {

			List<Entity> entitiesNearby = playerOnline.getNearbyEntities(15, 10, 15);
			for (Entity entity : entitiesNearby) {
				if (!(entity instanceof LivingEntity))
					continue;
				LivingEntity livingEntity = (LivingEntity) entity;
				if (livingEntity.getEquipment() == null || livingEntity.getEquipment().getArmorContents() == null)
					continue;
				List<ItemStack> armorContents = new ArrayList<>();
				if (entity instanceof Horse){ //Checking if entity is Horse because it can wear armor
					Horse horse = (Horse) entity;
					if (horse.getInventory().getArmor()!= null){
						armorContents.add(horse.getInventory().getArmor());
					}
				}

				for (ItemStack armor : armorContents){
					if (armor.getType().equals(Material.AIR))
						continue;
					if (!EnchantingUtility.HasEnchantment(armor, CustomEnchantment.COMPANION_HEALING))
						continue;
					int level = EnchantingUtility.GetEnchantmentLevel(armor, CustomEnchantment.COMPANION_HEALING);
					double entityHealth = livingEntity.getHealth();
					double maxHealth = VersionDependentUtility.GetMaxHealth(livingEntity);
					// Example: level 3 on a horse at 19.7 of 20 health gives 20.3, which is
					// clamped to 20, so no particles are shown.
					double newHealth = entityHealth + (0.2 * level);
					if (newHealth >= maxHealth)
						newHealth = maxHealth;
					livingEntity.setHealth(newHealth);
					if (newHealth != maxHealth)
						ParticleHandler.nebulaParticles(Color.RED, 1, livingEntity.getLocation(), 0.2, 0.3, false, false);
				}
			}
		});
	}

	/**
	 * A shop is checked only when an online player in its world is within 25 blocks; Shops.valueOf
	 * throws if the stored type is not an enum constant name.
	 */
	private static void shopEntityChecker(){
		for(SHOP shop : DataHolder.getShopList()){

			if (shop.getLocation() == null || shop.getLocation().getWorld() == null)
				continue;
			for(Player player : Bukkit.getServer().getOnlinePlayers()){

				if (player.getLocation().getWorld() == null)
					continue;
				if (!player.getLocation().getWorld().equals(shop.getLocation().getWorld()))
					continue;
				if (!(player.getLocation().distance(shop.getLocation()) <= 25))
					continue;

				//Checking if shop entity is loaded
				boolean hasShop = false;
				// A named entity whose name contains the shop name is moved back to the shop
				// location; any named entity whose type name contains "boat" is removed, whether
				// or not it matched.
				for (Entity entity : player.getWorld().getNearbyEntities(shop.getLocation(), 10, 4, 10)) {

					if (entity.getCustomName() == null)
						continue;

					if (entity.getCustomName().contains(shop.getName())) {
						hasShop = true;
						entity.teleport(shop.getLocation());

					}if (entity.getType().toString().toLowerCase().contains("boat")) {
						entity.remove();
					}
				}
				//If shop is not loaded
				if (!hasShop)
					new EntityShop().SummonShop(shop.getLocation(), shop.getName(), Shops.valueOf(shop.getType()),
							shop.getEntityType());
			}
		}
	}

	private static void magneticEnchantmentChecker(PluginCore core){
		Bukkit.getServer().getOnlinePlayers().forEach( player -> {
			Arrays.stream(player.getInventory().getContents()).forEach(itemStack -> {

				// firstEmpty returns -1 when no slot is free, so nothing is attracted into a full
				// inventory; the check repeats for every slot.
				if (player.getInventory().firstEmpty() == -1)
					return;
				if (itemStack == null)
					return;
				if (itemStack.getType().equals(Material.ENCHANTED_BOOK))
					return;
				Map<CustomEnchantWrapper, Integer> enchants = EnchantingUtility.GetEnchantments(itemStack);

				// Each magnetic item triggers its own attraction call; level 2 passes 5 + 4 = 9.
				if (enchants.containsKey(CustomEnchantment.MAGNETIC)){
					int level = enchants.get(CustomEnchantment.MAGNETIC);
					ToolUtility.attractItems(core, player, 5 +(level *2), 0.4);
				}

			});
		});
	}

	private static void brillianceEnchantmentChecker(){
		for (Player player : Bukkit.getServer().getOnlinePlayers()){
			ItemStack helmet = player.getInventory().getHelmet();
			if (helmet == null)
				continue;
			// Adds 0.375 mana per helmet level on each run, so level 4 adds 1.5 every 20 ticks.
			int level = EnchantingUtility.GetEnchantmentLevel(helmet, CustomEnchantment.BRILLIANCE);
			PlayerAdapter.getPlayer(player).addMana(0.375 * level);
		}
	}

}
