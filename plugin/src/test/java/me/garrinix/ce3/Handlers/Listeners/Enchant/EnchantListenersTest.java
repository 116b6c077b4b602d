/*
 * Drives the registered enchantment listeners by firing Bukkit events and ticking the server. Each
 * test checks the damage an event ends with, health, mana, potion effects, cooldown messages,
 * dropped items and block changes. classed() joins a player, picks a class from the join menu and
 * moves the player to the test's own x. zombie() spawns a target nearby with a chosen health, and
 * item() and wand() build gear with any enchantment levels. All entities share the default world,
 * so items() looks only within 5 blocks of an x; that is why tests sit 1000 blocks apart.
 */
package me.garrinix.ce3.Handlers.Listeners.Enchant;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.EnchantingUtility;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Trident;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import standin.StandinBlock;
import standin.StandinBlockData;
import standin.StandinLivingEntity;
import standin.StandinPlayer;
import standin.StandinProjectile;

import static me.garrinix.ce3.Data.Enchantments.CustomEnchantment.*;
import static org.junit.jupiter.api.Assertions.*;
import static standin.StandinPlayerInventory.*;

/** The enchantment listeners as registered; each test works at its own x, 1000 blocks from the others. */
class EnchantListenersTest extends PluginTestBase {
    /**
     * Slots of the class menu that classed() clicks to choose a class.
     */
    private static final int WARRIOR = 11, ARCHER = 13, WIZARD = 15;

