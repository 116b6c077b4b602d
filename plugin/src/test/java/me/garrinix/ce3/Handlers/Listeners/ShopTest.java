/*
 * Tests shop NPCs and their menus. The admin places a shop with "/ce shop add <type> <name>" where
 * he stands, and players open it by right-clicking the NPC; each purchase or action is a
 * left-click on a slot of the open screen. The class config sets the shop backing colour to pink,
 * which shows up as pink glass panes in the menus. The covered behaviour is opening, page
 * navigation, book purchases that cost levels and need stats, the generic page, disenchanting, and
 * keeping NPCs in place and unharmed. The server, the admin and the shop screens are shared across
 * the class, so each test uses its own x position, shop name and player.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.Arrays;
import java.util.List;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.UI.GUIDataHolder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinLivingEntity;
import standin.StandinPlayer;
import standin.StandinProjectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShopTest extends PluginTestBase {

    /**
     * Placed at a new x by each call to shopper, so every shop NPC stands at a different spot.
     */
    private static StandinPlayer admin;

    @BeforeAll
    static void namedAdmin() {
        writeDataFile("Authorization.yml", "plugin_admin_access: [Ida]\n");
        // Written before the reload so the menus use the pink backing; the navigation test checks
        // for it in slot 0.
        writeDataFile("config.yml", "ShopGUIBackColor: pink\n");
        CoreLoader.reload();
        admin = join("Ida", false);
    }

    /** The admin places a shop at x; a new player stands at it. */
    private static StandinPlayer shopper(String name, String type, String shop, double x) {
        // The shop NPC is spawned where the admin stands; the protection test relies on it being
        // at x exactly.
        admin.teleport(new Location(server.getDefaultWorld(), x, 64, 0));
        command(admin, "/ce shop add " + type + " " + shop);
        StandinPlayer player = join(name, false);
        // The player stands one block from the NPC.
        player.teleport(new Location(server.getDefaultWorld(), x + 1, 64, 0));
        return player;
    }

    private static StandinLivingEntity npc(String name) {
        // Returns null when no entity's custom name contains the given name. The cast assumes the
        // match is the test server's living entity class.
        return (StandinLivingEntity) server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains(name)).findFirst().orElse(null);
    }

    private static PlayerInteractEntityEvent rightClick(StandinPlayer player, Entity entity) {
        PlayerInteractEntityEvent event = server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity));
        // One tick lets anything the listener schedules for the next tick run before the caller
        // checks the result.
        server.tick(1);
        return event;
    }

    private static long count(StandinPlayer player, Material type) {
        // Counts stacks rather than items.
        return Arrays.stream(player.getInventory().getContents()).filter(i -> i != null && i.getType() == type).count();
    }

    @Test
    void rightClickingAShopNpcOpensItsShop() {
        StandinPlayer bea = shopper("Bea", "SWORD", "Edge Hall", 100);
        // A villager that merely carries the shop's name was not made by the shop command.
        Entity stray = server.getDefaultWorld().spawnEntity(new Location(server.getDefaultWorld(), 105, 64, 0), EntityType.VILLAGER);
        stray.setCustomName("Edge Hall");
        // Clicking this look-alike is not cancelled and does not open the shop, so a name alone
        // does not make a shop NPC.
        assertFalse(rightClick(bea, stray).isCancelled());
        assertNotSame(GUIDataHolder.sword_shop, bea.getOpenInventoryTop());
        assertTrue(rightClick(bea, npc("Edge Hall")).isCancelled());
        // The sword shop screen is one shared inventory, hence the identity check with assertSame.
        assertSame(GUIDataHolder.sword_shop, bea.getOpenInventoryTop());
    }

    @Test
    void soulEaterShowsItsOwnMaxLevelAndNoManaCost() {
        // No shop is opened here; the test reads the shared sword shop screen built at startup,
        // with colour codes stripped from the lore of slot 19.
        List<String> lore = GUIDataHolder.sword_shop.getItem(19).getItemMeta().getLore().stream().map(l -> l.replaceAll("\u00a7.", "")).toList();
        // The item must show its own max level of 1001 and must have no mana-cost line starting
        // with "Uses".
        assertTrue(lore.contains("Max Level: 1001"), lore.toString());
        assertFalse(lore.stream().anyMatch(l -> l.startsWith("Uses")), lore.toString());
    }

    @Test
    void shopMenusMoveBetweenPages() {
        StandinPlayer cal = shopper("Cal", "ARMOR", "Plate Yard", 140);
        rightClick(cal, npc("Plate Yard"));
        Inventory[] path = {GUIDataHolder.main_armor_shop, GUIDataHolder.main_shop, GUIDataHolder.weapon_shop,
                GUIDataHolder.shield_shop};
        // Clicking slots[i] on path[i] must open path[i + 1]: 26 leads from the armor main page to
        // the main shop, 10 to the weapon shop, and 16 to the shield shop.
        int[] slots = {26, 10, 16};
        assertSame(path[0], cal.getOpenInventoryTop());
        assertEquals(Material.PINK_STAINED_GLASS_PANE, path[0].getItem(0).getType());
        for (int i = 0; i < slots.length; i++) {
            assertTrue(click(cal, slots[i]).isCancelled());
            assertSame(path[i + 1], cal.getOpenInventoryTop());
        }
        // Right-clicking the NPC again resets the player to the armor main page, where slot 14
        // opens the animal armor page.
        rightClick(cal, npc("Plate Yard"));
        click(cal, 14);
        assertSame(GUIDataHolder.animal_armor_shop, cal.getOpenInventoryTop());
    }

    @Test
    void buyingABookTakesLevelsAndNeedsTheStat() {
        StandinPlayer dan = shopper("Dan", "SWORD", "Blade Loft", 180);
        rightClick(dan, npc("Blade Loft"));
        // At 20 levels the slot 11 book is refused and no level is taken; at 30 it is bought for
        // 25 levels, leaving 5.
        dan.setLevel(20);
        click(dan, 11);
        assertEquals(20, dan.getLevel());
        dan.setLevel(30);
        click(dan, 11);
        assertEquals(5, dan.getLevel());
        ItemStack book = Arrays.stream(dan.getInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.ENCHANTED_BOOK).findFirst().orElseThrow();
        // The bought book names its enchantment through the CE3_ENCHANT string key and also
        // carries the BLEED enchantment itself.
        assertEquals("bleed", book.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "CE3_ENCHANT"), PersistentDataType.STRING));
        assertTrue(book.getItemMeta().getEnchants().containsKey(CustomEnchantment.BLEED));
        dan.setLevel(30);
        dan.clearMessages();
        // Slot 10 requires Strength 40, which this player lacks. It only sends the requirement
        // message, so the levels stay at 30 and there is still one book.
        click(dan, 10);
        assertEquals(List.of("Requires Strength 40"), messages(dan));
        assertEquals(30, dan.getLevel());
        assertEquals(1, count(dan, Material.ENCHANTED_BOOK));
    }

    @Test
    void genericPageSellsTheManaPotionButNotTheResetElixir() {
        StandinPlayer eve = shopper("Eve", "MAGIC", "Potion Den", 220);
        rightClick(eve, npc("Potion Den"));
        assertSame(GUIDataHolder.generic_shop, eve.getOpenInventoryTop());
        // 600 levels is plenty for the purchase; the mana potion costs 2, leaving 598.
        eve.setLevel(600);
        click(eve, 10);
        assertEquals(598, eve.getLevel());
        assertEquals(1, count(eve, Material.POTION));
        // The mana potion recipe item carries no CE_DATA integer key.
        assertFalse(CustomRecipe.mana_potion.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "CE_DATA"), PersistentDataType.INTEGER));
        eve.clearMessages();
        // Slot 11 sells the premium-only elixir: it only sends the prompt and takes no levels or
        // items.
        click(eve, 11);
        assertEquals(List.of("This item is only available in the premium version of the plugin."), messages(eve));
        assertEquals(598, eve.getLevel());
        assertEquals(1, count(eve, Material.POTION));
    }

    @Test
    void disenchantListsEnchantmentsAndRemovesOneForLevels() {
        StandinPlayer fay = shopper("Fay", "DISENCHANT", "Grind Hut", 260);
        rightClick(fay, npc("Grind Hut"));
        Inventory screen = fay.getOpenInventoryTop();
        // Each player has a separate disenchant screen, stored under the UUID string.
        assertSame(DataHolder.getDisenchantInventory().get(fay.getUniqueId().toString()), screen);
        ItemStack axe = new ItemStack(Material.DIAMOND_AXE);
        ItemMeta meta = axe.getItemMeta();
        meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 2, true);
        meta.addEnchant(CustomEnchantment.VEIN_MINER, 1, true);
        // The lore line mirrors the custom enchantment; the check further down expects it to be
        // removed together with the enchantment.
        meta.setLore(List.of("\u00a77Vein Miner I"));
        axe.setItemMeta(meta);
        screen.setItem(13, axe);
        // Slot 14 lists the enchantments of the item in slot 13: the vanilla one in slot 28 in
        // grey under its key name, and the custom one in slot 29 in green.
        click(fay, 14);
        assertEquals("\u00a77minecraft:fortune", screen.getItem(28).getItemMeta().getDisplayName());
        assertEquals("\u00a7aVein Miner", screen.getItem(29).getItemMeta().getDisplayName());
        fay.setLevel(10);
        fay.clearMessages();
        // At 10 levels removal is refused with a message.
        click(fay, 29);
        assertEquals(List.of("You do not have enough levels to remove an enchantment."), messages(fay));
        fay.setLevel(45);
        fay.clearMessages();
        // At 45 levels both removals succeed and together cost 40 levels, leaving 5. Afterwards
        // the item has no enchantments, its lore is empty and slot 28 is cleared.
        click(fay, 29);
        click(fay, 28);
        assertEquals(List.of("Remove enchantment -> Vein Miner", "Remove enchantment -> fortune"), messages(fay));
        assertEquals(5, fay.getLevel());
        assertTrue(screen.getItem(13).getEnchantments().isEmpty());
        assertEquals(List.of(), screen.getItem(13).getItemMeta().getLore());
        assertTrue(screen.getItem(28) == null || screen.getItem(28).getType() == Material.AIR);
        // Closing the screen gives the item in slot 13 back to the player's inventory.
        fay.closeInventory();
        assertEquals(1, count(fay, Material.DIAMOND_AXE));
    }

    @Test
    void disenchantScreenRefusesShiftClicksFromThePlayersInventory() {
        StandinPlayer hal = shopper("Hal", "DISENCHANT", "Scrap Hut", 340);
        rightClick(hal, npc("Scrap Hut"));
        Inventory screen = hal.getOpenInventoryTop();
        ItemStack axe = new ItemStack(Material.DIAMOND_AXE);
        hal.getInventory().setItem(0, axe);
        // raw slot 81 is the first hotbar slot below the 54 slots of the screen
        InventoryClickEvent click = new InventoryClickEvent(hal, screen, hal.getInventory(), 81, ClickType.SHIFT_LEFT, axe);
        // A shift-click from the player's own inventory into the screen is cancelled.
        assertTrue(server.getPluginManager().callEvent(click).isCancelled());
    }

    @Test
    void shopNpcsAreKeptInPlaceAndProtected() {
        StandinPlayer gus = shopper("Gus", "TOOL", "Drill Shed", 300);
        StandinLivingEntity npc = npc("Drill Shed");
        // The NPC is moved 6 blocks away from its spot.
        npc.teleport(new Location(server.getDefaultWorld(), 306, 64, 0));
        server.tick(100);
        // Within 100 ticks it is back at x 300, where it was placed.
        assertEquals(300, npc.getLocation().getX());
        npc.remove();
        server.tick(100);
        // A removed NPC is replaced within 100 ticks; the new entity is found again by its name
        // and stands at the same x.
        StandinLivingEntity again = npc("Drill Shed");
        assertEquals(300, again.getLocation().getX());
        server.tick(500);
        // After 500 more ticks the replacement has damage resistance. Both melee and arrow damage
        // from a player are cancelled.
        assertTrue(again.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE));
        assertTrue(server.getPluginManager().callEvent(new EntityDamageByEntityEvent(gus, again, 5)).isCancelled());
        assertTrue(new StandinProjectile.StandinArrow(gus.getLocation(), gus).hit(again).isCancelled());
    }
}
