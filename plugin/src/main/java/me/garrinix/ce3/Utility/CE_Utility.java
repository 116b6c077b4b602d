package me.garrinix.ce3.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.Data.TradingSystem;
import me.garrinix.ce3.Enum.Shops;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.UI.GUI.DisenchantShop;
import me.garrinix.ce3.UI.GUIDataHolder;
import me.garrinix.ce3.UI.SkillTree;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CE_Utility {

	// Data files in the plugin's data folder, each with a bundled default of the same path.
	public static ConfigFile playerDataConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/PlayerData.yml");
	public static ConfigFile shopConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/Shops.yml");
	public static ConfigFile questConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/Quests.yml");

	/*
	 * Players
	 */

	/**
	 * True when the player has a CE_Player record.
	 */
	public static boolean Registered(Player player) {
		return getPlayer(player) != null;
	}

	/**
	 * The player's record, or null when the player is not registered.
	 */
	public static CE_Player getPlayer(Player player) {
		for (CE_Player ce_player : DataHolder.getPlayerList()) {
			if (ce_player.getUUID().equals(player.getUniqueId().toString())) return ce_player;
		}
		return null;
	}

	/**
	 * Registers the player afresh at level 1.
	 */
	public static void registerPlayer(Player player) {
		registerPlayer(player, 1, 0);
	}

	/**
	 * Gives the player a new record at the given level and XP, with all the points of that level
	 * unspent, in place of any record they had. The new record has no class yet, so the player
	 * gets the class introduction book and the class picker opens.
	 */
	public static void registerPlayer(Player player, int level, double xp) {
		DataHolder.getPlayerList().remove(getPlayer(player));
		DataHolder.getPlayerList().add(new CE_Player(player.getUniqueId().toString(), new PlayerSkills(level, xp)));
		giveItem(player, SkillTree.ClassIntro(player));
		player.openInventory(SkillTree.classUI);
	}

	/**
	 * Registers the player afresh at the top level, 200, to try out the skill tree.
	 */
	public static void registerTestPlayer(Player player) {
		registerPlayer(player, 200, 0);
	}

	/**
	 * The XP needed to reach the next level: SkillPointXP times SkillPointMultiplier for each
	 * level held. With 1000 and 1.5, level 2 needs 3,000.
	 */
	public static double ExpGoal(CE_Player player) {
		return CEConfiguration.SkillPointXP * CEConfiguration.SkillPointMultiplier * player.getSkills().LEVEL;
	}

	/**
	 * Adds XP to the player's record. Each time it reaches ExpGoal the goal is taken off and,
	 * below level 200, the level rises by one with its 3 attribute points and 1 class point.
	 */
	public static void addExp(Player player, double xp) {
		CE_Player ce_player = getPlayer(player);
		if (ce_player == null) return;
		PlayerSkills skills = ce_player.getSkills();
		skills.XP += xp;
		while (skills.LEVEL < 200 && skills.XP >= ExpGoal(ce_player)) {
			skills.XP -= ExpGoal(ce_player);
			skills.LEVEL++;
			skills.ATTRIBUTE_POINT += 3;
			skills.PASSIVE_POINT++;
			player.sendMessage(ChatColor.GOLD + StringUtil.fill_append(LanguageData.get("LevelUp"), "" + skills.LEVEL));
		}
	}

	/**
	 * The chat prefix of the player's rank (see StringUtil.showRank).
	 */
	public static String getRankIcon(CE_Player player) {
		return StringUtil.rankIcon(StringUtil.rankOf(player.getSkills().LEVEL));
	}

	/**
	 * Shows mana, health regeneration and movement speed in the action bar, unless ShowActionBar
	 * is off or the player's UUID is in the HideActionBar list.
	 */
	public static void ShowStats(Player player, int mana, int maxMana, double healthRegen, double movementSpeed) {
		if (!CEConfiguration.ShowActionBar || DataHolder.getPlayerHideActionBar().contains(player.getUniqueId().toString())) return;
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(
				ChatColor.AQUA + "✦ " + mana + "/" + maxMana + "   "
						+ ChatColor.RED + "❤ +" + StringUtil.format_decimal(healthRegen) + "   "
						+ ChatColor.WHITE + "» " + StringUtil.format_decimal(movementSpeed)));
	}

	// The skill-tree icons, named by their language keys, which are also the PlayerSkills fields:
	// the three attributes first, then the passive skills.
	private static final String[] SKILLS = {"STRENGTH", "AGILITY", "INTELLIGENCE",
			"SWORD_MASTERY", "BERSERK", "PENETRATION", "BOW_MASTERY",
			"UNSWERVING_SHOT", "SWIFT_ESCAPE", "WIZARD_MASTERY", "HOURGLASS", "MANA_CHARGE"};

	/**
	 * Spends a point on the skill whose skill-tree icon has this display name: an attribute
	 * (up to 200) takes an attribute point, a passive skill (up to 10) a passive point. The
	 * skill tree then opens again with the new values. A name that is no skill does nothing.
	 */
	public static void buySkill(Player player, String skillKey) {
		CE_Player ce_player = getPlayer(player);
		if (ce_player == null) return;
		PlayerSkills skills = ce_player.getSkills();
		for (int i = 0; i < SKILLS.length; i++) {
			if (!skillKey.equals("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get(SKILLS[i]))) continue;
			boolean attribute = i < 3;
			try {
				Field field = PlayerSkills.class.getField(SKILLS[i]);
				int value = field.getInt(skills);
				if (value >= (attribute ? 200 : 10)) {
					player.sendMessage(ChatColor.GOLD + LanguageData.get("MaxSkill"));
				} else if ((attribute ? skills.ATTRIBUTE_POINT : skills.PASSIVE_POINT) <= 0) {
					player.sendMessage(ChatColor.RED + LanguageData.get(attribute ? "NoAttributePoint" : "NoSkillPoint"));
				} else {
					field.setInt(skills, value + 1);
					if (attribute) skills.ATTRIBUTE_POINT--;
					else skills.PASSIVE_POINT--;
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
					DataHolder.saveAndOpenUI(player, SkillTree.getSkillTreeUI(player));
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			return;
		}
	}

	/*
	 * Allies
	 */

	/**
	 * True when other is on the player's ally list.
	 */
	public static boolean isAlly(Player player, Player other) {
		PlayerAlly allies = getPlayerAllies(player);
		return allies != null && allies.getUuids().contains(other.getUniqueId().toString());
	}

	/**
	 * The player's ally record, or null when they never had one.
	 */
	public static PlayerAlly getPlayerAllies(Player player) {
		for (PlayerAlly allies : DataHolder.getPlayerAllies()) {
			if (allies.getUUID().equals(player.getUniqueId().toString())) return allies;
		}
		return null;
	}

	/**
	 * Adds the ally to the player's list ("add") or takes them off it ("remove"), then shows the
	 * list. A null ally (no such player online) gets the SpecifyPlayer message.
	 */
	public static void addAlly(Player player, Player ally, String action) {
		if (ally == null) {
			player.sendMessage(ChatColor.RED + LanguageData.get("SpecifyPlayer"));
			return;
		}
		PlayerAlly allies = getPlayerAllies(player);
		if (allies == null) {
			allies = new PlayerAlly(player.getUniqueId().toString(), new ArrayList<>());
			DataHolder.getPlayerAllies().add(allies);
		}
		String uuid = ally.getUniqueId().toString();
		if (action.equalsIgnoreCase("add") && !allies.getUuids().contains(uuid)) allies.getUuids().add(uuid);
		if (action.equalsIgnoreCase("remove")) allies.getUuids().remove(uuid);
		StringUtil.showAllies(allies);
	}

	/*
	 * Items and blocks
	 */

	/**
	 * Puts the item in the player's inventory; what does not fit is dropped at the player's feet.
	 */
	public static void giveItem(Player player, ItemStack item) {
		for (ItemStack left : player.getInventory().addItem(item).values()) {
			player.getWorld().dropItem(player.getLocation(), left);
		}
	}

	/**
	 * Takes one of the item (whatever the amount given) from the first inventory slot holding it.
	 */
	public static void removeItem(Player player, ItemStack item) {
		ItemStack[] contents = player.getInventory().getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			ItemStack stack = contents[slot];
			if (stack == null || !stack.isSimilar(item)) continue;
			if (stack.getAmount() > 1) {
				stack.setAmount(stack.getAmount() - 1);
				player.getInventory().setItem(slot, stack);
			} else {
				player.getInventory().setItem(slot, null);
			}
			return;
		}
	}

	/**
	 * The block right under the player's feet.
	 */
	public static Block getBlockBelow(Player player) {
		return player.getWorld().getBlockAt(player.getLocation().clone().subtract(0, 1, 0));
	}

	/*
	 * Shops
	 */

	/**
	 * Opens the screen of a shop NPC's type. ARMOR opens the armor menu, whose "back" leads to the
	 * main shop menu; DISENCHANT gives the player a screen of their own, kept under their UUID in
	 * DataHolder.getDisenchantInventory() for DisenchantEvent; QUEST starts the quest bound to the
	 * shop (QuestHandler.selectQuest). RACO_SHOP opens the market shared by every player and
	 * RACO_EXCHANGE a screen of the player's own (TradingSystem). DUMMY opens nothing.
	 */
	public static void openShop(Shops type, Player player, SHOP shop) {
		switch (type) {
			case SWORD:
				player.openInventory(GUIDataHolder.sword_shop);
				break;
			case TRIDENT:
				player.openInventory(GUIDataHolder.trident_shop);
				break;
			case BOW:
				player.openInventory(GUIDataHolder.bow_shop);
				break;
			case SHIELD:
				player.openInventory(GUIDataHolder.shield_shop);
				break;
			case ARMOR:
				player.openInventory(GUIDataHolder.main_armor_shop);
				break;
			case ANIMAL_ARMOR:
				player.openInventory(GUIDataHolder.animal_armor_shop);
				break;
			case TOOL:
				player.openInventory(GUIDataHolder.tool_shop);
				break;
			case MAGIC:
				player.openInventory(GUIDataHolder.generic_shop);
				break;
			case DISENCHANT: {
				Inventory inventory = new DisenchantShop().getData();
				DataHolder.getDisenchantInventory().put(player.getUniqueId().toString(), inventory);
				player.openInventory(inventory);
				break;
			}
			case QUEST:
				QuestHandler.selectQuest(player, shop);
				break;
			case RACO_SHOP:
				player.openInventory(TradingSystem.market);
				break;
			case RACO_EXCHANGE:
				TradingSystem.openExchange(player);
				break;
		}
	}

	/**
	 * Takes the shop off the shop list and removes its NPC; returns the message for the player.
	 */
	public static String removeShop(SHOP shop) {
		DataHolder.getShopList().remove(shop);
		if (shop.getLocation() != null && shop.getLocation().getWorld() != null) {
			for (Entity entity : shop.getLocation().getWorld().getNearbyEntities(shop.getLocation(), 10, 4, 10)) {
				if (entity.getCustomName() != null && entity.getCustomName().contains(shop.getName())) entity.remove();
			}
		}
		return StringUtil.fill_append(LanguageData.get("ShopRemoved"), shop.getName());
	}

	/**
	 * Sells the enchantment as a book for the price in XP levels. The caller has already checked
	 * the player's level and stats. The book carries its enchantment both under the CE3_ENCHANT key
	 * (read when enchanting with it) and in its enchantments (read by the anvil).
	 */
	public static void buyEnchant(Player player, CustomEnchantWrapper enchant, int price) {
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
		EnchantingUtility.ApplyEnchantment(book, enchant);
		ItemMeta meta = book.getItemMeta();
		assert meta != null;
		meta.setDisplayName(ChatColor.LIGHT_PURPLE + LanguageData.getEnchantmentName(enchant, true));
		meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE3_ENCHANT"),
				PersistentDataType.STRING, enchant.getKey().getKey());
		book.setItemMeta(meta);
		giveItem(player, book);
		new PlayerAdapter(player).deductLevel(price);
		player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1, 1);
	}

	/**
	 * buyEnchant for the enchantments that come with the purchased plugin: while CEConfiguration.pr
	 * is false nothing is sold and the player is told so.
	 */
	public static void pr_Unl_buyEnchant(Player player, CustomEnchantWrapper enchant, int price) {
		if (!CEConfiguration.pr) {
			player.sendMessage(ChatColor.RED + LanguageData.get("PROMPT_BUY_PLUGIN_1"));
			return;
		}
		buyEnchant(player, enchant, price);
	}

	/**
	 * Sells the enchantment as a book for the price in RACO, taken from the player's balance in
	 * DataHolder.CURRENCY_HOLDER; a balance short of the price buys nothing. The book is the one
	 * buyEnchant gives, at no levels.
	 */
	public static void buyEnchantCurrency(PlayerAdapter player, CustomEnchantWrapper enchant, int price) {
		if (player.getBalance() < price) return;
		player.addBalance(-price);
		buyEnchant(player.getPlayer(), enchant, 0);
	}

	/**
	 * buyEnchantCurrency for the enchantments that come with the purchased plugin: while
	 * CEConfiguration.pr is false nothing is sold and the player is told so.
	 */
	public static void pr_Unl_buyEnchantCurrency(PlayerAdapter player, CustomEnchantWrapper enchant, int price) {
		if (!CEConfiguration.pr) {
			player.sendMessage(ChatColor.RED + LanguageData.get("PROMPT_BUY_PLUGIN_1"));
			return;
		}
		buyEnchantCurrency(player, enchant, price);
	}

}