    @Test
    void warriorSwordEnchantmentsApplyOnHitAndOnlyForWarriors() {
        StandinPlayer warrior = classed("Wa", WARRIOR, 0);
        ItemStack sword = item(Material.DIAMOND_SWORD, LIFE_STEAL, 10, CRITICAL, 20, POISON, 2, MANA_STEAL, 1,
                SUDDEN_BLOW, 10, JUGGERNAUT, 1, WIND_SLASHER, 1);
        warrior.getInventory().setItem(0, sword);
        warrior.setHealth(10);
        CE_Utility.getPlayer(warrior).setMana(60);
        StandinLivingEntity zombie = zombie(3, 20);

        // Critical triples 4, Juggernaut adds 10%; Life Steal heals half of the 4 it saw.
        assertEquals(13.2, hit(warrior, zombie, 4).getDamage(), 1e-9);
        assertEquals(12, warrior.getHealth(), 1e-9);
        // Poison at level 2 gives amplifier 1, since potion amplifiers start at 0.
        assertEquals(1, zombie.getPotionEffect(PotionEffectType.POISON).getAmplifier());
        // Sudden Blow at level 10 blinds; the trident case further down shows it alone.
        assertTrue(zombie.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertEquals(60.5, mana(warrior), 1e-9);
        // The hit sets the attack speed attribute from the held sword: 7 here, 4 below once a
        // sword without these enchantments is held.
        assertEquals(7, warrior.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getValue());

        // Execute adds 150% at or below 30% health; Light Spirit 15 per level on a mob, for mana.
        warrior.getInventory().setItem(0, item(Material.DIAMOND_SWORD, EXECUTE, 3, LIGHT_SPIRIT, 10));
        zombie.setHealth(5);
        // The zombie at 5 of 20 health is at 25%, under the 30% line: 4, plus 150% of 4 = 6, plus
        // Light Spirit 15 × 10 = 150 on a mob.
        assertEquals(4 + 6 + 150, hit(warrior, zombie, 4).getDamage(), 1e-9);
        // Light Spirit's cost starts at 10 and grows by a factor of 1.2 for each level above 1, so
        // level 10 costs 10 × 1.2^9.
        assertEquals(60.5 - 10 * Math.pow(1.2, 9), mana(warrior), 1e-9);
        assertEquals(4, warrior.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getValue());

        StandinPlayer archer = classed("Ar", ARCHER, 0);
        archer.getInventory().setItem(0, sword);
        // The same sword in an archer's hand changes nothing: the damage stays at the raw 4.
        assertEquals(4, hit(archer, zombie(3, 20), 4).getDamage());
    }

    @Test
    void armourAndShieldEnchantmentsActWhenHit() {
        StandinPlayer knight = classed("Kn", WARRIOR, 1000);
        knight.getInventory().setItem(CHESTPLATE, item(Material.DIAMOND_CHESTPLATE, POISONOUS_THORNS, 20, OMNI_VAMP, 20));
        knight.getInventory().setItem(LEGGINGS, item(Material.DIAMOND_LEGGINGS, FREEZE, 10));
        knight.getInventory().setItem(OFF_HAND, item(Material.SHIELD, STURDY, 5));
        knight.setHealth(10);
        StandinLivingEntity zombie = zombie(1002, 20);

        // With this armour and shield, the zombie's hit of 10 arrives as 5.
        assertEquals(5, hit(zombie, knight, 10).getDamage(), 1e-9);
        assertEquals(12, knight.getHealth(), 1e-9);
        // Unlike Poison on the sword, Poisonous Thorns at level 20 gives amplifier 20.
        assertEquals(20, zombie.getPotionEffect(PotionEffectType.POISON).getAmplifier());
        server.tick(2);
        // Two ticks after the hit, the Freeze leggings have frozen the zombie to its maximum.
        assertEquals(zombie.getMaxFreezeTicks(), zombie.getFreezeTicks());

        StandinPlayer mage = classed("Ms", WIZARD, 1000);
        mage.getInventory().setItem(OFF_HAND, item(Material.SHIELD, MANA_SHIELD, 1));
        assertEquals(1, hit(zombie, mage, 10).getDamage(), 1e-9);
        assertEquals(99.6, mana(mage), 1e-9);

        StandinPlayer tank = classed("Tk", WARRIOR, 1000);
        tank.getInventory().setItem(CHESTPLATE, item(Material.DIAMOND_CHESTPLATE, REGAIN, 1));
        tank.setHealth(4);
        // A hit of 10 on 4 health is cancelled. Regain restores full health, adds Regeneration and
        // starts its cooldown at once, as the message shows.
        assertTrue(hit(zombie, tank, 10).isCancelled());
        assertEquals(20, tank.getHealth());
        assertTrue(tank.hasPotionEffect(PotionEffectType.REGENERATION));
        assertTrue(messages(tank).get(0).startsWith("Regain is on cooldown"), messages(tank).toString());
        server.tick(10);
        tank.setHealth(4);
        // Ten ticks later the cooldown still runs, so the same hit goes through.
        assertFalse(hit(zombie, tank, 10).isCancelled());
    }

    @Test
    void blindnessHelmetBlindsTheAttackerNotTheWearer() {
        StandinPlayer wearer = classed("Bh", WARRIOR, 14000);
        wearer.getInventory().setItem(HELMET, item(Material.LEATHER_HELMET, BLINDNESS, 1));
        StandinLivingEntity zombie = zombie(14002, 20);
        // Each hit blinds with 10% chance, so 200 hits all failing has odds of 0.9^200, about 7 ×
        // 10^-10.
        for (int i = 0; i < 200 && !zombie.hasPotionEffect(PotionEffectType.BLINDNESS); i++) hit(zombie, wearer, 1); // 10% a hit
        assertTrue(zombie.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertFalse(wearer.hasPotionEffect(PotionEffectType.BLINDNESS));
    }

    @Test
    void swiftEscapeLetsTheAttackedPlayerEvadeNotTheAttacker() {
        StandinPlayer dodger = classed("Se", WARRIOR, 15000);
        StandinPlayer other = classed("So", WARRIOR, 15000);
        CE_Utility.getPlayer(dodger).getSkills().SWIFT_ESCAPE = 40; // 40 x 2.5%: certain
        // The dodge applies only when the player is the target; this player's own attack on the
        // zombie goes through.
        assertFalse(hit(dodger, zombie(15002, 20), 4).isCancelled());
        assertTrue(hit(other, dodger, 4).isCancelled());
    }

    @Test
    void bleedHurtsOverTimeAndLeavesBloodThatCannotBePickedUp() {
        StandinPlayer warrior = classed("Bl", WARRIOR, 2000);
        warrior.getInventory().setItem(0, item(Material.DIAMOND_SWORD, BLEED, 10));
        StandinLivingEntity zombie = zombie(2002, 1000);

        zombie.damage(2, warrior);
        // The direct hit of 2 takes 2.5 health with Bleed X on the sword.
        assertEquals(997.5, zombie.getHealth(), 1e-9);
        Item blood = null;
        int t = 0;
        // Ticks until a redstone item, the blood, appears near the zombie. After the loop t is the
        // number of ticks run, at most 250.
        for (; blood == null && t < 250; t++) {
            server.tick(1);
            blood = items(2002).stream().filter(i -> i.getItemStack().getType() == Material.REDSTONE).findFirst().orElse(null);
        }
        // Picking up the blood is cancelled.
        assertTrue(server.getPluginManager().callEvent(new EntityPickupItemEvent(warrior, blood)).isCancelled());
        server.tick(50);
        // The blood despawns within 50 ticks.
        assertFalse(blood.isValid());
        server.tick(250 - t);
        // The ticks so far add up to t + 50 + (250 − t) = 300 after the hit, whatever t was; by
        // then bleeding has taken 100 × 1.5 = 150 more.
        assertEquals(997.5 - 100 * 1.5, zombie.getHealth(), 1e-9);
        server.tick(550); // the bleed of level 10 ends some 750 ticks in
        assertEquals(List.of(), items(2002), "blood nobody tried to pick up is gone too");
    }

    @Test
    void wandSpellIsChosenByRightClickAndCastByLeftClickWithManaAndCooldown() {
        StandinPlayer wizard = classed("Wz", WIZARD, 3000);
        ItemStack wand = wand("Wz_1", SUPER_NOVA, NEBULA);
        wizard.getInventory().setItem(0, wand);
        StandinLivingEntity zombie = zombie(3005, 20);

        // A left click before any spell is chosen only shows a prompt in the subtitle.
        click(wizard, Action.LEFT_CLICK_AIR, wand);
        assertEquals("Right-click to select a spell", subtitle(wizard));
        click(wizard, Action.RIGHT_CLICK_AIR, wand);
        String first = subtitle(wizard);
        click(wizard, Action.RIGHT_CLICK_AIR, wand);
        // Right clicks cycle through the wand's spells. The starting spell is not fixed, so two
        // clicks must show both names in some order.
        assertEquals(Set.of("Super Nova", "Nebula"), Set.of(first, subtitle(wizard)));
        // With two spells, one more click flips to Super Nova if it is not already selected.
        if (!subtitle(wizard).equals("Super Nova")) click(wizard, Action.RIGHT_CLICK_AIR, wand);

        click(wizard, Action.LEFT_CLICK_AIR, wand);
        // Casting Super Nova takes 10 of the starting 100 mana and damages the zombie 5 blocks
        // away.
        assertEquals(90, mana(wizard), 1e-9);
        assertTrue(zombie.getHealth() < 20);
        click(wizard, Action.LEFT_CLICK_AIR, wand);
        assertTrue(messages(wizard).get(0).startsWith("Super Nova is on cooldown"), messages(wizard).toString());
        CE_Utility.getPlayer(wizard).setMana(5);
        click(wizard, Action.LEFT_CLICK_AIR, wand);
        // No tick has passed, so the spell is still cooling down, yet the only message is about
        // mana: the mana shortage is reported instead.
        assertEquals(List.of("Super Nova needs 10 mana."), messages(wizard));

        // Nebula swapped for Lightning on the same wand: the spells cycled are the wand's new ones.
        ItemStack swapped = wand("Wz_1", SUPER_NOVA, LIGHTNING);
        // The wand keeps the same id Wz_1, so the spell list comes from the item's enchantments
        // and not from the id.
        wizard.getInventory().setItem(0, swapped);
        click(wizard, Action.RIGHT_CLICK_AIR, swapped);
        String one = subtitle(wizard);
        click(wizard, Action.RIGHT_CLICK_AIR, swapped);
        assertEquals(Set.of("Super Nova", "Lightning"), Set.of(one, subtitle(wizard)));
    }

    @Test
    void nonWizardsMayCastOnlyFireball() {
        StandinPlayer archer = classed("Fa", ARCHER, 4000);
        ItemStack nova = wand("Fa_1", SUPER_NOVA);
        archer.getInventory().setItem(0, nova);
        click(archer, Action.RIGHT_CLICK_AIR, nova);
        click(archer, Action.LEFT_CLICK_AIR, nova);
        // Selecting a wizard-only spell still works, but casting it is refused with one message.
        assertEquals(List.of("Super Nova can only be used by the Wizard class."), messages(archer));

        ItemStack fire = wand("Fa_2", FIREBALL);
        archer.getInventory().setItem(0, fire);
        click(archer, Action.RIGHT_CLICK_AIR, fire);
        click(archer, Action.LEFT_CLICK_AIR, fire);
        // Fireball costs 1 mana and launches a Fireball whose shooter is the archer.
        assertEquals(99, mana(archer), 1e-9);
        Fireball fireball = (Fireball) server.getDefaultWorld().getEntities().stream()
                .filter(e -> e instanceof Fireball f && f.getShooter() == archer).findFirst().orElseThrow();

        // Its hit is replaced by MagicWandDamage x level, halved and tripled for a mob.
        StandinLivingEntity zombie = zombie(4005, 20);
        assertTrue(hit(fireball, zombie, 1).isCancelled());
        // The event carried only 1, but the zombie loses 6 from the formula above, and the event
        // is cancelled.
        assertEquals(14, zombie.getHealth(), 1e-9);
    }

    @Test
    void windStrikeHurtsTheClickedMobAndDashesThePlayerAtIt() {
        StandinPlayer warrior = classed("Ws", WARRIOR, 5000);
        warrior.getInventory().setItem(0, item(Material.DIAMOND_SWORD, WIND_STRIKE, 1));
        StandinLivingEntity zombie = zombie(5006, 20);

        // Right-clicking the zombie 6 blocks away takes 10 of its health and 5 mana, and sets the
        // player's x velocity to 3 towards it.
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(warrior, zombie));
        assertEquals(10, zombie.getHealth(), 1e-9);
        assertEquals(95, mana(warrior), 1e-9);
        assertEquals(3, warrior.getVelocity().getX(), 1e-9);
        // The same click's second event, for the off hand, strikes no more.
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(warrior, zombie, EquipmentSlot.OFF_HAND));
        assertEquals(10, zombie.getHealth(), 1e-9);
        assertEquals(95, mana(warrior), 1e-9);
    }

