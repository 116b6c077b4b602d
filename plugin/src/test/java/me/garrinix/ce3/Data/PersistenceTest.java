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
import static org.junit.jupiter.api.Assertions.assertNull;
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

    @Test
    void startLogsNoFailedToLoad() {
        String log = restartLogged();
        assertTrue(log.contains("Loaded Authorization.yml"), log);
        assertFalse(log.contains("Failed to load"), log);
    }

    /** Quests, shops and their bindings across a restart: Data/Quest/QuestPersistenceTest. */
    @Test
    void disableSavesPlayersAndAlliesAndNextStartLoadsThemBack() {
        StandinPlayer pat = join("Pat", false);
        join("Quinn", false);
        command(pat, "/ce allies add Quinn");

        String log = restartLogged();
        assertTrue(log.contains("Loaded 2 PlayerData"), log);
        pat = join("Pat", false);
        join("Quinn", false);
        assertNull(title(pat), "a known player gets no class picker");
        assertEquals(List.of("--- Allies ---", " - Quinn"), command(pat, "/ce allies"));
    }
}
