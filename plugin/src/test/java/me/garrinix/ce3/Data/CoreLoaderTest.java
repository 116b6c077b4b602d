/*
 * Checks two paths through the plugin's loading. An admin's /ce reload must save player data,
 * close open inventories and read config.yml, ExpConfig.yml, ProtectedBorder.yml and
 * Authorization.yml again. A non-admin's reload is refused. The update check must query the URL
 * set in a system property and log when a newer version exists.
 */
package me.garrinix.ce3.Data;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import com.sun.net.httpserver.HttpServer;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.WorldUtility;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoreLoaderTest extends PluginTestBase {

    @Test
    void reloadCommandKeepsDataAndReadsChangedFiles() throws IOException {
        writeDataFile("Authorization.yml", "plugin_admin_access: [Alex]");
        // SecurityDataHandler.reload rereads only the admin names, so just the first player is an
        // admin before the full reload runs.
        SecurityDataHandler.reload();
        StandinPlayer alex = join("Alex", false);
        StandinPlayer steve = join("Steve", false);
        click(steve, 11);
        command(steve, "/ce skills");
        // A non-admin's reload gets the unknown-argument answer, and the skill tree opened just
        // before must still be open.
        assertEquals(List.of("Unknown argument. Use /ce skills, info, shop, quest, rank, allies or tutorial."), command(steve, "/ce reload"));
        assertTrue(title(steve).contains("Skill Tree"), "a refused reload closes nothing");

        Location spot = new Location(server.getDefaultWorld(), 5, 64, 5);
        assertFalse(WorldUtility.isAreaProtected(spot));
        writeDataFile("PluginData/ProtectedBorder.yml", "ProtectedBorder:\n- {world: world, x1: 0, z1: 0, x2: 10, z2: 10}\n");
        String config = Files.readString(new File(folder, "CE3/config.yml").toPath());
        // Both edits are plain text replacements of the default lines, so if the defaults stop
        // reading "EnchantLimit: 5" or "XP_multiplier: 1.0" nothing changes and the info check
        // below fails.
        writeDataFile("config.yml", config.replace("EnchantLimit: 5", "EnchantLimit: 9"));
        String exp = Files.readString(new File(folder, "CE3/PluginData/ExpConfig.yml").toPath());
        writeDataFile("PluginData/ExpConfig.yml", exp.replace("XP_multiplier: 1.0", "XP_multiplier: 2.5"));
        writeDataFile("Authorization.yml", "plugin_admin_access: [Alex, Rita]");

        assertEquals(List.of("CE3 reloaded: settings, language, protected areas, admin names and shops were read again."), command(alex, "/ce reload"));
        assertNull(title(steve), "open inventories are closed");
        // Reloading writes player data to disk, so a class record made before the reload is found
        // in PlayerData.yml.
        assertTrue(Files.readString(new File(folder, "CE3/PluginData/PlayerData.yml").toPath()).contains("WARRIOR"));
        String info = String.join("\n", command(alex, "/ce info"));
        assertTrue(info.contains("> 2.5") && info.contains("> 9"), info);
        assertTrue(SecurityDataHandler.hasAdminRight("Rita"));
        // The zombie at (5, 64, 5) lies inside the 0..10 square just written, so its spawn is
        // expected to be refused once the reloaded protected areas apply.
        assertFalse(server.getDefaultWorld().spawnEntity(spot, EntityType.ZOMBIE).isValid(), "an area added to the file applies");
    }

    @Test
    void updateCheckLogsItsResult() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // Only the exact query resource=102275 gets a version string and anything else gets
            // "?", so the log can name 9.9.9 only if the plugin appends that id to the configured
            // URL.
            byte[] body = (exchange.getRequestURI().getQuery().equals("resource=102275") ? "9.9.9" : "?").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        System.setProperty("ce3.updateCheckUrl", "http://127.0.0.1:" + site.getAddress().getPort() + "/?resource=");
        // The update check may log from another thread while the test thread reads, so the list
        // must allow concurrent use.
        List<String> lines = new CopyOnWriteArrayList<>();
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server.tick(100);
        // Waits at most 100 x 100 ms, about ten seconds, and stops early once a line names 9.9.9.
        for (int i = 0; i < 100 && lines.stream().noneMatch(line -> line.contains("9.9.9")); i++) Thread.sleep(100);
        site.stop(0);
        assertTrue(lines.stream().anyMatch(line -> line.contains("is outdated")), lines.toString());
        assertTrue(lines.stream().anyMatch(line -> line.contains("9.9.9")), "the banner names the newest version");
    }
}