    @Test
    void hailStormChargesWhileRightClickingAndIsCastOnThrow() {
        StandinPlayer thrower = classed("Hs", WARRIOR, 6000);
        ItemStack trident = item(Material.TRIDENT, HAIL_STORM, 1);
        thrower.getInventory().setItem(0, trident);
        StandinLivingEntity zombie = zombie(6005, 20);

        // The right click starts charging; after 4 ticks the next thrown trident is removed at
        // once and 20 mana is spent.
        click(thrower, Action.RIGHT_CLICK_AIR, trident);
        server.tick(4);
        assertFalse(thrower.launchProjectile(Trident.class).isValid());
        assertEquals(80, mana(thrower), 1e-9);
        server.tick(1);
        // One tick after the throw, the storm slows the zombie 5 blocks away.
        assertTrue(zombie.hasPotionEffect(PotionEffectType.SLOWNESS));
        click(thrower, Action.RIGHT_CLICK_AIR, trident);
        server.tick(1);
        // Charging again while the storm cools down gives a cooldown message a tick later.
        assertTrue(messages(thrower).stream().anyMatch(m -> m.startsWith("Hail Storm is on cooldown")), messages(thrower).toString());
    }

    @Test
    void archerBowAndTridentEnchantmentsApplyOnHit() {
        StandinPlayer archer = classed("Ac", ARCHER, 7000);
        // This player picks no class and serves only to check who can see the archer.
        StandinPlayer watcher = join("Ob", false);
        ItemStack bow = item(Material.BOW, SHARP_ARROW, 2, STUN, 10, FROST_ARROW, 10, FOCUS_FIRE, 1);
        archer.getInventory().setItem(0, bow);
        StandinLivingEntity zombie = zombie(7005, 20);

        Arrow arrow = archer.launchProjectile(Arrow.class);
        assertEquals(0.8, arrow.getVelocity().getZ(), 1e-9); // Unswerving Shot with no points
        assertEquals(5 + 6 + 12, hit(arrow, zombie, 5).getDamage(), 1e-9); // Sharp 3/level, Frost 1.2/level
        // Frost Arrow freezes the zombie to 5 ticks under its maximum.
        assertEquals(zombie.getMaxFreezeTicks() - 5, zombie.getFreezeTicks());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertFalse(watcher.canSee(archer)); // Focus Fire
        // The archer's movement speed is 2 after this hit.
        assertEquals(2, CE_Utility.getPlayer(archer).getMovementSpeed());

        // A trident hit reads its enchantments from the trident's own item.
        StandinProjectile.StandinTrident trident = (StandinProjectile.StandinTrident) archer.launchProjectile(Trident.class);
        trident.setItem(item(Material.TRIDENT, SUDDEN_BLOW, 10));
        hit(trident, zombie, 8);
        assertTrue(zombie.hasPotionEffect(PotionEffectType.BLINDNESS));

        StandinPlayer warrior = classed("Aw", WARRIOR, 7000);
        warrior.getInventory().setItem(0, bow);
        // A warrior firing the same bow gets none of its effects.
        assertEquals(5, hit(warrior.launchProjectile(Arrow.class), zombie, 5).getDamage());
    }

