/*
 * Tests the RACO currency. The class setup stops the plugin, rewrites its authorization, pending
 * sale proceeds and config, then restarts it. The restart loads the plugin's classes in a fresh
 * class loader, so balances are read by reflection from the running copy's DataHolder. Tests cover
 * payout on join, currency purchases, premium-only buttons, the player market and the level
 * exchange, and most of them restart again to show balances are saved. Each test uses its own
 * players.
 */
package me.garrinix.ce3.Utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.AsyncPlayerChatEvent;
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
 * 30 for Kim, and BlackHole_INTELLIGENCE 0 (FallingStar keeps its 90). Its classes are reached
 * through events, and the balances are read from the running copy's DataHolder.
 */
class CurrencyTest extends PluginTestBase {

    /**
     * The reply every premium-only button sends.
     */
    private static final String PROMPT = "This item is only available in the premium version of the plugin.";

    @BeforeAll
    static void savedBalances() throws IOException {
        // The plugin is stopped before its data files are rewritten, so the restart reads the new
        // contents.
        server.getPluginManager().disablePlugin(plugin);
        writeDataFile("Authorization.yml", "plugin_admin_access: [Buyer, Premium, Sam, Kim, Eli]\n");
        // No balance is saved yet: each gets its 100 as sale proceeds on joining.
        writeDataFile("PluginData/Trading.yml", "SOLD_HOLD:\n- " + uuid("Seller") + ": 100\n  " + uuid("Buyer") + ": 100\n  "
                + uuid("Premium") + ": 100\n  " + uuid("Kim") + ": 30\n");
        // Reads the config the first start wrote and changes only the BlackHole_INTELLIGENCE line,
        // matched per line by the multiline regex, keeping every other setting.
        String config = Files.readString(folder.toPath().resolve("CE3/config.yml"));
        writeDataFile("config.yml", config.replaceAll("(?m)^BlackHole_INTELLIGENCE:.*$", "BlackHole_INTELLIGENCE: 0"));
        restart();
    }

