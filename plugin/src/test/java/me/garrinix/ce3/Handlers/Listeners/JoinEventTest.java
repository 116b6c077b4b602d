/*
 * Tests what happens when a player joins. A new player is registered, shown the shared class
 * picker and given an intro book; on rejoining, the same record is reused and neither the picker
 * nor the book appears again. Operators alone get the premium advert on a timer.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.Arrays;
import java.util.List;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.UI.SkillTree;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import standin.StandinItemMeta;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class JoinEventTest extends PluginTestBase {

    private static List<StandinItemMeta> books(StandinPlayer player) {
        // Collects the metas of every written book in the inventory, so a test can check the intro
        // book's pages or confirm there are none.
        return Arrays.stream(player.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.WRITTEN_BOOK)
                .map(i -> (StandinItemMeta) i.getItemMeta()).toList();
    }

    @Test
    void aNewPlayerIsRegisteredOnceAndGetsThePickerAndTheIntroBook() {
        StandinPlayer kim = join("Kim", false);
        CE_Player record = CE_Utility.getPlayer(kim);
        assertNotNull(record);
        // The picker is one shared inventory, so the test compares identity instead of contents.
        assertSame(SkillTree.classUI, kim.getOpenInventoryTop());
        assertTrue(title(kim).contains("Choose Your Class"), title(kim));
        assertTrue(books(kim).get(0).getPages().get(0).contains("Welcome, Kim!"));

        server.quit(kim);
        kim = join("Kim", false);
        assertSame(record, CE_Utility.getPlayer(kim));
        // Rejoining must not add a second entry for the same UUID.
        assertEquals(1, DataHolder.getPlayerList().stream().filter(p -> p.getUUID().equals(record.getUUID())).count());
        assertNull(kim.getOpenInventoryTop());
        assertEquals(List.of(), books(kim));
    }

    @Test
    void operatorsGetTheAdvertOnATimerWhileThePluginIsNotBought() {
        StandinPlayer olga = join("Olga", true);
        StandinPlayer pete = join("Pete", false);
        // Nothing has been sent after 90 ticks, and the advert arrives within the next 20.
        server.tick(90);
        assertFalse(messages(olga).stream().anyMatch(m -> m.contains("premium")), messages(olga).toString());
        server.tick(20);
        List<String> advert = messages(olga);
        assertTrue(advert.contains(" This item is only available in the premium version of the plugin."), advert.toString());
        // The advert goes only to the operator.
        assertTrue(messages(pete).stream().noneMatch(m -> m.contains("premium")), messages(pete).toString());
        olga.clearMessages();
        // 72,000 ticks are one hour at 20 ticks a second, and the advert repeats exactly once in
        // that span.
        server.tick(72000);
        assertEquals(1, messages(olga).stream().filter(m -> m.contains("This item is only available")).count());
    }
}