    @Test
    void deathAngelStrikesWhereTheArrowLandsThenWaitsForItsCooldown() {
        StandinPlayer archer = classed("Da", ARCHER, 8000);
        archer.getInventory().setItem(0, item(Material.BOW, DEATH_ANGEL, 1));
        StandinLivingEntity zombie = zombie(8003, 20);
        int explosions = server.getDefaultWorld().getExplosions().size();

        ((StandinProjectile) archer.launchProjectile(Arrow.class)).hit(null);
        assertEquals(explosions + 1, server.getDefaultWorld().getExplosions().size());
        assertEquals(16, zombie.getHealth(), 1e-9);
        ((StandinProjectile) archer.launchProjectile(Arrow.class)).hit(null);
        // A second arrow right away causes no explosion: Death Angel is cooling down.
        assertEquals(explosions + 1, server.getDefaultWorld().getExplosions().size());
    }

    @Test
    void deathAngelAndStellaIgnoreAShopInAnotherWorld() {
        StandinPlayer archer = classed("St", ARCHER, 14000);
        archer.getInventory().setItem(0, item(Material.BOW, DEATH_ANGEL, 1, STELLA, 1));
        // The shop stands in another world at the very x of the archer.
        SHOP shop = new SHOP("Far", new Location(server.createWorld("far"), 14000, 64, 0), "SWORD");
        DataHolder.getShopList().add(shop);
        int explosions = server.getDefaultWorld().getExplosions().size();

        ((StandinProjectile) archer.launchProjectile(Arrow.class)).hit(null);
        server.tick(1);
        // Both explosions still happen in the default world, because a shop in another world does
        // not count.
        assertEquals(explosions + 2, server.getDefaultWorld().getExplosions().size()); // one of each
        // The shop list is shared by all tests, so this shop is taken out again.
        DataHolder.getShopList().remove(shop);
    }

