package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.UI.GUI.RacoExchange;
import me.garrinix.ce3.UI.GUI.RacoShop;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The RACO_SHOP market and the RACO_EXCHANGE. Players list items for sale on the market; the price
 * of a sold item goes to its seller's balance, or is held for a seller who is offline until they
 * join (JoinEvent). The listings and the held money are saved as "LISTINGS" and "SOLD_HOLD" in
 * PluginData/Trading.yml.
 */
public class TradingSystem {

	private static final ConfigFile tradingConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/Trading.yml");
	// Held proceeds by seller UUID.
	private static final Map<String, Integer> SOLD_HOLD = new HashMap<>();
	// The items for sale, oldest first, each with its seller and price (ItemUtility.createShopItemSale).
	private static final List<ItemStack> LISTINGS = new ArrayList<>();
	// The exchange screen each player opened last, by UUID.
	private static final Map<String, Inventory> EXCHANGE = new HashMap<>();

	// The market screen, shared by every player (RacoShop).
	public static Inventory market;

	public static void loadSystem(PluginCore core){
		SOLD_HOLD.clear();
		// Saved like CURRENCY_HOLDER: a one-element list holding the map.
		for (Map<?, ?> data : tradingConfig.getConfig().getMapList("SOLD_HOLD")){
			for (Map.Entry<?, ?> entry : data.entrySet()){
				SOLD_HOLD.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).intValue());
			}
		}
		LISTINGS.clear();
		List<?> listings = tradingConfig.getConfig().getList("LISTINGS");
		if (listings != null) for (Object item : listings) LISTINGS.add((ItemStack) item);
		market = new RacoShop().getData();
		showListings();
		core.getLogger().info(ANSI_Color.CYAN + "TradingSystem " + ANSI_Color.GREEN + "Loaded");
	}

	public static void unloadSystem(){
		tradingConfig.getConfig().set("SOLD_HOLD", List.of(SOLD_HOLD));
		tradingConfig.getConfig().set("LISTINGS", LISTINGS);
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

	/*
	 * Market
	 */

	// Puts the first 45 listings in the market's top five rows; the rest wait for a free slot.
	private static void showListings(){
		for (int slot = 0; slot < 45; slot++){
			market.setItem(slot, slot < LISTINGS.size() ? LISTINGS.get(slot) : null);
		}
	}

	/**
	 * A click in the market. The button at 49 closes it and starts the "-rs-" chat session
	 * (QuestHandler) in which the player types a price for the item in hand (sell). A listing
	 * clicked by its seller goes back to them; anyone else buys it for its price, if their balance
	 * holds it, and the price goes to the seller's balance, or is held while the seller is offline.
	 * Either way the item comes without its seller and price lines.
	 */
	public static void marketClick(Player player, int slot){
		if (slot == 49){
			QuestHandler.setSession(player.getUniqueId().toString(), "-rs-");
			player.closeInventory();
			player.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + LanguageData.get("SellRacoShopInfo02"));
			return;
		}
		if (slot < 0 || slot >= 45 || slot >= LISTINGS.size()) return;
		ItemStack item = LISTINGS.get(slot);
		String seller = ItemUtility.ShopItemSale_OwnerUUID(item);
		int price = ItemUtility.ShopItemSale_ItemPrice(item);
		PlayerAdapter buyer = new PlayerAdapter(player);
		if (!seller.equals(buyer.getUUID())){
			if (buyer.getBalance() < price){
				player.sendMessage(ChatColor.RED + LanguageData.get("SellRacoShopInfo08"));
				return;
			}
			buyer.addBalance(-price);
			Player online = Bukkit.getPlayer(UUID.fromString(seller));
			if (online != null) new PlayerAdapter(online).addBalance(price);
			else SOLD_HOLD.merge(seller, price, Integer::sum);
		}
		LISTINGS.remove(slot);
		showListings();
		CE_Utility.giveItem(player, ItemUtility.ShopItemSale_Retrieve(item));
	}

	/**
	 * The line a player in the "-rs-" session typed. A whole number above 0 is the price: the item
	 * in the main hand is listed at it and leaves the hand (an empty hand lists nothing), and true
	 * ends the session. Any other line asks for the price again and returns false.
	 */
	public static boolean sell(Player player, String line){
		int price = line.matches("[0-9]{1,9}") ? Integer.parseInt(line) : 0;
		if (price <= 0){
			player.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + LanguageData.get("SellRacoShopInfo02"));
			return false;
		}
		ItemStack item = ItemUtility.createShopItemSale(price, player);
		if (item != null){
			LISTINGS.add(item.clone());
			player.getInventory().setItemInMainHand(null);
			showListings();
			player.sendMessage(ChatColor.GREEN + LanguageData.get("SellRacoShopInfo07"));
		}
		return true;
	}

	/*
	 * Exchange
	 */

	/**
	 * The player's last exchange screen, or null.
	 */
	public static Inventory getExchange(Player player){
		return EXCHANGE.get(player.getUniqueId().toString());
	}

	/**
	 * Opens a new exchange screen for the player, showing their levels and balance now.
	 */
	public static void openExchange(Player player){
		Inventory inventory = new RacoExchange(player).getData();
		EXCHANGE.put(player.getUniqueId().toString(), inventory);
		player.openInventory(inventory);
	}

	/**
	 * A click in the player's exchange screen, one level for one RACO: slots 10 and 11 trade 1 and
	 * 10 levels for RACO, 15 and 16 trade 1 and 10 RACO for levels. Too few levels or too little
	 * balance trades nothing. The screen then opens again with the new figures.
	 */
	public static void exchange(Player player, int slot){
		if (slot != 10 && slot != 11 && slot != 15 && slot != 16) return;
		PlayerAdapter adapter = new PlayerAdapter(player);
		// The levels paid; below 0 for RACO to levels.
		int levels = (slot == 10 || slot == 15 ? 1 : 10) * (slot < 13 ? 1 : -1);
		if (adapter.getLevel() < levels){
			player.sendMessage(ChatColor.RED + LanguageData.get("RacoNoLevels"));
		}else if (adapter.getBalance() < -levels){
			player.sendMessage(ChatColor.RED + LanguageData.get("SellRacoShopInfo08"));
		}else{
			adapter.deductLevel(levels);
			adapter.addBalance(levels);
		}
		openExchange(player);
	}
}
