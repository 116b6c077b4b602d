package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.garrinix.ce3.Data.CEItem.Ability;
import me.garrinix.ce3.Data.CEItem.TreasureItem;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The treasure items, which drop as loot with TreasureItemChance, and the task that gives a player
 * the ability of the treasure item in either hand.
 */
public class TreasureData {

	private static final List<TreasureItem> TREASURE_ITEMS = new ArrayList<>();

	public static void LoadTreasureData(){
		TREASURE_ITEMS.clear();
		TREASURE_ITEMS.add(new TreasureItem("Heart of the Forest", new ItemStack(Material.EMERALD), new Ability(PotionEffectType.REGENERATION, 1)));
		TREASURE_ITEMS.add(new TreasureItem("Owl's Eye", new ItemStack(Material.LAPIS_LAZULI), new Ability(PotionEffectType.NIGHT_VISION, 1)));
		TREASURE_ITEMS.add(new TreasureItem("Ember Core", new ItemStack(Material.MAGMA_BLOCK), new Ability(PotionEffectType.FIRE_RESISTANCE, 1)));
		TREASURE_ITEMS.add(new TreasureItem("Warden's Clock", new ItemStack(Material.CLOCK), new Ability(PotionEffectType.DAMAGE_RESISTANCE, 1)));
		TREASURE_ITEMS.add(new TreasureItem("Bottled Cloud", new ItemStack(Material.GLASS_BOTTLE), new Ability(PotionEffectType.SLOW_FALLING, 1)));

		PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.YELLOW + "Loaded ["
				+ TREASURE_ITEMS.size() + "] TreasureItems");
	}

	/**
	 * Every second, each online player gets the ability of the treasure item held in either hand.
	 */
	public static void LoadPlayerAbilityChecker(PluginCore core){
		new BukkitRunnable(){
			@Override
			public void run() {
				for (Player player : Bukkit.getServer().getOnlinePlayers()){
					applyAbility(player, player.getInventory().getItemInMainHand());
					applyAbility(player, player.getInventory().getItemInOffHand());
				}
			}
		}.runTaskTimer(core, 20, 20);
	}

	private static void applyAbility(Player player, ItemStack item){
		Ability ability = new Ability().getAbility(item);
		if (ability != null) ability.apply(player);
	}

	/**
	 * A copy of a treasure item picked at random.
	 */
	public static ItemStack getRandomTreasure(){
		return TREASURE_ITEMS.get(new Random().nextInt(TREASURE_ITEMS.size())).getItem().clone();
	}
}