    @Test
    void doubleJumpAndBlinkMoveASneakingPlayerThenWait() {
        StandinPlayer jumper = classed("Dj", WARRIOR, 9000);
        jumper.getInventory().setItem(BOOTS, item(Material.CHAINMAIL_BOOTS, DOUBLE_JUMP, 1));
        jumper.setSneaking(true);
        jumper.setVelocity(new Vector(0.5, 0.4, 0));

        server.getPluginManager().callEvent(new PlayerMoveEvent(jumper));
        // One move event while sneaking changes the velocity from (0.5, 0.4) to (0.3, 0.8), adds
        // Slow Falling and costs 5 mana.
        assertEquals(0.3, jumper.getVelocity().getX(), 1e-9);
        assertEquals(0.8, jumper.getVelocity().getY(), 1e-9);
        assertTrue(jumper.hasPotionEffect(PotionEffectType.SLOW_FALLING));
        assertEquals(95, mana(jumper), 1e-9);
        server.getPluginManager().callEvent(new PlayerMoveEvent(jumper));
        // A second move at once costs nothing more, because Double Jump is cooling down.
        assertEquals(95, mana(jumper), 1e-9);

        StandinPlayer blinker = classed("Bk", WARRIOR, 10000);
        blinker.getInventory().setItem(BOOTS, item(Material.CHAINMAIL_BOOTS, BLINK, 3));
        blinker.setSneaking(true);
        server.getPluginManager().callEvent(new PlayerInteractEvent(blinker, Action.RIGHT_CLICK_BLOCK, null, block(10010, 70, 4, Material.AIR)));
        // The blink lands the player on top of the clicked block, one above its y.
        assertEquals(new Location(server.getDefaultWorld(), 10010, 71, 4), blinker.getLocation());
        server.getPluginManager().callEvent(new PlayerInteractEvent(blinker, Action.RIGHT_CLICK_BLOCK, null, block(10020, 70, 4, Material.AIR)));
        assertEquals(10010, blinker.getLocation().getX()); // 7 seconds of cooldown at level 3
    }

