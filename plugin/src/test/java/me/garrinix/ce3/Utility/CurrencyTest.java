package me.garrinix.ce3.Utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The RACO currency: the plugin restarts on 100 held from sales for each of Seller, Buyer and Premium,
 * and BlackHole_INTELLIGENCE 0 (FallingStar keeps its 90). Its classes are reached
 * through events, and the balances are read from the running copy's DataHolder.
 */
class CurrencyTest extends PluginTestBase {

    private static final String PROMPT = "This item is only available in the premium version of the plugin.";

    @BeforeAll
    static void savedBalances() throws IOException {
        server.getPluginManager().disablePlugin(plugin);
        writeDataFile("Authorization.yml", "plugin_admin_access: [Buyer, Premium]\n");
        // No balance is saved yet: each gets its 100 as sale proceeds on joining.
        writeDataFile("PluginData/Trading.yml", "SOLD_HOLD:\n- " + uuid("Seller") + ": 100\n  " + uuid("Buyer") + ": 100\n  "
                + uuid("Premium") + ": 100\n");
        String config = Files.readString(folder.toPath().resolve("CE3/config.yml"));
        writeDataFile("config.yml", config.replaceAll("(?m)^BlackHole_INTELLIGENCE:.*$", "BlackHole_INTELLIGENCE: 0"));
        restart();
    }

    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    @SuppressWarnings("unchecked")
    private static Integer balance(String name) throws ReflectiveOperationException {
        Class<?> holder = plugin.getClass().getClassLoader().loadClass("me.garrinix.ce3.Data.DataHolder");
        return ((Map<String, Integer>) holder.getField("CURRENCY_HOLDER").get(null)).get(uuid(name));
    }

    /** The player (an admin) sets up a shop NPC of the type where it stands and right-clicks it. */
    private static void openShop(StandinPlayer player, String type) {
        String name = type + "_" + player.getName();
        command(player, "/ce shop add " + type + " " + name);
        Entity npc = server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains(name)).findFirst().orElseThrow();
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, npc));
        server.tick(1);
        player.clearMessages();
    }

    private static long books(StandinPlayer player) {
        return Arrays.stream(player.getInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.ENCHANTED_BOOK).count();
    }

    @Test
    void pendingProceedsReachTheBalanceOnJoinOnce() throws Exception {
        StandinPlayer seller = server.join("Seller", false);
        server.tick(1);
        assertTrue(messages(seller).contains("The money for items you sold while away has been added to your balance."), messages(seller).toString());
        assertEquals(100, balance("Seller"));

        // Paid out, the held money is gone for good, also after a restart.
        restart();
        seller = join("Seller", false);
        assertEquals(100, balance("Seller"));
        assertFalse(messages(seller).stream().anyMatch(m -> m.contains("sold while away")));
    }

    @Test
    void currencyPurchaseTakesTheBalanceAndGivesTheBook() throws Exception {
        StandinPlayer buyer = join("Buyer", false);
        openShop(buyer, "MAGIC");
        click(buyer, 13);
        assertEquals(70, balance("Buyer"));
        ItemStack book = Arrays.stream(buyer.getInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.ENCHANTED_BOOK).findFirst().orElseThrow();
        assertTrue(book.getItemMeta().getDisplayName().contains("Magnetic"), book.getItemMeta().getDisplayName());

        // 70 buys two more at 30; the 10 left buys nothing.
        click(buyer, 13);
        click(buyer, 13);
        click(buyer, 13);
        assertEquals(10, balance("Buyer"));
        assertEquals(3, books(buyer));

        restart();
        assertEquals(10, balance("Buyer"));
    }

    @Test
    void premiumCurrencyButtonsAnswerThePromptWhileThePurchaseFlagIsOff() throws Exception {
        StandinPlayer premium = join("Premium", false);
        openShop(premium, "SWORD");
        click(premium, 25);
        assertEquals(List.of(PROMPT), messages(premium));

        openShop(premium, "ARMOR");
        click(premium, 12);
        click(premium, 21);
        click(premium, 22);
        assertEquals(List.of(PROMPT, PROMPT), messages(premium));

        openShop(premium, "MAGIC");
        click(premium, 41);
        // Falling star still asks for its intelligence first.
        click(premium, 42);
        assertEquals(List.of(PROMPT, "Requires Intelligence 90"), messages(premium));

        assertEquals(100, balance("Premium"));
        assertEquals(0, books(premium));
    }
}
