/*
 * Tests that the plugin refuses wand spells, arrow damage, mob spawns and vein mining in three
 * places: inside a protected border read from a data file, in a world it is not set up for, and
 * inside WorldGuard regions. A @BeforeAll step writes ProtectedBorder.yml and restarts the plugin
 * before any test runs. Each test builds a wand-holding player with wizard(), fires interaction
 * events through cast(), and checks the chat messages that player received.
 */
package me.garrinix.ce3.Utility;

import java.util.List;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;
import standin.StandinProjectile;

import static org.junit.jupiter.api.Assertions.*;

class WorldUtilityTest extends PluginTestBase {

    @BeforeAll
    static void protectBorder() {
        // The border covers x 500 to 600 and z -50 to 50 in world "world". Since at() always uses
        // z 0, x 540, 550, 555 and 560 fall inside it and x 450 falls outside.
        writeDataFile("PluginData/ProtectedBorder.yml",
                "ProtectedBorder:\n- {world: world, x1: 500, z1: -50, x2: 600, z2: 50}\n");
        // The file is written before restart(), so the restarted plugin starts with the border
        // file already in place.
        restart();
    }

    @Test
    void protectedAreaRefusesSpellsAndArrowsAndBlocksMobSpawns() {
        World world = server.getDefaultWorld();
        Entity inside = world.spawnEntity(at(world, 550), EntityType.ZOMBIE);
        Entity outside = world.spawnEntity(at(world, 450), EntityType.ZOMBIE);
        Horse horse = world.spawn(at(world, 560), Horse.class);
        // The zombie at 550 is expected to be gone after spawning. The zombie at 450 and the horse
        // at 560 are expected to stay valid.
        assertEquals(List.of(false, true, true), List.of(inside.isValid(), outside.isValid(), horse.isValid()));

        StandinPlayer wizard = wizard("Pw", world, 555);
        cast(wizard);
        assertEquals(List.of("You cannot do that inside a protected area."), messages(wizard));
        assertEquals(20, horse.getHealth()); // no Super Nova went off

        // The archer stands outside the border at 450 while its target, the wizard at 555, is
        // inside. The damage event is still expected to be cancelled, and the refusal goes to the
        // archer.
        StandinPlayer archer = join("Pa", false);
        archer.teleport(at(world, 450));
        // Clears the messages from joining, so messages(archer) holds only the refusal.
        archer.clearMessages();
        Arrow arrow = archer.launchProjectile(Arrow.class);
        assertTrue(server.getPluginManager().callEvent(new EntityDamageByEntityEvent(arrow, wizard, 5)).isCancelled());
        assertEquals(List.of("You cannot do that inside a protected area."), messages(archer));
        // Moves the arrow inside the border, to x 540, before its hit with no target. The arrow is
        // expected to be removed.
        arrow.teleport(at(world, 540));
        ((StandinProjectile) arrow).hit(null);
        assertFalse(arrow.isValid());
    }

    @Test
    void customEnchantmentsWorkOnlyInTheConfiguredWorlds() {
        World other = server.createWorld("other");
        // The wizard stands at x 0 in the newly created world "other", well away from the border.
        // So the world refusal is the only message expected.
        StandinPlayer wizard = wizard("Ow", other, 0);
        cast(wizard);
        assertEquals(List.of("Custom enchantments cannot be used in this world."), messages(wizard));
    }

    @Test
    void worldGuardRegionsStopSpellsAndVeinMining() {
        World world = server.getDefaultWorld();
        // The region spans x -900 to -800, y 0 to 255 and z -10 to 10, so the wizard at -850 is
        // inside it.
        ProtectedCuboidRegion region = new ProtectedCuboidRegion("keep", BlockVector3.at(-900, 0, -10), BlockVector3.at(-800, 255, 10));
        region.setFlag(Flags.MOB_SPAWNING, StateFlag.State.DENY);
        // The region goes into the static WorldGuard singleton and is never removed, so it stays
        // for any later test in the same JVM.
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).addRegion(region);
        StandinPlayer wizard = wizard("Wg", world, -850);
        cast(wizard);
        assertEquals(List.of("You cannot do that inside a protected area."), messages(wizard));

        // the ore's neighbour inside the region stays, the one outside is mined
        ItemStack tool = new ItemStack(Material.DIAMOND_AXE);
        tool.addUnsafeEnchantment(Enchantment.getByKey(new NamespacedKey(plugin, "vein_miner")), 1);
        wizard.getInventory().setItem(0, tool);
        // Places ores at x -800, -799 and -798. Region bounds are inclusive, so -800 on the
        // region's edge counts as inside, while -799 and -798 are outside.
        for (int x = -800; x <= -798; x++) world.getBlockAt(x, 64, 0).setType(Material.COAL_ORE);
        // Breaking the ore at -799 should mine its outside neighbour at -798 but leave -800 in
        // place.
        server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(-799, 64, 0), wizard));
        assertEquals(Material.COAL_ORE, world.getBlockAt(-800, 64, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(-798, 64, 0).getType());
    }

    /**
     * Joins the player, runs click(wizard, 15), moves them to x in the given world, and puts a
     * stick in slot 0. The stick carries the super_nova enchantment and a CE_DATA_WAND tag.
     */
    private static StandinPlayer wizard(String name, World world, double x) {
        StandinPlayer wizard = join(name, false);
        click(wizard, 15);
        wizard.teleport(at(world, x));
        ItemStack wand = new ItemStack(Material.STICK);
        ItemMeta meta = wand.getItemMeta();
        // The plugin restarted through a class loader of its own: its enchantment comes from the registry.
        meta.addEnchant(Enchantment.getByKey(new NamespacedKey(plugin, "super_nova")), 1, true);
        // The tag holds the player's name plus "_1", for example "Pw_1" for "Pw".
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "CE_DATA_WAND"), PersistentDataType.STRING, name + "_1");
        wand.setItemMeta(meta);
        wizard.getInventory().setItem(0, wand);
        return wizard;
    }

    /**
     * Messages produced by the right-click are cleared before the left-click, so the messages a
     * test checks afterwards come from the left-click alone.
     */
    private static void cast(StandinPlayer wizard) {
        ItemStack wand = wizard.getInventory().getItem(0);
        server.getPluginManager().callEvent(new PlayerInteractEvent(wizard, Action.RIGHT_CLICK_AIR, wand, null));
        wizard.clearMessages();
        server.getPluginManager().callEvent(new PlayerInteractEvent(wizard, Action.LEFT_CLICK_AIR, wand, null));
    }

    /**
     * y is 64 and z is 0, which sits within the border's z range of -50 to 50.
     */
    private static Location at(World world, double x) {
        return new Location(world, x, 64, 0);
    }
}
