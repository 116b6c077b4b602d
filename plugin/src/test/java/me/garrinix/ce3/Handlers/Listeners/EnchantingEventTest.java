/*
 * Tests the enchanting flow driven by right-clicks. A right-click on a bought custom book opens a
 * session, and a right-click on an item then applies that book's enchantment. Every step goes
 * through rightClick, which first sets the held slot, then fires a PlayerInteractEvent and returns
 * only the messages that click produced. The tests check applied levels and lore, and that each
 * refusal keeps the book and ends the session. They also check the off-hand, drop and inventory
 * warnings, the timeout, and that a plain enchanted book opens nothing.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.List;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.EnchantingUtility;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnchantingEventTest extends PluginTestBase {

    @Test
    void bookThenItemAppliesAndRaisesTheEnchantment() {
        StandinPlayer p = join("Enchanter", false);
        ItemStack sword = put(p, 7, Material.DIAMOND_SWORD);

        // book buys a Life Steal book and returns its slot; right-clicking that slot opens the
        // session, which answers with the prompt.
        assertEquals(List.of("Now right-click the item to enchant within 15 seconds."), rightClick(p, book(p, CustomEnchantment.LIFE_STEAL)));
        assertEquals(List.of("Life Steal was applied to DIAMOND_SWORD."), rightClick(p, 7));
        assertEquals(1, sword.getItemMeta().getEnchants().get(CustomEnchantment.LIFE_STEAL));
        assertEquals(List.of("Life Steal I"), lore(sword));
        // With no enchantment given, bookSlot matches any enchanted book, and -1 means none is
        // left in slots 0 to 35.
        assertEquals(-1, bookSlot(p), "the book is used up");

        rightClick(p, book(p, CustomEnchantment.LIFE_STEAL));
        // 290 ticks are 14.5 seconds at 20 ticks a second, so the session is still just inside its
        // 15-second window.
        server.tick(290);
        assertEquals(List.of("Life Steal was applied to DIAMOND_SWORD."), rightClick(p, 7), "within 15 seconds");
        // A second book of the same enchantment raises the level from 1 to 2 rather than adding a
        // new entry.
        assertEquals(2, EnchantingUtility.GetEnchantmentLevel(sword, CustomEnchantment.LIFE_STEAL));
        assertEquals(List.of("Life Steal II"), lore(sword));
    }

    @Test
    void refusalsKeepTheBookAndCloseTheSession() {
        StandinPlayer p = join("Refused", false);
        ItemStack helmet = put(p, 7, Material.LEATHER_HELMET);
        ItemMeta meta = helmet.getItemMeta();
        // Five enchantments put the helmet at the cap, so the sixth, Brilliance, is refused with
        // the limit message.
        for (CustomEnchantWrapper e : List.of(CustomEnchantment.TANK, CustomEnchantment.MAGIC_RESIST, CustomEnchantment.ANTI_HEIST,
                CustomEnchantment.BLINDNESS, CustomEnchantment.MAGNETIC)) meta.addEnchant(e, 1, true);
        helmet.setItemMeta(meta);
        assertEquals(List.of("An item can hold at most 5 enchantments."), apply(p, CustomEnchantment.BRILLIANCE, 7));
        // An empty reply to the item click shows that the refusal also ended the session.
        assertEquals(List.of(), rightClick(p, 7), "the session is closed");

        ItemStack sword = put(p, 7, Material.DIAMOND_SWORD);
        apply(p, CustomEnchantment.LIFE_STEAL, 7);
        assertEquals(List.of("This item can only hold one enchantment."), apply(p, CustomEnchantment.BLEED, 7));
        assertEquals(List.of("Auto Repair was applied to DIAMOND_SWORD."), apply(p, CustomEnchantment.AUTO_REPAIR, 7), "Auto Repair is exempt");

        put(p, 7, Material.DIAMOND_AXE);
        assertEquals(List.of("This enchantment cannot be applied to this item."), apply(p, CustomEnchantment.LIFE_STEAL, 7));

        sword = put(p, 7, Material.DIAMOND_SWORD);
        apply(p, CustomEnchantment.SOUL_EATER, 7);
        // Soul Eater's lore line carries a soul count that starts at 0.
        assertEquals(List.of("Soul Eater 0 Souls: 0"), lore(sword));
        // A second Soul Eater book on the same sword gets the wrong-item refusal, not a level-up.
        assertEquals(List.of("This enchantment cannot be applied to this item."), apply(p, CustomEnchantment.SOUL_EATER, 7));

        sword = put(p, 7, Material.DIAMOND_SWORD);
        meta = sword.getItemMeta();
        meta.addEnchant(CustomEnchantment.CRITICAL, 3, true);
        sword.setItemMeta(meta);
        // Critical set to 3 by hand counts as its top level, so the book is refused.
        assertEquals(List.of("This enchantment is already at its highest level."), apply(p, CustomEnchantment.CRITICAL, 7));

        // Slot 40 is the off-hand slot of a player inventory.
        p.getInventory().setItem(40, new ItemStack(Material.REDSTONE));
        assertEquals(List.of("Warning: Empty your off hand before enchanting."), apply(p, CustomEnchantment.CRITICAL, 7));
        p.getInventory().setItem(40, null);
        p.clearMessages();
        assertNull(p.openInventory(server.createInventory(null, 9, "Chest")), "no other inventory opens during a session");
        assertEquals(List.of("Warning: You cannot drop items or open other inventories while enchanting."), messages(p));
        server.tick(300);
        assertTrue(messages(p).contains("Enchanting timed out. Right-click with the book again."));
        assertEquals(List.of(), rightClick(p, 7));
        assertEquals(5, countBooks(p), "no refusal used up its book");
    }

    @Test
    void anOrdinaryEnchantedBookOpensNoSession() {
        StandinPlayer p = join("Plain", false);
        p.getInventory().setItem(3, new ItemStack(Material.ENCHANTED_BOOK));
        put(p, 7, Material.DIAMOND_SWORD);
        assertEquals(List.of(), rightClick(p, 3));
        assertEquals(List.of(), rightClick(p, 7));
    }

    /**
     * Reuses a book of this enchantment that is already in the inventory and buys one only when
     * none is found, so a book kept after a refusal is used again.
     */
    private static List<String> apply(StandinPlayer p, CustomEnchantWrapper enchant, int slot) {
        int book = bookSlot(p, enchant);
        rightClick(p, book < 0 ? book(p, enchant) : book);
        return rightClick(p, slot);
    }

    /**
     * Returns the slot of the bought book, or -1 when no matching book turns up in slots 0 to 35.
     */
    private static int book(StandinPlayer p, CustomEnchantWrapper enchant) {
        CE_Utility.buyEnchant(p, enchant, 0);
        return bookSlot(p, enchant);
    }

    /**
     * Scans only the 36 storage slots, so the off hand and armour are never matched; a null
     * enchantment accepts any enchanted book.
     */
    private static int bookSlot(StandinPlayer p, CustomEnchantWrapper enchant) {
        for (int slot = 0; slot < 36; slot++) {
            ItemStack item = p.getInventory().getItem(slot);
            if (item != null && item.getType() == Material.ENCHANTED_BOOK && (enchant == null || EnchantingUtility.HasEnchantment(item, enchant))) return slot;
        }
        return -1;
    }

    private static int bookSlot(StandinPlayer p) {
        return bookSlot(p, null);
    }

    private static long countBooks(StandinPlayer p) {
        // Unlike bookSlot, this counts over all inventory contents, off hand and armour included.
        return java.util.Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.ENCHANTED_BOOK).count();
    }

    private static ItemStack put(StandinPlayer p, int slot, Material type) {
        p.getInventory().setItem(slot, new ItemStack(type));
        // Returns the stack as read back from the inventory, which the tests then inspect for
        // enchantments and lore.
        return p.getInventory().getItem(slot);
    }

    /** Right-clicks the air holding the item of this hotbar slot, as the server reports it. */
    private static List<String> rightClick(StandinPlayer p, int slot) {
        // Clearing first makes the returned list hold only what this click caused.
        p.clearMessages();
        ((standin.StandinPlayerInventory) p.getInventory()).setHeldItemSlot(slot);
        // The held slot is set before the event fires, and the event carries that slot's item with
        // no clicked block.
        server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(slot), null));
        return messages(p);
    }

    private static List<String> lore(ItemStack item) {
        // Strips each section-sign colour code, meaning the sign and the one character after it,
        // then trims, so lore compares as plain text.
        return item.getItemMeta().getLore().stream().map(l -> l.replaceAll("\u00a7.", "").trim()).toList();
    }
}