    @Test
    void toolEnchantmentsHarvestMineAndFellForDurability() {
        StandinPlayer miner = classed("Af", WARRIOR, 11000);
        miner.getInventory().setItem(0, item(Material.DIAMOND_AXE, AUTO_FARM, 13)); // 13 x 8%: certain
        StandinBlock crop = (StandinBlock) block(11000, 64, 50, Material.AIR);
        // Wheat at age 7 of a maximum 7, a fully grown crop.
        crop.setBlockData(new StandinBlockData.Aged(Material.WHEAT, 7, 7));

        assertTrue(server.getPluginManager().callEvent(new BlockBreakEvent(crop, miner)).isCancelled());
        // Auto Farm cancels the break, leaves the wheat standing and drops one wheat item.
        assertEquals(Material.WHEAT, crop.getType());
        assertEquals(List.of(Material.WHEAT), items(11000).stream().map(i -> i.getItemStack().getType()).collect(Collectors.toList()));

        miner.getInventory().setItem(0, item(Material.DIAMOND_AXE, VEIN_MINER, 3));
        Block ore = block(12000, 60, 0, Material.COAL_ORE);
        // One neighbour sits beside the first ore and one is diagonal and one higher, so Vein
        // Miner III reaches both.
        block(12001, 60, 0, Material.COAL_ORE);
        block(12002, 61, 0, Material.COAL_ORE);

        server.getPluginManager().callEvent(new BlockBreakEvent(ore, miner));
        assertEquals(Material.AIR, block(12002, 61, 0, null).getType());
        assertEquals(3, items(12000).stream().filter(i -> i.getItemStack().getType() == Material.COAL_ORE).count());
        // Three coal ore items drop and the axe takes 1 damage per block mined, 3 in all.
        assertEquals(3, ((Damageable) miner.getInventory().getItem(0).getItemMeta()).getDamage());
        // with Fortune, Vein Miner I drops 1 copy (1 to level) of the neighbour it mines
        miner.getInventory().setItem(0, item(Material.DIAMOND_AXE, VEIN_MINER, 1, Enchantment.LOOT_BONUS_BLOCKS, 1));
        block(12050, 60, 0, Material.COAL_ORE);
        server.getPluginManager().callEvent(new BlockBreakEvent(block(12051, 60, 0, Material.COAL_ORE), miner));
        assertEquals(1, items(12050).size());

        miner.getInventory().setItem(0, item(Material.DIAMOND_AXE, DEFORESTATION, 1));
        Block log = block(12100, 60, 0, Material.OAK_LOG);
        for (int y = 61; y < 66; y++) block(12100, y, 0, Material.OAK_LOG);
        block(12100, 59, 0, Material.COAL_ORE);
        server.getPluginManager().callEvent(new BlockBreakEvent(log, miner));
        // The five logs above are felled along with the broken one, while the ore below stays.
        // That gives six drops and six points of damage.
        assertEquals(Material.AIR, block(12100, 65, 0, null).getType());
        assertEquals(Material.COAL_ORE, block(12100, 59, 0, null).getType());
        assertEquals(6, items(12100).size());
        assertEquals(6, ((Damageable) miner.getInventory().getItem(0).getItemMeta()).getDamage());
    }

