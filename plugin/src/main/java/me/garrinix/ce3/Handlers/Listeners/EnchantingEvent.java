/*
 * Runs a two-step enchanting flow: right-clicking a custom enchanted book opens a per-player
 * session, and right-clicking another item then applies that book's enchantment, updates the
 * item's lore and takes the book away. The session lives in two maps, the pending enchantment
 * keyed by Player and a copy of the book keyed by the player's UUID string, and each path that
 * ends a session clears both. While a book is stored, the other handlers block dropping items,
 * clicking that book outside creative mode and opening non-player inventories. A delayed task ends
 * an unused session, and static helpers rewrite lore lines for one enchantment.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.ItemClass;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.EnchantingUtility;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class EnchantingEvent implements Listener {
	/**
	 * Pending enchantment per player; a key here is what isRegistered tests, so its presence means
	 * a session is open.
	 */
	private final Map<Player, CustomEnchantWrapper> enchanting_session = new HashMap<>();
	/**
	 * Copy of the book that opened the session; onRightClickItem needs this entry, clicks are
	 * matched against it, and it is what gets taken from the inventory on success.
	 */
	private final Map<String, ItemStack> enchanting_book = new HashMap<>();

	@EventHandler
	private void onRightClickBook(PlayerInteractEvent event) {
		// Left clicks are ignored; right clicks and any other action go on.
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK) || event.getAction().equals(Action.LEFT_CLICK_AIR)) {
			return;
		}
		if (event.getItem() == null) {
			return;
		}
		if (!event.getItem().getType().equals(Material.ENCHANTED_BOOK)) {
			return;
		}
		if (event.getItem().getItemMeta() == null) {
			return;
		}
		// A second book click while a session is open does nothing, so the first session runs
		// until it is used or times out.
		if (!this.isRegistered(event.getPlayer())) {
			// A copy of its own, so the timeout below ends only this session and not a later
			// one with an equal book.
			ItemStack book = event.getItem().clone();
			ItemMeta meta = book.getItemMeta();
			assert meta != null;
			String EnchantmentName = meta.getPersistentDataContainer().get(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE3_ENCHANT"), PersistentDataType.STRING);
			CustomEnchantWrapper enchantment = CustomEnchantment.GetEnchantment(EnchantmentName);
			// With no matching enchantment the book is ignored and no session or timer starts.
			if (enchantment == null) return;
			this.enchanting_session.put(event.getPlayer(), enchantment);
			this.enchanting_book.put(event.getPlayer().getUniqueId().toString(), book);
			// The session starts here; the task below runs 300 ticks later, which is 15 seconds at
			// the normal 20 ticks per second.
			event.getPlayer().sendMessage(ChatColor.GREEN + LanguageData.get("AboutEnchant"));
			// cancel the session if the book was not used in time
			new BukkitRunnable() {
				final Player player = event.getPlayer();
				final ItemStack itemStack = book;

				@Override
				public void run() {
						// If the session already ended by use or refusal, containsKey is false and
						// no timeout message is sent.
						if (enchanting_session.containsKey(player) &&
								enchanting_book.get(player.getUniqueId().toString()) == itemStack) {
							enchanting_book.remove(player.getUniqueId().toString());
							enchanting_session.remove(player);
							player.sendMessage(ChatColor.RED + LanguageData.get("EnchantTimeout"));
						}
				}
			}.runTaskLater(PluginCore.getPlugin(PluginCore.class), 300);
		}
	}

	@EventHandler
	private void onRightClickItem(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK) || event.getAction().equals(Action.LEFT_CLICK_AIR)) {
			return;
		}
		if (event.getItem() == null) {
			return;
		}
		// Books belong to onRightClickBook; both handlers get the same event, so skipping books
		// here keeps a book click from counting as the target item.
		if (event.getItem().getType().equals(Material.ENCHANTED_BOOK)) {
			return;
		}
		if (event.getItem().getItemMeta() == null) {
			return;
		}
		// Without a stored book no session exists, so the click passes through uncancelled.
		if (!this.enchanting_book.containsKey(event.getPlayer().getUniqueId().toString())) {
			return;
		}
		// The session stays open here, so the player can empty the off hand and click again.
		if (!event.getPlayer().getInventory().getItemInOffHand().getType().isAir()) {
			event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("WARNING") + " " + ChatColor.DARK_GREEN + LanguageData.get("ENCHANTING_2"));
			return;
		}
		if (this.isRegistered(event.getPlayer())) {
			boolean success = false;
			ItemStack item_to_enchant = event.getItem();
			// limit total enchantments for items
			if(EnchantingUtility.GetEnchantments(item_to_enchant).size() >= CEConfiguration.EnchantLimit) {
				event.getPlayer().sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("EnchantLimit"), "" + CEConfiguration.EnchantLimit));
				this.enchanting_book.remove(event.getPlayer().getUniqueId().toString());
				this.enchanting_session.remove(event.getPlayer());
				return;
			}
			if(CEConfiguration.AllowOneActiveSkill) {
				if(ItemUtility.eligible(ItemClass.SWORD, item_to_enchant) || ItemUtility.eligible(ItemClass.BOW, item_to_enchant) || ItemUtility.eligible(ItemClass.WAND, item_to_enchant)) {
					// AUTO_REPAIR is exempt from the one-enchantment rule on swords, bows and
					// wands.
					if (this.enchanting_session.get(event.getPlayer()) != CustomEnchantment.AUTO_REPAIR) {
						// only one enchantment per item, unless it is the same one
						int totalNumberOfEnchantments = EnchantingUtility.GetTotalEnchantments(item_to_enchant);
						CustomEnchantWrapper toApplyEnchant = this.enchanting_session.get(event.getPlayer());
						boolean targetHasSameEnchantment = EnchantingUtility.HasEnchantment(item_to_enchant, toApplyEnchant);
						if(totalNumberOfEnchantments >= 1 && !targetHasSameEnchantment) {
							event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("ONLY_ONE_ENCHANT"));
							this.enchanting_book.remove(event.getPlayer().getUniqueId().toString());
							this.enchanting_session.remove(event.getPlayer());
							return;
						}
					}
				}
			}
			// Eligibility is decided by the session enchantment's item class; an ineligible item
			// ends the session with the book kept.
			if (ItemUtility.eligible(this.enchanting_session.get(event.getPlayer()).getItemClass(), item_to_enchant)) {
				if (EnchantingUtility.GetEnchantments(item_to_enchant).containsKey(this.enchanting_session.get(event.getPlayer()))) {
					// Next level is the current one plus 1: an item at level 2 of an enchantment
					// with max 3 reaches 3; one already at 3 gets 4 and is refused with
					// EnchantMax.
					int level = EnchantingUtility.GetEnchantmentLevel(item_to_enchant, this.enchanting_session.get(event.getPlayer())) + 1;
					// SOUL_EATER refuses any result above level 1, ending the session with the
					// book kept and the event not cancelled.
					if (this.enchanting_session.get(event.getPlayer()).equals(CustomEnchantment.SOUL_EATER) && level > 1) {
						event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("EnchantIncompatible"));
						this.enchanting_book.remove(event.getPlayer().getUniqueId().toString());
						this.enchanting_session.remove(event.getPlayer());
						return;
					}
					if (level <= this.enchanting_session.get(event.getPlayer()).getMaxLevel()) {
						EnchantingUtility.ApplyEnchantment(item_to_enchant, this.enchanting_session.get(event.getPlayer()));
						event.getPlayer().sendMessage(ChatColor.YELLOW + StringUtil.fill_append(LanguageData.get("EnchantComplete"), this.enchanting_session.get(event.getPlayer()).getName(), item_to_enchant.getType().name()));
						success = true;
						ItemMeta meta = item_to_enchant.getItemMeta();
						assert meta != null;
						List<String> lore = meta.getLore();
						List<String> lore_clone = new ArrayList<>();
						// Lines that contain the localized enchant name are replaced with the new
						// numeral and the rest are copied. With no lore at all, an empty list is written.
						if (lore != null) {
							for (String string : lore) {
								// Matching is by substring, so any lore line containing the
								// localized name is replaced, not only the enchantment's own line.
								if (string.contains(LanguageData.getEnchantmentName(this.enchanting_session.get(event.getPlayer()), true))) {
									lore_clone.add(ChatColor.GRAY + LanguageData.getEnchantmentName(this.enchanting_session.get(event.getPlayer()), true) + " " + StringUtil.roman(level, true));
								} else {
									lore_clone.add(string);
								}
							}
						}
						meta.setLore(lore_clone);
						item_to_enchant.setItemMeta(meta);
					} else {
						// No success is set, so the book stays, but the session still ends below.
						event.getPlayer().sendMessage(ChatColor.GOLD + LanguageData.get("EnchantMax"));
					}
				} else {
					// A new enchantment starts at level 1; SOUL_EATER, matched here by name rather
					// than by equals, is shown at level 0 followed by a souls count of 0.
					int level = 1;
					String add_str = " ";
					if (this.enchanting_session.get(event.getPlayer()).getName().equals(CustomEnchantment.SOUL_EATER.getName())) {
						level = 0;
						add_str = ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("Souls"), "0");
					}
					event.getPlayer().sendMessage(ChatColor.YELLOW + StringUtil.fill_append(LanguageData.get("EnchantComplete"), this.enchanting_session.get(event.getPlayer()).getName(), item_to_enchant.getType().name()));
					EnchantingUtility.ApplyEnchantment(item_to_enchant, this.enchanting_session.get(event.getPlayer()));
					ItemMeta meta = item_to_enchant.getItemMeta();
					assert meta != null;
					List<String> lore = meta.getLore();
					if (lore == null) {
						lore = new ArrayList<>();
					}
					// The new line goes after the existing lore: gray name, a space, the numeral,
					// then add_str, which is a single space for anything but SOUL_EATER.
					lore.add(ChatColor.GRAY + LanguageData.getEnchantmentName(this.enchanting_session.get(event.getPlayer()), true) + " " + StringUtil.roman(level, true) + add_str);
					meta.setLore(lore);
					success = true;
					item_to_enchant.setItemMeta(meta);
				}
				// success is set only when the enchantment was applied, so the stored book copy is
				// removed and the particle effect played only then.
				if (success) {
					CE_Utility.removeItem(event.getPlayer(), this.enchanting_book.get(event.getPlayer().getUniqueId().toString()));
					ParticleHandler.enchantEffect(event.getPlayer());
				}
				// Any attempt on an eligible item ends the session, whether it was applied or the
				// level was already at max.
				this.enchanting_book.remove(event.getPlayer().getUniqueId().toString());
				this.enchanting_session.remove(event.getPlayer());
			} else {
				this.enchanting_book.remove(event.getPlayer().getUniqueId().toString());
				this.enchanting_session.remove(event.getPlayer());
				event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("EnchantIncompatible"));
			}
			// Only outcomes that reach this point cancel the click; the limit, one-enchantment and
			// SOUL_EATER refusals return earlier and leave the event uncancelled.
			event.setCancelled(true);
		}
	}

	/**
	 * Sessions are keyed by the Player object, while the book map uses the UUID string.
	 */
	private boolean isRegistered(Player player) {
		return this.enchanting_session.containsKey(player);
	}

	@EventHandler
	private void clickOnEnchantItem(InventoryClickEvent event) {
		if (event.getCurrentItem() != null) {
			Player player = (Player) event.getWhoClicked();
			// Creative players are not blocked from moving the book.
			if (player.getGameMode().equals(GameMode.CREATIVE)) {
				return;
			}
			// ItemStack.equals compares type, meta and amount with the stored copy, so any equal
			// stack in any slot is locked, not only the clicked book.
			if (this.enchanting_book.containsKey(player.getUniqueId().toString()) && event.getCurrentItem().equals(this.enchanting_book.get(player.getUniqueId().toString()))) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	private void dropOnEnchantItem(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
		// Every drop is blocked while a book is stored, not only dropping the book.
		if (this.enchanting_book.containsKey(player.getUniqueId().toString())) {
			player.sendMessage(ChatColor.RED + LanguageData.get("WARNING") + " " + ChatColor.DARK_GREEN + LanguageData.get("ENCHANTING_1"));
			event.setCancelled(true);
		}
	}

	@EventHandler
	private void clickedOnEnchantItem(InventoryOpenEvent event) {
		Player player = (Player) event.getPlayer();
		// Opening any inventory other than the player's own is refused during a session.
		if (!event.getInventory().getType().equals(InventoryType.PLAYER)) {
			if (this.enchanting_book.containsKey(player.getUniqueId().toString())) {
				player.sendMessage(ChatColor.RED + LanguageData.get("WARNING") + " " + ChatColor.DARK_GREEN + LanguageData.get("ENCHANTING_1"));
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Drops each lore line that contains the enchantment's localized name; a null enchantment
	 * leaves the meta untouched, and missing lore is written back as an empty list.
	 */
	public static void removeLore(ItemMeta meta, CustomEnchantWrapper enchantment) {
		if (enchantment != null) {
			List<String> lore = meta.getLore();
			if (lore == null) {
				lore = new ArrayList<>();
			}
			List<String> clone = new ArrayList<>();
			for (String line : lore) {
				if (line.contains(LanguageData.getEnchantmentName(enchantment, true))) {
					continue;
				}
				clone.add(line);
			}
			meta.setLore(clone);
		}
	}

	/**
	 * Removes the enchantment's existing lines and appends one fresh line, so lore [A, name line,
	 * B] becomes [A, B, new line]; returns the same meta it was given.
	 */
	public static ItemMeta addLore(ItemMeta meta, CustomEnchantWrapper enchantment, int level) {
		if (enchantment != null) {
			List<String> lore = meta.getLore();
			if (lore == null) {
				lore = new ArrayList<>();
			}
			String LORE = ChatColor.GRAY + LanguageData.getEnchantmentName(enchantment, true) + " " + StringUtil.roman(level, true);
			List<String> clone = new ArrayList<>();
			for (String line : lore) {
				if (line.contains(LanguageData.getEnchantmentName(enchantment, true))) {
					continue;
				}
				clone.add(line);
			}
			clone.add(LORE);
			meta.setLore(clone);
		}
		return meta;
	}

	/**
	 * Bukkit Enchantment overload: enchantments that are not a CustomEnchantWrapper leave the meta
	 * unchanged; otherwise lines are stripped as in the other removeLore.
	 */
	public static ItemMeta removeLore(ItemMeta meta, Enchantment enchantment)
	{
		if(enchantment instanceof CustomEnchantWrapper) {
			List<String> lore = meta.getLore();
			if(lore == null)
				lore = new ArrayList<>();

			List<String> clone = new ArrayList<>();

			for(String line : lore) {
				if (line.contains(LanguageData.getEnchantmentName((CustomEnchantWrapper) enchantment,true)))
					continue;

				clone.add(line);
			}

			meta.setLore(clone);
		}
		return meta;

	}

	/**
	 * Delegates to the custom overload only for CustomEnchantWrapper, otherwise returns the meta
	 * unchanged.
	 */
	public static ItemMeta addLore(ItemMeta meta, Enchantment enchantment, int level)
	{
		if(enchantment instanceof CustomEnchantWrapper)
			return addLore(meta, (CustomEnchantWrapper) enchantment, level);
		return meta;
	}

}
