/*
 * Tests how the anvil listener carries custom enchantments into the result when a player clicks
 * the result slot. Helpers build diamond swords with any enchantments, put them into a three-slot
 * ANVIL inventory (slots 0 and 1 as inputs, 2 as result) and open it for the player. They then
 * fire an InventoryClickEvent on slot 2 and read what the listener left there. The tests cover
 * merging two inputs, renaming with an empty second slot, the cap of five enchantments and clicks
 * in the player's own inventory.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import standin.StandinInventory;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnvilEventTest extends PluginTestBase {

    @Test
    void anvilCarriesCustomEnchantmentsIntoTheResult() {
        StandinPlayer p = join("Smith", false);
        Inventory anvil = anvil(p, item(Map.of(CustomEnchantment.LIFE_STEAL, 2, CustomEnchantment.BLEED, 1)),
                item(Map.of(CustomEnchantment.BLEED, 3)), item(Map.of()));
        // Taking the result must be allowed. The listener itself writes the merged item into slot
        // 2, which starts with no enchantments.
        assertFalse(takeResult(p, anvil).isCancelled());
        ItemStack result = anvil.getItem(2);
        // Life Steal appears on only one input and keeps level 2; Bleed at 1 and 3 comes out at 3.
        assertEquals(Map.of(CustomEnchantment.LIFE_STEAL, 2, CustomEnchantment.BLEED, 3), result.getItemMeta().getEnchants());
        // Strips every section sign plus the character after it, removing colour codes before the
        // text is compared.
        List<String> lore = result.getItemMeta().getLore().stream().map(l -> l.replaceAll("\u00a7.", "")).toList();
        // One lore line per enchantment, with the level as a Roman numeral and no other lines.
        assertTrue(lore.contains("Life Steal II") && lore.contains("Bleed III") && lore.size() == 2, lore.toString());

        // With the second slot null, only the first item's enchantments feed the result.
        anvil = anvil(p, item(Map.of(CustomEnchantment.POISON, 1)), null, item(Map.of()));
        takeResult(p, anvil);
        assertEquals(Map.of(CustomEnchantment.POISON, 1), anvil.getItem(2).getItemMeta().getEnchants(), "a renamed item keeps its enchantments");
    }

    @Test
    void takingAResultPastTheLimitIsRefused() {
        StandinPlayer p = join("Greedy", false);
        // Six different enchantments, three on each input, exceed the cap of five.
        Inventory anvil = anvil(p, item(Map.of(CustomEnchantment.LIFE_STEAL, 1, CustomEnchantment.BLEED, 1, CustomEnchantment.POISON, 1)),
                item(Map.of(CustomEnchantment.CRITICAL, 1, CustomEnchantment.EXECUTE, 1, CustomEnchantment.GOOEY, 1)), item(Map.of()));
        // Clears the join messages so only the refusal is checked.
        p.clearMessages();
        assertTrue(takeResult(p, anvil).isCancelled());
        assertTrue(messages(p).contains("An item can hold at most 5 enchantments."), messages(p).toString());
    }

    @Test
    void clickingTheOwnInventoryLeavesItsItemsAlone() {
        StandinPlayer p = join("Tinker", false);
        Inventory anvil = anvil(p, null, null, null);
        Inventory own = p.getInventory();
        own.setItem(0, item(Map.of(CustomEnchantment.LIFE_STEAL, 2)));
        own.setItem(2, item(Map.of()));
        // The click hits raw slot 30 with the player's own inventory as the clicked one. Its slot
        // 2 must not be taken for the anvil's result slot.
        server.getPluginManager().callEvent(new InventoryClickEvent(p, anvil, own, 30, ClickType.LEFT, own.getItem(0)));
        assertEquals(Map.of(), own.getItem(2).getItemMeta().getEnchants());
    }

    /**
     * addEnchant with true ignores Bukkit's level limits, so any level can be set.
     */
    private static ItemStack item(Map<CustomEnchantWrapper, Integer> enchants) {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = item.getItemMeta();
        enchants.forEach((e, level) -> meta.addEnchant(e, level, true));
        item.setItemMeta(meta);
        return item;
    }

    private static Inventory anvil(StandinPlayer p, ItemStack first, ItemStack second, ItemStack result) {
        // The anvil has no holder and three slots; it is not tied to a block.
        Inventory anvil = new StandinInventory(null, 3, "Repair & Name", InventoryType.ANVIL);
        anvil.setItem(0, first);
        anvil.setItem(1, second);
        anvil.setItem(2, result);
        p.openInventory(anvil);
        return anvil;
    }

    private static InventoryClickEvent takeResult(StandinPlayer p, Inventory anvil) {
        // The event is handed back after the listeners run, so callers can read whether it was
        // cancelled.
        return server.getPluginManager().callEvent(new InventoryClickEvent(p, anvil, anvil, 2, ClickType.LEFT, anvil.getItem(2)));
    }
}
