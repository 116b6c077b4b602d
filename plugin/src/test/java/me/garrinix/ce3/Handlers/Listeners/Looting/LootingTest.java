/*
 * Tests custom loot. It restarts the plugin on rewritten LootItems and config files while
 * capturing its error log. Every action is fired as an event, and drops reports the items that
 * appear in the world during it. The tests check the loading messages, zombie-kill loot and the
 * treasure item, the ranged damage of a held loot bow, treasure abilities worn in the off hand,
 * and loot-plot chests, including one kept across a restart.
 */
package me.garrinix.ce3.Handlers.Listeners.Looting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinItem;
import standin.StandinPlayer;
import standin.StandinPlayerInventory;
import standin.StandinProjectile;
import standin.StandinWorld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Loot with certain chances: one legendary ranged weapon (penetration 100, so it always crits), one common
 * item, one broken line; LegendaryChance 100 and every other rarity 0; treasure and loot plots certain.
 * The plugin restarts on these files, so its classes are reached only through events and the log.
 */
class LootingTest extends PluginTestBase {

    /**
     * Holds everything the plugin wrote to standard error during the restart, for the load checks.
     */
    private static String startLog;

    @BeforeAll
    static void lootFiles() throws IOException {
        // The plugin is stopped before its files are rewritten, so that the restart reads the new
        // ones.
        server.getPluginManager().disablePlugin(plugin);
        // Three loot lines are written; the unknown material makes one fail, so two load.
        writeDataFile("LootItems.yml", "LootItems:\n  - \"Test Bow,BOW,6,100,RANGED,LEGENDARY\"\n"
                + "  - \"Plain Stick,STICK,1,0,MELEE,COMMON\"\n  - \"Broken Thing,NOT_A_MATERIAL,1,1,MELEE,COMMON\"\n");
        String config = Files.readString(folder.toPath().resolve("CE3/config.yml"));
        String[] values = {"CustomLootingAllowed", "true", "CommonChance", "0", "UncommonChance", "0", "RareChance", "0",
                "VeryRareChance", "0", "EpicChance", "0", "LegendaryChance", "100", "AllowLootPlots", "true",
                "LootPlotSpawnChance", "100", "TreasureItemChance", "100", "RACOrewardChance", "0"};
        // In multiline mode each pattern replaces the whole line of one key, so the rest of
        // config.yml stays as it was.
        for (int i = 0; i < values.length; i += 2) config = config.replaceAll("(?m)^" + values[i] + ":.*$", values[i] + ": " + values[i + 1]);
        writeDataFile("config.yml", config);

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Restoring the stream in finally keeps standard error from staying redirected if the
        // restart throws.
        System.setErr(new PrintStream(log, true));
        try {
            restart();
        } finally {
            System.setErr(err);
        }
        startLog = log.toString();
    }

    /** The items that appeared in the world while the action ran. */
    private static List<ItemStack> drops(Runnable action) {
        // Snapshot of the entities present before the action, so that only new ones count.
        List<Entity> before = server.getDefaultWorld().getEntities();
        action.run();
        // One tick lets items that spawn a tick after the action appear as well.
        server.tick(1);
        List<ItemStack> items = new ArrayList<>();
        for (Entity entity : server.getDefaultWorld().getEntities()) {
            if (entity instanceof StandinItem item && !before.contains(entity)) items.add(item.getItemStack());
        }
        return items;
    }

    private static String name(ItemStack item) {
        // Strips colour codes; loot names read as the bracketed name, such as "[Test Bow]".
        return item.getItemMeta().getDisplayName().replaceAll("\u00a7.", "");
    }

    private static List<ItemStack> killZombie(StandinPlayer killer) {
        LivingEntity zombie = (LivingEntity) server.getDefaultWorld().spawnEntity(new Location(server.getDefaultWorld(), 20, 64, 20), EntityType.ZOMBIE);
        // The killer is the damage source, which ties the kill and its loot to a player.
        return drops(() -> zombie.damage(1000, killer));
    }

    @Test
    void lootItemsLoadAndHeldLootWeaponSetsRangedDamage() {
        assertTrue(startLog.contains("Loaded [2] LootItems"), startLog);
        assertTrue(startLog.contains("Error loading loot item") && startLog.contains("Broken Thing"), startLog);

        StandinPlayer archer = join("Archer", false);
        // With legendary chance at 100, the kill drops the Test Bow, which the archer then holds.
        ItemStack bow = killZombie(archer).stream().filter(i -> name(i).equals("[Test Bow]")).findFirst().orElseThrow();
        ((StandinPlayerInventory) archer.getInventory()).setItemInMainHand(bow);

        StandinWorld world = server.getDefaultWorld();
        LivingEntity target = (LivingEntity) world.spawnEntity(new Location(world, 10, 64, 0), EntityType.ZOMBIE);
        Arrow arrow = world.spawn(target.getLocation(), Arrow.class);
        ((StandinProjectile) arrow).setShooter(archer);
        // The event starts at 2 damage, and the listener replaces that with the bow's value.
        EntityDamageByEntityEvent hit = server.getPluginManager().callEvent(new EntityDamageByEntityEvent(arrow, target, 2));
        // Damage 6, and a certain critical adds 1.5 times that.
        assertEquals(15, hit.getDamage(), 0.001);

        // At a player the arrow's hit deals that damage once.
        StandinPlayer shotAt = join("ShotAt", false);
        Arrow shot = world.spawn(shotAt.getLocation(), Arrow.class);
        ((StandinProjectile) shot).setShooter(archer);
        ((StandinProjectile) shot).hit(shotAt);
        shotAt.damage(2, shot);
        // A full 20 health less the 15 shows the damage landed once.
        assertEquals(20 - 15, shotAt.getHealth(), 0.001);
    }

