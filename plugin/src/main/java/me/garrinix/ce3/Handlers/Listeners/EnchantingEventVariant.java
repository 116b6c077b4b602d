/*
 * Runs a two-step enchanting flow keyed by Player. A right-click with an enchanted book records
 * the book's first enchantment and the book stack itself. A later right-click with a non-book
 * item, while the off hand is empty, tries to apply that enchantment. Applying checks the enchant
 * limit, the one-active-skill rule, item eligibility and max level, then adds or levels the
 * enchantment, rewrites its lore line and removes the book on success. A delayed task ends an
 * unused session, while the click and drop handlers keep the pending book from being moved or
 * dropped. The two interact handlers split events by book versus non-book, so a single event is
 * never acted on by both.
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
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds one pending enchant per player: right-clicking an enchanted book opens a session, and
 * right-clicking another item applies it. Every path that ends a session clears both maps
 * together.
 */
// A second version of EnchantingEvent, kept beside it; nothing registers or calls it.
public class EnchantingEventVariant implements Listener {

    /**
     * Holds the pending enchantment per player. A player is in a session exactly when a key exists
     * here.
     */
    private final Map<Player,CustomEnchantWrapper> enchanting_session = new HashMap<>();
    /**
     * Holds the book stack that started each session. It is compared with equals to lock that book
     * and to time out only that session.
     */
    private final Map<Player,ItemStack> enchanting_book = new HashMap<>();

    @EventHandler
    private void onRightClickBook(PlayerInteractEvent event)
    {
        // Every action except a left-click passes, including physical actions, as long as an item
        // is held.
        if(event.getAction().equals(Action.LEFT_CLICK_BLOCK) || event.getAction().equals(Action.LEFT_CLICK_AIR))
            return;

        if(event.getItem() == null)
            return;

        if(!event.getItem().getType().equals(Material.ENCHANTED_BOOK))
            return;

        if(event.getItem().getItemMeta() == null)
            return;

        // A player already in a session is ignored, so the first pending book cannot be replaced.
        if(!isRegistered(event.getPlayer())) {
            ItemStack book = event.getItem();

            ItemMeta meta = book.getItemMeta();

            assert meta != null;
            // Only enchantments in the book's own meta are read, and a book with none is ignored.
            if(meta.getEnchants().keySet().toArray().length ==  0)
                return;

            // Only the first key in the map's iteration order is taken, and it must be a
            // CustomEnchantWrapper for the cast to succeed.
            CustomEnchantWrapper enchantment = (CustomEnchantWrapper) meta.getEnchants().keySet().toArray()[0];
            enchanting_session.put(event.getPlayer(),enchantment);
            enchanting_book.put(event.getPlayer(), book);

            event.getPlayer().sendMessage(ChatColor.GREEN + LanguageData.get("AboutEnchant"));

            // After 300 ticks, which is 15 seconds at 20 ticks per second, the session is dropped
            // only if an equal book is still pending. A session that ended and restarted with a
            // different book is left alone.
            new BukkitRunnable() {
                final Player player = event.getPlayer();
                final ItemStack itemStack = book;

                @Override
                public void run() {
                    if (enchanting_session.containsKey(player)) {
                        // get cannot return null here, because both maps gain and lose keys
                        // together.
                        if (enchanting_book.get(player).equals(itemStack)) {
                            enchanting_book.remove(player);
                            enchanting_session.remove(player);
                            player.sendMessage(ChatColor.RED + LanguageData.get("EnchantTimeout"));
                        }
                    }
                }
            }.runTaskLater(PluginCore.getPlugin(PluginCore.class),300);
        }
    }

    @EventHandler
    private void onRightClickItem(PlayerInteractEvent event)
    {
        if(event.getAction().equals(Action.LEFT_CLICK_BLOCK) || event.getAction().equals(Action.LEFT_CLICK_AIR))
            return;

        if(event.getItem() == null)
            return;

        if(event.getItem().getType().equals(Material.ENCHANTED_BOOK))
            return;

        if(event.getItem().getItemMeta() == null)
            return;

        // Applying needs an empty off hand; otherwise the session stays pending.
        if(!event.getPlayer().getInventory().getItemInOffHand().getType().isAir())
            return;

        if(isRegistered(event.getPlayer()))
        {
            boolean success = false;
            ItemStack item_to_enchant = event.getItem();
            ItemMeta meta = item_to_enchant.getItemMeta();

            assert meta != null;
            // Existing enchantments count toward the limit. With a limit of 3 and three already
            // present, even leveling one of them is refused, and the session ends.
            if(ItemUtility.getEnchantments(item_to_enchant).size() >= CEConfiguration.EnchantLimit) {
                event.getPlayer().sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("EnchantLimit"),CEConfiguration.EnchantLimit + ""));
                enchanting_book.remove(event.getPlayer());
                enchanting_session.remove(event.getPlayer());
                return;
            }

