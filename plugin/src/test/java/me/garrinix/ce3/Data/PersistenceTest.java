package me.garrinix.ce3.Data;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import me.garrinix.ce3.PluginTestBase;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;
import standin.StandinServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceTest extends PluginTestBase {

    /** Restarts the plugin and returns what it logged meanwhile (its logger writes to standard error). */
    private static String restartLogged() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        StandinServer before = server;
        try {
            restart();
        } finally {
            System.setErr(err);
        }
        assertEquals(List.of(), before.getErrors());
        return out.toString();
    }

    /** Quests, shops and their bindings across a restart: Data/Quest/QuestPersistenceTest. */
    @Test
    void disableSavesPlayersAndAlliesAndNextStartLoadsThemBack() {
        StandinPlayer pat = join("Pat", false);
        join("Quinn", false);
        click(pat, 13);
        command(pat, "/ce skills");
        click(pat, 22);
        command(pat, "/ce allies add Quinn");

        String log = restartLogged();
        assertTrue(log.contains("Loaded 2 PlayerData"), log);
        assertFalse(log.contains("Failed to load"), log);
        pat = join("Pat", false);
        // Quinn stays offline: the server still knows the name he joined with in the earlier run
        assertEquals(List.of("--- Allies ---", " - Quinn"), command(pat, "/ce allies"));
        assertEquals(List.of("Quinn"), server.tabComplete(pat, "ce allies remove "));
        // the class and the spent point come back in the record
        command(pat, "/ce skills");
        List<String> head = pat.getOpenInventoryTop().getItem(4).getItemMeta().getLore();
        assertTrue(String.join("\n", head).contains("ARCHER"), head.toString());
        assertTrue(head.get(head.size() - 3).endsWith(": \u00a7e2"), head.toString());
        assertTrue(pat.getOpenInventoryTop().getItem(22).getItemMeta().getLore().stream().anyMatch(l -> l.endsWith(": \u00a7e1")));

        // a newcomer still registers into the loaded list
        StandinPlayer newt = join("Newt", false);
        assertTrue(title(newt).contains("Choose Your Class"), title(newt));
        click(newt, 11);
        assertTrue(command(newt, "/ce skills").isEmpty());
        assertTrue(title(newt).contains("Skill Tree"));
    }
}