    @Test
    void playerKillDropsLootOfTheRolledRarityAndATreasure() {
        StandinPlayer hunter = join("Hunter", false);
        List<ItemStack> loot = killZombie(hunter);
        // Exactly two items: the legendary bow and the treasure item, both certain under this
        // config.
        assertEquals(2, loot.size(), loot.toString());
        assertTrue(loot.stream().anyMatch(i -> name(i).equals("[Test Bow]")), loot.toString());
        // The treasure item is recognised by a lore line containing the ✦ sign.
        assertTrue(loot.stream().anyMatch(i -> i.getItemMeta().getLore().stream().anyMatch(l -> l.contains("\u2726"))), loot.toString());

        // A mob that dies with no player behind it drops nothing.
        LivingEntity zombie = (LivingEntity) server.getDefaultWorld().spawnEntity(new Location(server.getDefaultWorld(), 30, 64, 0), EntityType.ZOMBIE);
        assertEquals(List.of(), drops(() -> zombie.damage(1000)));
    }

    @Test
    void treasureItemCarriesAndAppliesItsAbility() {
        StandinPlayer holder = join("Holder", false);
        // The treasure ability is stored as a string under this key in the plugin's namespace.
        NamespacedKey key = new NamespacedKey(plugin, "CE_TREASURE_ABILITY");
        ItemStack treasure = killZombie(holder).stream()
                .filter(i -> i.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.STRING)).findFirst().orElseThrow();
        // The part before the first colon is compared with the potion effect's name.
        String effect = treasure.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING).split(":")[0];

        holder.getInventory().setItem(StandinPlayerInventory.OFF_HAND, treasure);
        // 25 ticks give the plugin time to notice the item in the off hand and apply its effect.
        server.tick(25);
        assertTrue(holder.getActivePotionEffects().stream().anyMatch(e -> e.getType().getName().equals(effect)), effect);

        // Put away, the effect runs out.
        holder.getInventory().setItem(StandinPlayerInventory.OFF_HAND, null);
        server.tick(60);
        assertEquals(List.of(), holder.getActivePotionEffects());
    }

    @Test
    void lootPlotsSpawnGiveLootWhenOpenedAndAreKeptOverARestart() {
        StandinPlayer explorer = join("Explorer", false);
        // 1200 ticks are one minute at 20 ticks a second, enough for a certain plot to spawn near
        // the player.
        server.tick(1200);
        Block plot = chestNear(explorer);
        PlayerInteractEvent[] open = new PlayerInteractEvent[1];
        List<ItemStack> loot = drops(() -> open[0] = server.getPluginManager().callEvent(
                new PlayerInteractEvent(explorer, Action.RIGHT_CLICK_BLOCK, null, plot)));
        // Opening a plot cancels the interaction and removes the chest, leaving air.
        assertTrue(open[0].isCancelled());
        assertEquals(Material.AIR, plot.getType());
        assertTrue(loot.stream().anyMatch(i -> name(i).equals("[Test Bow]")), loot.toString());
        // Opened once, it is no longer a loot plot.
        assertEquals(List.of(), drops(() -> server.getPluginManager().callEvent(
                new PlayerInteractEvent(explorer, Action.RIGHT_CLICK_BLOCK, null, plot))));

        server.tick(1200);
        // A second plot is spawned and found before the restart, so its place can be checked
        // afterwards.
        Block kept = chestNear(explorer);
        restart();
        // The stand-in's world does not outlast the restart, so the chest is put back; the plot is kept by its place.
        Block place = server.getDefaultWorld().getBlockAt(kept.getX(), kept.getY(), kept.getZ());
        place.setType(Material.CHEST);
        StandinPlayer back = join("Explorer", false);
        assertTrue(drops(() -> server.getPluginManager().callEvent(new PlayerInteractEvent(back, Action.RIGHT_CLICK_BLOCK, null, place)))
                .stream().anyMatch(i -> name(i).equals("[Test Bow]")));
    }

    private static Block chestNear(StandinPlayer player) {
        // Scans a 17 by 17 square at the player's own height and returns the first chest found,
        // failing the test if there is none.
        Location at = player.getLocation();
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                Block block = at.getWorld().getBlockAt(at.getBlockX() + x, at.getBlockY(), at.getBlockZ() + z);
                if (block.getType() == Material.CHEST) return block;
            }
        }
        throw new AssertionError("no loot plot near " + player.getName());
    }
}
