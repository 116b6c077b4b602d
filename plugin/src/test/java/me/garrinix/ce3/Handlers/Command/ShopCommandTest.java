/*
 * Tests the /ce shop command and its tab completion on the test server. The class-wide setup
 * writes an Authorization.yml naming five admins and reloads the core data, so only players with
 * those names may add shops; operator status alone grants nothing. Each test places its own player
 * at its own x in the default world. Shops added are never removed, so every test uses shop names
 * no other test uses. The helpers then find a shop by exact name in DataHolder and its NPC by
 * custom name.
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.List;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinLivingEntity;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShopCommandTest extends PluginTestBase {

    /**
     * Runs once before any test. The admin list must be on disk before CoreLoader.reload(), or
     * players who join later are checked against the old list.
     */
    @BeforeAll
    static void namedAdmins() {
        writeDataFile("Authorization.yml", "plugin_admin_access: [Ada, Abe, Amy, Ana, Aly]\n");
        CoreLoader.reload();
    }

    /**
     * The x given here is later compared with the shop's stored location and with the distance
     * shown in the shop listing.
     */
    private static StandinPlayer joinAt(String name, boolean op, double x) {
        StandinPlayer player = join(name, op);
        player.teleport(new Location(server.getDefaultWorld(), x, 64, 0));
        return player;
    }

    /**
     * Matches by substring of the custom name across the whole default world, so NPCs left by
     * other tests count if their names contain the text.
     */
    private static List<Entity> npcs(String name) {
        return server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains(name)).toList();
    }

    /**
     * Exact, case-sensitive match against every shop registered so far, including shops from other
     * tests.
     */
    private static boolean hasShop(String name) {
        return DataHolder.getShopList().stream().anyMatch(s -> s.getName().equals(name));
    }

    @Test
    void shopAddPlacesTheShopAndItsNpc() {
        StandinPlayer ada = joinAt("Ada", false, 40);
        // Every word after the type becomes the shop name, spaces kept, so the name here is "Blade
        // Smith Hall".
        assertEquals(List.of("Shop created."), command(ada, "/ce shop add SWORD Blade Smith Hall"));
        SHOP shop = DataHolder.getShopList().stream().filter(s -> s.getName().equals("Blade Smith Hall")).findFirst().orElseThrow();
        assertEquals("SWORD", shop.getType());
        // The shop is placed where the player stands, so its x is the 40 passed to joinAt.
        assertEquals(40, shop.getLocation().getX());
        List<Entity> npcs = npcs("Blade Smith Hall");
        assertEquals(1, npcs.size());
        StandinLivingEntity npc = (StandinLivingEntity) npcs.get(0);
        assertEquals(40, npc.getLocation().getX());
        // The NPC is spawned with AI off and, for a SWORD shop, invulnerable; its type is kept
        // under the plugin's CE_SHOP_TYPE key.
        assertFalse(npc.hasAI());
        assertTrue(npc.isInvulnerable());
        assertEquals("SWORD", npc.getPersistentDataContainer().get(new NamespacedKey(plugin, "CE_SHOP_TYPE"), PersistentDataType.STRING));
        command(ada, "/ce shop add DUMMY Target Post");
        // A DUMMY shop's NPC, unlike the SWORD one, is left vulnerable.
        assertFalse(((StandinLivingEntity) npcs("Target Post").get(0)).isInvulnerable());
    }

    @Test
    void shopAddRefusesBadInputAndOperatorsNotNamedAdmin() {
        StandinPlayer abe = joinAt("Abe", false, 80);
        // A type with no name after it gets a usage reply and creates nothing.
        assertEquals(List.of("Give the shop a name: /ce shop add <type> <name>"), command(abe, "/ce shop add SWORD"));
        // Type matching is case-sensitive, so lower-case "sword" is unknown.
        assertEquals(List.of("Unknown shop type."), command(abe, "/ce shop add sword Lowcase"));
        StandinPlayer otto = joinAt("Otto", true, 80);
        // An operator who is not on the admin list gets no reply at all.
        assertEquals(List.of(), command(otto, "/ce shop add SWORD Otto Place"));
        assertFalse(hasShop("Lowcase") || hasShop("Otto Place"));
        assertEquals(List.of(), npcs("Lowcase"));
    }

    @Test
    void shopListsShopLocations() {
        StandinPlayer amy = joinAt("Amy", false, 120);
        command(amy, "/ce shop add BOW Archery Range");
        StandinPlayer pia = joinAt("Pia", false, 130);
        // The second player is not an admin, yet may still list shops.
        String text = String.join("\n", command(pia, "/ce shop"));
        // Each entry shows block coordinates, the world name and the distance: the shop at x 120
        // seen from x 130 reads 10 blocks.
        assertTrue(text.contains("Archery Range") && text.contains("[120, 64, 0] [world] [10 blocks]"), text);
    }

    @Test
    void shopRemoveAnswersThePurchasePrompt() {
        StandinPlayer ana = joinAt("Ana", false, 160);
        command(ana, "/ce shop add TOOL Mine Depot");
        // Remove answers with a fixed message, and the shop and its NPC stay in place.
        assertEquals(List.of("Removing shops is only available in the premium version of the plugin."),
                command(ana, "/ce shop remove Mine Depot"));
        assertTrue(hasShop("Mine Depot"));
        assertEquals(1, npcs("Mine Depot").size());
    }

    @Test
    void tabCompletesArgumentsByPermission() {
        StandinPlayer aly = joinAt("Aly", false, 200);
        StandinPlayer tom = join("Tom", true);
        // An operator who is not a named admin is offered the six top-level arguments in this
        // fixed order.
        assertEquals(List.of("Skills", "Shop", "Rank", "Allies", "Info", "Tutorial"), server.tabComplete(tom, "ce "));
        // The result is sorted because only the set of matches is checked; "s" matches both
        // arguments regardless of case.
        assertEquals(List.of("Shop", "Skills"), server.tabComplete(tom, "ce s").stream().sorted().toList());
        // Shop subcommands are offered only to named admins.
        assertEquals(List.of(), server.tabComplete(tom, "ce shop "));
        assertEquals(List.of("Add", "Remove"), server.tabComplete(aly, "ce shop "));
        // Shop types are filtered by prefix and come back in the plugin's own order.
        assertEquals(List.of("SWORD", "SHIELD"), server.tabComplete(aly, "ce shop add S"));
        command(aly, "/ce shop add MAGIC Wizard Tower");
        // Removal completes from existing shop names by case-insensitive prefix, so "wiz" finds
        // the shop just added.
        assertEquals(List.of("Wizard Tower"), server.tabComplete(aly, "ce shop remove wiz"));
    }
}