    private static String uuid(String name) {
        // This name-based UUID must equal the one the server gives a joining player of that name,
        // or the proceeds written above and the balances read below would not be found.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    @SuppressWarnings("unchecked")
    private static Integer balance(String name) throws ReflectiveOperationException {
        // After restart the plugin's classes belong to the new loader, so an imported DataHolder
        // would be the old copy; loading through the plugin's loader reaches the live map.
        Class<?> holder = plugin.getClass().getClassLoader().loadClass("me.garrinix.ce3.Data.DataHolder");
        // Returns null when the player has no entry.
        return ((Map<String, Integer>) holder.getField("CURRENCY_HOLDER").get(null)).get(uuid(name));
    }

    /** The player (an admin) sets up a shop NPC of the type where it stands and right-clicks it. */
    private static void openShop(StandinPlayer player, String type) {
        String name = type + "_" + player.getName();
        command(player, "/ce shop add " + type + " " + name);
        // findFirst takes the first entity whose name contains the shop name, so repeated calls
        // for the same player and type reach the earliest such NPC.
        Entity npc = server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains(name)).findFirst().orElseThrow();
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, npc));
        server.tick(1);
        // Cleared after opening, so later checks see only replies to clicks and chat.
        player.clearMessages();
    }

    private static void chat(StandinPlayer player, String text) {
        server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, text));
    }

    private static List<String> lore(ItemStack item) {
        return item.getItemMeta().getLore().stream().map(l -> l.replaceAll("\u00a7.", "")).toList();
    }

    private static long books(StandinPlayer player) {
        return Arrays.stream(player.getInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.ENCHANTED_BOOK).count();
    }

    @Test
    void pendingProceedsReachTheBalanceOnJoinOnce() throws Exception {
        // The server is joined directly because join() would clear the proceeds message.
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
        // Three purchases cost 3 × 30 = 90, leaving 10; the fourth click buys nothing.
        assertEquals(10, balance("Buyer"));
        assertEquals(3, books(buyer));

        restart();
        assertEquals(10, balance("Buyer"));
    }

    @Test
    void premiumCurrencyButtonsAnswerThePromptWhileThePurchaseFlagIsOff() throws Exception {
        StandinPlayer premium = join("Premium", false);
        openShop(premium, "SWORD");
        // The premium-only button in slot 25 sends only the prompt.
        click(premium, 25);
        assertEquals(List.of(PROMPT), messages(premium));

        openShop(premium, "ARMOR");
        click(premium, 12);
        click(premium, 21);
        click(premium, 22);
        // Three armor-page clicks produce only two prompts.
        assertEquals(List.of(PROMPT, PROMPT), messages(premium));

        openShop(premium, "MAGIC");
        click(premium, 41);
        // Falling star still asks for its intelligence first.
        click(premium, 42);
        assertEquals(List.of(PROMPT, "Requires Intelligence 90"), messages(premium));

        // None of these clicks spends RACO or gives a book.
        assertEquals(100, balance("Premium"));
        assertEquals(0, books(premium));
    }

    @Test
    void marketSellsHeldItemsAndPaysTheOfflineSellerOnJoin() throws Exception {
        String price = "Type the price in chat, a whole number above 0, or cancel to stop.";
        // Sam's hand holds the class book given on joining.
        StandinPlayer sam = join("Sam", false);
        openShop(sam, "RACO_SHOP");
        click(sam, 49);
        // A non-number is refused and the price prompt repeats; 99 then lists the book held in the
        // hand.
        chat(sam, "ten");
        chat(sam, "99");
        assertEquals(List.of(price, price, "Your item is now for sale."), messages(sam));
        openShop(sam, "RACO_SHOP");
        click(sam, 49);
        // With the book already listed, the hand is empty, so after the price the player is told
        // to hold an item.
        chat(sam, "25");
        assertEquals(List.of(price, "Hold the item you want to sell in your main hand."), messages(sam));

        sam.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        openShop(sam, "RACO_SHOP");
        click(sam, 49);
        chat(sam, "25");
        openShop(sam, "RACO_SHOP");
        // The 25 RACO sword shows up in slot 1 with its seller and price; the book listed at 99 is
        // in slot 0.
        assertEquals(List.of("Seller: Sam ", "Price: RACO 25"), lore(sam.getOpenInventoryTop().getItem(1)));
        // Its seller takes it back free, and lists it again.
        click(sam, 1);
        // Taking the listing back costs nothing and removes the seller and price lore.
        assertEquals(List.of(), lore(sam.getInventory().getItemInMainHand()));
        click(sam, 49);
        chat(sam, "25");

        // Listed over a restart and bought while the seller is away: Kim's 30 buys the sword, not the book.
        restart();
        StandinPlayer kim = join("Kim", false);
        // The hand is emptied so that the check further down finds the bought sword in the main
        // hand.
        kim.getInventory().setItemInMainHand(null);
        openShop(kim, "RACO_SHOP");
        // 30 RACO cannot buy the 99 book, but it does buy the 25 sword, leaving 5.
        click(kim, 0);
        click(kim, 1);
        // A listing is started and then cancelled through chat.
        click(kim, 49);
        chat(kim, "cancel");
        assertEquals(List.of("You do not have enough RACO.", price, "Selling cancelled."), messages(kim));
        assertEquals(5, balance("Kim"));
        assertEquals(Material.DIAMOND_SWORD, kim.getInventory().getItemInMainHand().getType());
        assertEquals(List.of(), lore(kim.getInventory().getItemInMainHand()));

        // Joined directly to keep the proceeds message; the 25 from the sword sale reaches the
        // seller's balance.
        sam = server.join("Sam", false);
        server.tick(1);
        assertTrue(messages(sam).contains("The money for items you sold while away has been added to your balance."));
        assertEquals(25, balance("Sam"));

        // A seller who is online is paid at once.
        sam.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
        openShop(sam, "RACO_SHOP");
        click(sam, 49);
        chat(sam, "5");
        // The seller is online, so this 5 RACO sale pays at once: the buyer goes from 5 to 0 and
        // the seller from 25 to 30.
        openShop(kim, "RACO_SHOP");
        click(kim, 1);
        assertEquals(0, balance("Kim"));
        assertEquals(30, balance("Sam"));
    }

    @Test
    void exchangeTradesLevelsAndRacoOneForOne() throws Exception {
        StandinPlayer eli = join("Eli", false);
        // With no balance entry, the player starts with 15 levels and no RACO.
        eli.setLevel(15);
        openShop(eli, "RACO_EXCHANGE");
        click(eli, 11);
        click(eli, 11);
        click(eli, 15);
        click(eli, 16);
        // The four clicks bring one refusal for levels and one for RACO. Trades are one for one,
        // so the 15 end as 6 levels plus 9 RACO.
        assertEquals(List.of("You do not have enough levels.", "You do not have enough RACO."), messages(eli));
        assertEquals(6, eli.getLevel());
        assertEquals(9, balance("Eli"));
        // Slots 12 and 14 show the current levels and balance in their display names.
        assertEquals(List.of("Your levels: 6", "Your balance: RACO 9"), Stream.of(12, 14)
                .map(slot -> eli.getOpenInventoryTop().getItem(slot).getItemMeta().getDisplayName().replaceAll("\u00a7.", "")).toList());

        restart();
        // The exchanged balance is still there after a restart.
        assertEquals(9, balance("Eli"));
    }
}