    @Test
    void toolEnchantmentsLeaveABreakCancelledBeforeThem() {
        StandinPlayer miner = classed("Cb", WARRIOR, 16000);
        miner.getInventory().setItem(0, item(Material.DIAMOND_AXE, AUTO_FARM, 13, VEIN_MINER, 3));
        StandinBlock crop = (StandinBlock) block(16000, 64, 50, Material.AIR);
        crop.setBlockData(new StandinBlockData.Aged(Material.WHEAT, 7, 7));
        Block ore = block(16100, 60, 0, Material.COAL_ORE);
        block(16101, 60, 0, Material.COAL_ORE);
        for (Block broken : List.of(crop, ore)) {
            BlockBreakEvent event = new BlockBreakEvent(broken, miner);
            event.setCancelled(true); // as a protection check does
            server.getPluginManager().callEvent(event);
        }
        // A break that was already cancelled makes no crop drop, leaves the neighbouring ore and
        // creates no items.
        assertEquals(List.of(), items(16000));
        assertEquals(Material.COAL_ORE, block(16101, 60, 0, null).getType());
        assertEquals(List.of(), items(16100));
    }

    @Test
    void soulEaterGainsSoulsFromKillsAndLosesThemOnDeathWhileDeathEmptiesMana() {
        StandinPlayer killer = classed("Ke", WARRIOR, 13000);
        killer.getInventory().setItem(0, soulEater(10));
        // Killing the zombie raises Soul Eater from 10 to 11 and rewrites the lore to 10 souls,
        // one below the level.
        zombie(13002, 20).damage(100, killer);
        assertEquals(11, EnchantingUtility.GetEnchantmentLevel(killer.getInventory().getItem(0), SOUL_EATER));
        assertEquals(List.of("Soul Eater \u00a7b Souls: 10"), killer.getInventory().getItem(0).getItemMeta().getLore());

        StandinPlayer victim = classed("Kv", WARRIOR, 13000);
        victim.getInventory().setItem(0, soulEater(300));
        // A player killed at level 300 drops to 50, with lore 49, and loses all mana. The killer,
        // at 11 after the zombie, goes to 13.
        victim.damage(100, killer);
        assertEquals(0, mana(victim));
        assertEquals(50, EnchantingUtility.GetEnchantmentLevel(victim.getInventory().getItem(0), SOUL_EATER));
        assertEquals(List.of("Soul Eater \u00a7b Souls: 49"), victim.getInventory().getItem(0).getItemMeta().getLore());
        assertEquals(13, EnchantingUtility.GetEnchantmentLevel(killer.getInventory().getItem(0), SOUL_EATER));
    }