            /*
                ONLY ONE ACTIVE SKILL PER ITEM
             */

            if(CEConfiguration.AllowOneActiveSkill)
            {
                // Only swords, bows and wands are restricted, and Auto Repair is exempt.
                if(ItemUtility.eligible(ItemClass.SWORD,item_to_enchant) || ItemUtility.eligible(ItemClass.BOW,item_to_enchant) || ItemUtility.eligible(ItemClass.WAND,item_to_enchant))
                {
                    if(enchanting_session.get(event.getPlayer()) != CustomEnchantment.AUTO_REPAIR)
                    {
                        int number_of_custom_enchants = 0;

                        // Counts each custom enchantment on the item, by reference, other than the
                        // pending one. The break stops the inner loop after a match. Any count of
                        // one or more refuses the book, so leveling the same enchantment passes,
                        // but adding a second custom one fails.
                        for(Enchantment custom_enchant : CustomEnchantment.ENCHANTMENTS_LIST)
                        {
                            for(Enchantment item_enchant : ItemUtility.getEnchantments(item_to_enchant).keySet())
                            {
                                if(custom_enchant == item_enchant && enchanting_session.get(event.getPlayer()) != custom_enchant)
                                {
                                    number_of_custom_enchants = number_of_custom_enchants + 1;
                                    break;
                                }
                            }
                        }

                        if(number_of_custom_enchants >= 1)
                        {
                            event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("ONLY_ONE_ENCHANT"));
                            enchanting_book.remove(event.getPlayer());
                            enchanting_session.remove(event.getPlayer());
                            return;
                        }
                    }
                }
            }

            /*
                APPLYING OR LEVELING UP AN ENCHANT
             */

            if(ItemUtility.eligible(enchanting_session.get(event.getPlayer()).getItemClass(),item_to_enchant))
            {
                if(meta.hasEnchant(enchanting_session.get(event.getPlayer())))
                {
                    // An item at level 2 goes to 3, and this is applied only if 3 does not exceed
                    // getMaxLevel.
                    int level = meta.getEnchantLevel(enchanting_session.get(event.getPlayer())) + 1;

                    // Soul Eater cannot be leveled: a second Soul Eater book on an item that
                    // already has it is refused, and the session ends.
                    if(enchanting_session.get(event.getPlayer()).equals(CustomEnchantment.SOUL_EATER) && level > 1)
                    {
                        event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("EnchantIncompatible"));
                        enchanting_book.remove(event.getPlayer());
                        enchanting_session.remove(event.getPlayer());
                        return;
                    }

                    if(level <= (enchanting_session.get(event.getPlayer())).getMaxLevel())
                    {
                        // The level is written to both the meta and the stack. Since
                        // setItemMeta(meta) runs below, the meta's copy is what the stack ends
                        // with.
                        meta.addEnchant(enchanting_session.get(event.getPlayer()),level,false);
                        item_to_enchant.addUnsafeEnchantment(enchanting_session.get(event.getPlayer()),level);

                        event.getPlayer().sendMessage(ChatColor.YELLOW + StringUtil.fill_append(LanguageData.get("EnchantComplete"),enchanting_session.get(event.getPlayer()).getName(),item_to_enchant.getType().name()));
                        success = true;

                        List<String> lore = meta.getLore();
                        List<String> lore_clone = new ArrayList<>();
                        // Every lore line that contains the enchantment's name is replaced by the
                        // new level line, so "Name I" becomes "Name II". Lines without that name
                        // are kept in order.
                        String level_line = ChatColor.GRAY + LanguageData.getEnchantmentName(enchanting_session.get(event.getPlayer()),true) + " " + StringUtil.roman(level,true);
                        if(lore != null) {
                            for (String string : lore) {
                                if (string.contains(LanguageData.getEnchantmentName(enchanting_session.get(event.getPlayer()),true))) {
                                    lore_clone.add(level_line);
                                }
                                else
                                    lore_clone.add(string);
                            }
                        }
                        // With no such line (or no lore) the new level gets a line of its own.
                        if(!lore_clone.contains(level_line))
                            lore_clone.add(level_line);
                        meta.setLore(lore_clone);

                    }
                    else
                    {
                        // At max level only a message is sent. success stays false and the book is
                        // kept, but the session still ends below and the event is cancelled.
                        event.getPlayer().sendMessage(ChatColor.GOLD + LanguageData.get("EnchantMax"));
                    }

                }
                else
                {
                    int level = 1;
                    String add_str = " ";

                    // For a new Soul Eater, the lore shows level 0 followed by a soul count of 0,
                    // while the enchantment itself is stored at level 1. Other enchantments show
                    // level 1 followed by a space.
                    if(enchanting_session.get(event.getPlayer()).getName().equals(CustomEnchantment.SOUL_EATER.getName()))
                    {
                        level = 0;
                        add_str = ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("Souls"),"0");
                    }

                    event.getPlayer().sendMessage(ChatColor.YELLOW + StringUtil.fill_append(LanguageData.get("EnchantComplete"),enchanting_session.get(event.getPlayer()).getName(),item_to_enchant.getType().name()));
                    meta.addEnchant(enchanting_session.get(event.getPlayer()),1,false);
                    item_to_enchant.addUnsafeEnchantment(enchanting_session.get(event.getPlayer()),1);

                    List<String> lore = meta.getLore();
                    if(lore == null)
                        lore = new ArrayList<>();
                    lore.add(ChatColor.GRAY + LanguageData.getEnchantmentName(enchanting_session.get(event.getPlayer()),true) + " " + StringUtil.roman(level,true) + add_str);
                    meta.setLore(lore);

                    success = true;
                }
                // Writing the meta back is needed; without it the lore changes never reach the
                // stack.
                item_to_enchant.setItemMeta(meta);

                if(success)
                {
                    // The pending book is taken from the inventory only when an enchantment was
                    // actually added or leveled.
                    CE_Utility.removeItem(event.getPlayer(),enchanting_book.get(event.getPlayer()));
                    ParticleHandler.enchantEffect(event.getPlayer());
                }

                // On every eligible path the session ends here, whether or not anything changed.
                enchanting_book.remove(event.getPlayer());
                enchanting_session.remove(event.getPlayer());

            }
            else // ITEM NOT COMPATIBLE WITH THE ENCHANT
            {
                enchanting_book.remove(event.getPlayer());
                enchanting_session.remove(event.getPlayer());
                event.getPlayer().sendMessage(ChatColor.RED + LanguageData.get("EnchantIncompatible"));
            }

            // Every outcome that reaches this point cancels the interaction, so the held item's
            // normal right-click use does not happen.
            event.setCancelled(true);
        }
    }

    private boolean isRegistered(Player player)
    {
        // Session membership is decided by enchanting_session alone.
        return enchanting_session.containsKey(player);
    }

    @EventHandler
    private void clickOnEnchantItem(InventoryClickEvent event)
    {
        if(event.getCurrentItem() != null) {
            // getWhoClicked is cast straight to Player.
            Player player = (Player) event.getWhoClicked();

            // Creative players skip the lock. For everyone else, clicking a stack equal to the
            // pending book is cancelled, so the book stays where CE_Utility.removeItem can later
            // find it.
            if (player.getGameMode().equals(GameMode.CREATIVE))
                return;
            if (enchanting_book.containsKey(player) && event.getCurrentItem().equals(enchanting_book.get(player)))
                event.setCancelled(true);
        }
    }

    @EventHandler
    private void dropOnEnchantItem(PlayerDropItemEvent event)
    {
        Player player = event.getPlayer();
        // Dropping a stack equal to the pending book is cancelled for as long as the session
        // lasts.
        if(enchanting_book.containsKey(player))
            if(enchanting_book.get(player).equals(event.getItemDrop().getItemStack()))
                event.setCancelled(true);
    }

}
