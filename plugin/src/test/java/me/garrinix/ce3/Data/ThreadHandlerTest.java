/*
 * Runs the server clock with enchanted items in place and checks three repeating effects: a
 * magnetic axe pulls dropped items within its radius, a Brilliance helmet drains its wearer's
 * mana, and Companion Healing horse armour heals the horse.
 */
package me.garrinix.ce3.Data;

import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;
import standin.StandinPlayerInventory;

import static me.garrinix.ce3.Data.Enchantments.CustomEnchantment.*;
import static org.junit.jupiter.api.Assertions.*;

class ThreadHandlerTest extends PluginTestBase {

    @Test
    void magneticBrillianceAndCompanionHealingWorkWhileThePluginRuns() {
        StandinPlayer magnet = join("Mg", false);
        magnet.getInventory().setItem(5, item(Material.DIAMOND_AXE, MAGNETIC, 1)); // radius 7
        StandinPlayer bright = join("Br", false);
        bright.teleport(new Location(server.getDefaultWorld(), 1000, 64, 0));
        bright.getInventory().setItem(StandinPlayerInventory.HELMET, item(Material.LEATHER_HELMET, BRILLIANCE, 4));
        Item near = server.getDefaultWorld().dropItem(at(3), new ItemStack(Material.EMERALD));
        // At x = 3 the emerald is inside the radius of 7 and is pulled; at x = 20 it is outside
        // and must keep zero velocity.
        Item far = server.getDefaultWorld().dropItem(at(20), new ItemStack(Material.EMERALD));
        Horse horse = server.getDefaultWorld().spawn(at(5), Horse.class);
        horse.getInventory().setItem(1, item(Material.LEATHER_HORSE_ARMOR, COMPANION_HEALING, 3));

        server.tick(110);
        assertEquals(-0.4, near.getVelocity().getX(), 1e-9);
        assertEquals(0, far.getVelocity().getX());

        // Both players start from 10 mana and only the second wears Brilliance, so subtracting the
        // first player's mana cancels any change both share and leaves only the drain.
        CE_Utility.getPlayer(magnet).setMana(10);
        CE_Utility.getPlayer(bright).setMana(10);
        horse.setHealth(10);
        server.tick(100);
        // Five runs of 0.375 x 4 mana; one heal of 0.2 x 3.
        assertEquals(7.5, CE_Utility.getPlayer(bright).getMana() - CE_Utility.getPlayer(magnet).getMana(), 1e-9);
        assertEquals(10.6, horse.getHealth(), 1e-9);
    }

    private static Location at(double x) {
        return new Location(server.getDefaultWorld(), x, 64, 0);
    }

    /**
     * addEnchant with true ignores the enchantment's level limit, so custom enchantments can be
     * set at any level here.
     */
    private static ItemStack item(Material type, Enchantment enchantment, int level) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(enchantment, level, true);
        item.setItemMeta(meta);
        return item;
    }
}
