/*
 * Runs the disenchant window a player has open, found by matching the event inventory against the
 * per-player inventory DataHolder keeps under the player's UUID. The item to strip goes in slot
 * 13, and clicking slot 14 fills up to fourteen book slots with one enchanted book per
 * enchantment. Each book is gray with the namespaced key for vanilla enchantments, or green with
 * the localized name for custom ones. Clicking a book reads the enchantment back from that display
 * name, charges the configured level cost, removes the enchantment and its lore line, then
 * rebuilds the book list. Drags are limited to slot 13, and closing the window hands the slot 13
 * item back.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Handlers.Listeners.EnchantingEvent;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DisenchantEvent implements Listener {


    @EventHandler
    private void onDisenchantEvent(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        PlayerAdapter player = new PlayerAdapter((Player) event.getWhoClicked());
        // Events from other inventories or from non-player viewers are ignored.
        if (!event.getInventory().equals(DataHolder.getDisenchantInventory().get(player.getUUID()))) return;
        // Shift-clicks are cancelled anywhere, so nothing is moved into a locked GUI slot.
        if (event.getClick().isShiftClick()) {
            event.setCancelled(true);
        }
        // Other clicks with a raw slot above 53 are left alone, so the player can still use their
        // own inventory.
        if (event.getRawSlot() > 53) return;

        // Every window slot except 13 is locked, so books and buttons cannot be taken. Slot 13
        // clicks pass through so the item can be placed or removed.
        if (event.getRawSlot() <= 53 && event.getRawSlot() != 13) {
            event.setCancelled(true);
        }
        // Fourteen book slots in two rows of seven: raw slots 28 to 34 and 37 to 43.
        final int[] slots = {28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};
        if (event.getRawSlot() == 14) {
            if (event.getInventory().getItem(13) != null) {
                ItemStack item = event.getInventory().getItem(13);
                assert item != null;
                Map<Enchantment, Integer> enchants = item.getEnchantments();
                int slot = 0;
                ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                ItemMeta book_meta = book.getItemMeta();
                assert book_meta != null;
                // One book stack and meta are reused, and each pass sets the name for the current
                // enchantment before placing it. Enchantments past the fourteenth get no book.
                for (Enchantment key : enchants.keySet()) {
                    // The default name is the full namespaced key, such as minecraft:sharpness,
                    // which the removal step later splits on the colon.
                    String name = key.getKey().toString();

                    CustomEnchantWrapper custom_enchant = null;

                    for (var enchant : CustomEnchantment.ENCHANTMENTS_LIST) {
                        // Custom enchantments are matched on the key part alone, ignoring the
                        // namespace.
                        if (key.getKey().getKey().equals(enchant.getKey().getKey())) {
                            name = enchant.getName();
                            custom_enchant = enchant;
                            break;
                        }
                    }

                    book_meta.setDisplayName(ChatColor.GRAY + name);
                    if (custom_enchant != null) {
                        book_meta.setDisplayName(ChatColor.GREEN + LanguageData.getEnchantmentName(custom_enchant, true));
                    }

                    book_meta.setLore(List.of(ChatColor.WHITE + LanguageData.get("RemoveEnchant")));
                    book.setItemMeta(book_meta);
                    if(slot < slots.length) {
                        event.getInventory().setItem(slots[slot++], book);
                    }
                }

            } else {
                // With an empty item slot, the list is cleared instead.
                for (int slot : slots) {
                    event.getInventory().setItem(slot, new ItemStack(Material.AIR));
                }

            }
        }

        if (event.getRawSlot() == 13) {
            // A click on slot 13 while it holds an item, such as taking it out, clears the list so
            // no books remain for an item that has left.
            if (event.getInventory().getItem(13) != null) {
                for (int slot : slots) {
                    event.getInventory().setItem(slot, new ItemStack(Material.AIR));
                }

            }
        }

        // Reached on every GUI click; only an enchanted book in the clicked slot continues to
        // removal. A click outside the window has a negative raw slot and no item.
        if (event.getRawSlot() < 0) return;
        ItemStack item = event.getInventory().getItem(event.getRawSlot());

        if (item == null) return;
        if (!item.getType().equals(Material.ENCHANTED_BOOK)) return;
        assert item.getItemMeta() != null;
        String name = item.getItemMeta().getDisplayName();
        Enchantment enchantment = null;
        try {
            // For a gray name, splitting on §7, the gray color code, leaves the namespaced key.
            // The part after the colon is then looked up in the minecraft namespace. A green name
            // has no §7, so indexing throws before name is reassigned, the exception is swallowed,
            // and name keeps the full display name for the custom lookup below.
            name =  name.split("§7")[1];
            if(Enchantment.getByKey(new NamespacedKey("minecraft",name.split(":")[1])) != null) {
                enchantment = Enchantment.getByKey(new NamespacedKey("minecraft",name.split(":")[1]));
            }

        } catch (Exception ignored) {}
        if(enchantment == null) {
            for (CustomEnchantWrapper enc : CustomEnchantment.ENCHANTMENTS_LIST) {
                // A custom enchantment matches when the whole display name equals green plus its
                // localized name, exactly as the book was built.
                if ((ChatColor.GREEN + LanguageData.getEnchantmentName(enc, true)).equals(name)) {
                    enchantment = enc;
                    break;
                }
            }
        }
        // A book that matches nothing ends the click at no cost.
        if(enchantment == null) return;

        // Levels are checked before the item slot, so a player with too few levels gets the
        // message even when slot 13 is empty.
        if (player.getLevel() >= CEConfiguration.RemoveEnchantmentCost) {
            if (event.getInventory().getItem(13) == null)
                return;
            ItemStack TO_DISENCHANT = event.getInventory().getItem(13);
            assert TO_DISENCHANT != null;
            ItemMeta META = TO_DISENCHANT.getItemMeta();
            assert META != null;
            // Both the enchantment and its lore line are removed from the meta before it is
            // written back to the item.
            META.removeEnchant(enchantment);
            EnchantingEvent.removeLore(META, enchantment);
            TO_DISENCHANT.setItemMeta(META);

            player.getPlayer().playSound(player.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.0f);
            player.deductLevel(CEConfiguration.RemoveEnchantmentCost);
            if (enchantment instanceof CustomEnchantWrapper) {
                player.sendMessage(ChatColor.YELLOW + LanguageData.get("RemoveEnchant") + " -> " + LanguageData.getEnchantmentName((CustomEnchantWrapper) enchantment, true));
            } else {
                player.sendMessage(ChatColor.YELLOW + LanguageData.get("RemoveEnchant") + " -> " + enchantment.getKey().getKey());
            }
            // The list is cleared and rebuilt from the item's remaining enchantments, so the
            // removed book disappears and later books shift forward.
            for (int slot : slots) {
                event.getInventory().setItem(slot, new ItemStack(Material.AIR));
            }

            item = event.getInventory().getItem(13);
            assert item != null;
            Map<Enchantment, Integer> enchants = item.getEnchantments();
            int slot = 0;
            ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
            ItemMeta book_meta = book.getItemMeta();
            assert book_meta != null;
            for (Enchantment key : enchants.keySet()) {
                name = key.getKey().toString();

                CustomEnchantWrapper custom_enchant = null;

                for (var enchant : CustomEnchantment.ENCHANTMENTS_LIST) {
                    if (key.getKey().getKey().equals(enchant.getKey().getKey())) {
                        name = enchant.getName();
                        custom_enchant = enchant;
                        break;
                    }
                }

                book_meta.setDisplayName(ChatColor.GRAY + name);
                if (custom_enchant != null) {
                    book_meta.setDisplayName(ChatColor.GREEN + LanguageData.getEnchantmentName(custom_enchant, true));
                }

                book_meta.setLore(List.of(ChatColor.WHITE + LanguageData.get("RemoveEnchant")));
                book.setItemMeta(book_meta);
                if(slot < slots.length) {
                    event.getInventory().setItem(slots[slot++], book);
                }
            }

        } else {
            player.sendMessage( ChatColor.RED + LanguageData.get("NoLevelOnDisenchant"));
        }


    }

    @EventHandler
    private void onDisenchantEventDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        PlayerAdapter player = new PlayerAdapter((Player) event.getWhoClicked());
        if (!event.getInventory().equals(DataHolder.getDisenchantInventory().get(player.getUUID()))) return;

        // A drag is cancelled unless one of its raw slots is 13, the item slot.
        if (!event.getRawSlots().contains(13)) event.setCancelled(true);

    }

    @EventHandler
    private void onDisenchantEventCLOSE(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;
        PlayerAdapter player = new PlayerAdapter((Player) event.getPlayer());
        if (!event.getInventory().equals(DataHolder.getDisenchantInventory().get(player.getUUID()))) return;


        // Only slot 13 holds an item the player put in; the other slots hold generated books, so
        // only slot 13 is returned.
        if (DataHolder.getDisenchantInventory().get(player.getUUID()).getItem(13) != null) {
            CE_Utility.giveItem(player.getPlayer(), DataHolder.getDisenchantInventory().get(player.getUUID()).getItem(13));
        }

    }


}
