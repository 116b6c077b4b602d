/*
 * Mines a connected group of matching blocks with a tool and holds small helpers that scale
 * enchantment values. breakVein, and breakLog which deepens its search, grows outward from a block
 * through same-type neighbours found by scan_area_same_type. It then breaks each found block,
 * charging one durability point per block through damageItem and stopping at damageItem's first
 * false. The other helpers scale values by skill levels or pull dropped items toward a player.
 */
package me.garrinix.ce3.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.PluginCore;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class ToolUtility {

    public static void breakVein (@NotNull Block source, int level, boolean fortune, ItemStack tool, Player player, String limit) {
        Location source_location = source.getLocation();
        Material type = source.getType();
        // Only materials whose name contains limit are mined; with "LOG" every log type qualifies.
        if (!type.name().contains(limit)) {
            return;
        }
        List<Block> scanned = new ArrayList<>();
        List<Block> blocks = new ArrayList<>(scan_area_same_type(source));
        // Each pass expands the blocks not yet scanned, so level counts rings of neighbours; level
        // 0 scans nothing and breaks nothing. A block reached from two neighbours is skipped by
        // the scanned check.
        for (int i = 1; i <= level; i++) {
            List <Block> new_blocks = new ArrayList<>();
            for (Block block : blocks) {
                if (scanned.contains(block)) {
                    continue;
                }
                scanned.add(block);
                new_blocks.addAll(scan_area_same_type(block));
            }
            blocks.addAll(new_blocks);
        }
        // Starts at 1 and gains one per item dropped, bounding the orb below.
        int exp = 1;
        for (Block block : scanned) {
            // Blocks WorldGuard does not let the player break are skipped.
            if (!CoreLoader.WorldGuard.canBreak(block.getLocation(), player)) continue;
            // check durability
            if (!damageItem(tool, 1, player)) break;
            for (ItemStack drop : block.getDrops()) {
                int copies = 1;
                if (fortune) {
                    // nextInt throws when level is 0 or less. Level 3 gives 1 to 3 copies.
                    copies = Math.min (new Random().nextInt(level) + 1, 5);
                }
                for (int i = 0; i < copies; i++) {
                    exp++;
                    // Every drop lands at the source block, not where its own block stood.
                    source.getWorld().dropItem(source_location, drop);
                }
            }
            source.getWorld().getBlockAt(block.getLocation()).setType(Material.AIR);
        }
        if (type.equals(Material.COAL_ORE) || type.equals(Material.LAPIS_ORE) || type.equals(Material.DIAMOND_ORE) || type.equals(Material.NETHER_GOLD_ORE) || type.equals(Material.EMERALD_ORE)) {
            // nextInt(exp) gives 0 to exp-1, raised to at least 2 and capped at exp: exp 6 gives 2
            // to 5 points, exp 1 gives 1.
            source.getWorld().spawn(source_location, ExperienceOrb.class)
                    .setExperience(Math.min(Math.max(2, new Random().nextInt(exp)),exp));
        }
    }

    public static void breakLog (@NotNull Block source, int level, ItemStack tool, Player player) {
        breakVein (source, level*5, false, tool, player, "LOG");
    }

    private static List<Block> scan_area_same_type(Block source) {
        List<Block> blocks = new ArrayList<>();
        int x = source.getX();
        int y = source.getY();
        int z = source.getZ();
        // Checks the 3 by 3 by 3 cube around source minus its centre, so up to 26 touching blocks,
        // diagonals included.
        for (int _x = x-1; _x <= x+1; _x++) {
            for (int _y = y-1; _y <= y+1; _y++) {
                for (int _z = z-1; _z <= z+1; _z++) {
                    if (source.getLocation().equals(source.getWorld().getBlockAt(_x, _y, _z).getLocation())) continue;
                    if (source.getWorld().getBlockAt(_x, _y, _z).getType().equals(source.getType())) {
                        blocks.add(source.getWorld().getBlockAt(_x, _y, _z));
                    }
                }
            }
        }
        return blocks;
    }

    public static boolean damageItem (ItemStack item, int damage, Player player) {
        if (item.getItemMeta() instanceof Damageable) {
            Damageable damageable = (Damageable)item.getItemMeta();
            int durability = damageable.getDamage();
            // The new damage is clamped at the material's maximum: max 250, current 249 and damage
            // 1 give 250, and the item breaks below.
            if (item.getType().getMaxDurability() <= damage+durability) {
                damageable.setDamage(item.getType().getMaxDurability());
            }
            else {
                damageable.setDamage(damage+durability);
            }
            damageable.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_D"), PersistentDataType.INTEGER, new Random().nextInt(9999));
            // A negative total returns false before setItemMeta, so the item's stored meta stays
            // unchanged.
            if (damage+durability < 0) {
                return false;
            }
            item.setItemMeta(damageable);
            if (item.getType().getMaxDurability() <= damage+durability) {
                CE_Utility.removeItem(player, item);
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
                return false;
            }
        }
        return true;
    }

    public static double getPointBlankPercentage (double initial, double max) {
        // Share of max that initial has not reached, floored at 0: initial 3 and max 12 give 0.75.
        return Math.max(1 - (initial/max), 0);
    }

    public static int getCooldown (PlayerAdapter player, double cooldown) {
        // Each HOURGLASS point removes 0.5%, truncated to int: cooldown 100 with HOURGLASS 20
        // gives 90.
        return (int)(cooldown - (cooldown * (player.getSkills().HOURGLASS * 0.005)));
    }

    /**
     * Sets every dropped item within radius moving toward the player at speed. Called from an
     * asynchronous timer, so the items are moved in a task on the main thread.
     */
    public static void attractItems (PluginCore core, Player player, int radius, double speed) {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
                    if (!(entity instanceof Item)) continue;
                    double distance = player.getLocation().distance(entity.getLocation());
                    // Distance is the divisor below, so an item exactly at the player is skipped.
                    if (distance == 0) continue;
                    // The offset toward the player has length distance, so scaling by
                    // speed/distance gives a velocity of length speed.
                    entity.setVelocity(player.getLocation().subtract(entity.getLocation()).toVector().multiply(speed / distance));
                }
            }
        }.runTaskLater(core, 0);
    }
}