    /**
     * Join messages are cleared after the class click and the teleport, so tests see only their
     * own messages.
     */
    private static StandinPlayer classed(String name, int classSlot, double x) {
        StandinPlayer player = join(name, false);
        click(player, classSlot);
        player.teleport(new Location(server.getDefaultWorld(), x, 64, 0));
        player.clearMessages();
        return player;
    }

    private static StandinLivingEntity zombie(double x, double health) {
        StandinLivingEntity zombie = (StandinLivingEntity) server.getDefaultWorld()
                .spawnEntity(new Location(server.getDefaultWorld(), x, 64, 0), EntityType.ZOMBIE);
        // Max health is set before health, so values such as 1000 fit under it.
        zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
        zombie.setHealth(health);
        return zombie;
    }

    private static Block block(int x, int y, int z, Material type) {
        Block block = server.getDefaultWorld().getBlockAt(x, y, z);
        // With a null type the block is only read, as the checks after mining do.
        if (type != null) block.setType(type);
        return block;
    }

    /** The dropped items within 5 blocks of x. */
    private static List<Item> items(double x) {
        return server.getDefaultWorld().getEntities().stream().filter(e -> e instanceof Item && Math.abs(e.getLocation().getX() - x) < 5)
                .map(e -> (Item) e).collect(Collectors.toList());
    }

    private static EntityDamageByEntityEvent hit(Entity damager, Entity target, double damage) {
        return server.getPluginManager().callEvent(new EntityDamageByEntityEvent(damager, target, damage));
    }

    private static void click(StandinPlayer player, Action action, ItemStack item) {
        // Messages are cleared first, so messages() afterwards holds only what this click caused;
        // the event has no clicked block.
        player.clearMessages();
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, item, null));
    }

    private static String subtitle(StandinPlayer player) {
        List<StandinPlayer.Title> titles = player.getTitles();
        // The last title shown, without colour codes; it fails if the player has had no title.
        return titles.get(titles.size() - 1).subtitle().replaceAll("\u00a7.", "");
    }

    private static double mana(StandinPlayer player) {
        return CE_Utility.getPlayer(player).getMana();
    }

    private static ItemStack item(Material type, Object... enchantments) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        // Arguments go in pairs of enchantment and level. An odd count or a wrong type fails with
        // an exception, and true ignores Bukkit's level limits.
        for (int i = 0; i < enchantments.length; i += 2) meta.addEnchant((Enchantment) enchantments[i], (Integer) enchantments[i + 1], true);
        item.setItemMeta(meta);
        return item;
    }

    private static ItemStack wand(String id, Enchantment... spells) {
        ItemStack wand = item(Material.STICK);
        ItemMeta meta = wand.getItemMeta();
        // Every spell goes on at level 1, and the id is stored under the same CE_DATA_WAND key the
        // crafted wand uses.
        for (Enchantment spell : spells) meta.addEnchant(spell, 1, true);
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "CE_DATA_WAND"), PersistentDataType.STRING, id);
        wand.setItemMeta(meta);
        return wand;
    }

    private static ItemStack soulEater(int level) {
        ItemStack sword = item(Material.DIAMOND_SWORD, SOUL_EATER, level);
        ItemMeta meta = sword.getItemMeta();
        // The lore shows one soul fewer than the level, matching what the listener writes after a
        // kill.
        meta.setLore(List.of("Soul Eater \u00a7b Souls: " + (level - 1)));
        sword.setItemMeta(meta);
        return sword;
    }
}
