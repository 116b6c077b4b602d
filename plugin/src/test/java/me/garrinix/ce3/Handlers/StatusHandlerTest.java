/*
 * Checks that mana and health regenerate over ticks and that the status line shows mana as
 * current/max. A class is chosen (slot 11), then slot 19 spends one attribute point and slot 25
 * spends two, which gives a maximum of 104 mana.
 */
package me.garrinix.ce3.Handlers;

import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class StatusHandlerTest extends PluginTestBase {

    @Test
    void manaAndHealthRegenerateAndTheStatsLineShows() {
        StandinPlayer rex = join("Rex", false);
        click(rex, 11);
        command(rex, "/ce skills");
        click(rex, 19);
        click(rex, 25);
        click(rex, 25);
        rex.setHealth(10);
        rex.clearMessages();
        server.tick(200);
        CE_Player record = CE_Utility.getPlayer(rex);
        assertEquals(104, record.getMaxMana());
        assertEquals(0.015, record.getHealthRegen(), 1e-9);
        assertTrue(record.getMana() > 101 && record.getMana() <= 104, "" + record.getMana());
        assertTrue(rex.getHealth() > 10.15, "" + rex.getHealth());
        String last = messages(rex).get(messages(rex).size() - 1);
        // The status line shows mana truncated to an int over the maximum; the 600 further ticks
        // fill mana up to exactly 104.
        assertTrue(last.contains((int) record.getMana() + "/104"), last);

        server.tick(600);
        assertEquals(104, record.getMana());
    }
}
