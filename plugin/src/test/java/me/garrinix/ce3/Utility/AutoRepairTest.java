/*
 * Checks that an item enchanted with AUTO_REPAIR at level n loses n points of damage each 100-tick
 * run, while an unenchanted item is left alone. The level-2 sword goes from 10 damage to 8 and
 * then to 6, and the plain sword stays at 10.
 */
package me.garrinix.ce3.Utility;

import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AutoRepairTest extends PluginTestBase {

    @Test
    void autoRepairRestoresLevelDurabilityEachRun() {
        StandinPlayer p = join("Tinker", false);
        p.getInventory().setItem(5, damaged(10, 2));
        p.getInventory().setItem(6, damaged(10, 0));
        server.tick(100);
        assertEquals(8, ((Damageable) p.getInventory().getItem(5).getItemMeta()).getDamage());
        assertEquals(10, ((Damageable) p.getInventory().getItem(6).getItemMeta()).getDamage());
        server.tick(100);
        assertEquals(6, ((Damageable) p.getInventory().getItem(5).getItemMeta()).getDamage());
    }

    private static ItemStack damaged(int damage, int autoRepair) {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        Damageable meta = (Damageable) item.getItemMeta();
        meta.setDamage(damage);
        // A level of 0 adds no enchantment, giving the plain control item.
        if (autoRepair > 0) meta.addEnchant(CustomEnchantment.AUTO_REPAIR, autoRepair, true);
        item.setItemMeta(meta);
        return item;
    }
}
