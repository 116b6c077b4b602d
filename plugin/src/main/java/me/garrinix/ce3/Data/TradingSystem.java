package me.garrinix.ce3.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The RACO proceeds of player sales. An item put up for sale carries its seller and price
 * (ItemUtility.createShopItemSale); when it is sold, paySeller credits the seller, or holds the
 * money for a seller who is away until they join (JoinEvent). The held money is saved as
 * "SOLD_HOLD" in PluginData/Trading.yml.
 */
public class TradingSystem {

	private static final ConfigFile tradingConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/Trading.yml");
	// Held proceeds by seller UUID.
	private static final Map<String, Integer> SOLD_HOLD = new HashMap<>();

	public static void loadSystem(PluginCore core){
		SOLD_HOLD.clear();
		// Saved like CURRENCY_HOLDER: a one-element list holding the map.
		for (Map<?, ?> data : tradingConfig.getConfig().getMapList("SOLD_HOLD")){
			for (Map.Entry<?, ?> entry : data.entrySet()){
				SOLD_HOLD.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).intValue());
			}
		}
		core.getLogger().info(ANSI_Color.CYAN + "TradingSystem " + ANSI_Color.GREEN + "Loaded");
	}

	public static void unloadSystem(){
		tradingConfig.getConfig().set("SOLD_HOLD", List.of(SOLD_HOLD));
		tradingConfig.saveConfig();
	}

	public static boolean hasSoldHold(String playerUuid){
		return SOLD_HOLD.containsKey(playerUuid);
	}

	/**
	 * Takes out and returns the money held for the player (0 when none).
	 */
	public static int withdrawSoldHold(String playerUuid){
		Integer amount = SOLD_HOLD.remove(playerUuid);
		return amount == null ? 0 : amount;
	}

	/**
	 * Pays the price of a sold sale item to its seller: straight to the balance while the seller is
	 * online, otherwise held until they join. An item without seller or price pays nothing.
	 */
	public static void paySeller(ItemStack soldItem){
		String seller = ItemUtility.ShopItemSale_OwnerUUID(soldItem);
		int price = ItemUtility.ShopItemSale_ItemPrice(soldItem);
		if (seller.isEmpty() || price < 0) return;

		Player player = Bukkit.getPlayer(UUID.fromString(seller));
		if (player != null) PlayerAdapter.getPlayer(player).addBalance(price);
		else SOLD_HOLD.merge(seller, price, Integer::sum);
	}
}
