/*
 * Checks that /ce info shows the plugin's authors and version and lists the settings, here the
 * default enchantment limit of 5 on the line that starts with "Enchantment limit".
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.List;

import me.garrinix.ce3.PluginTestBase;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandTest extends PluginTestBase {

    @Test
    void infoShowsNameAuthorsVersionAndSettings() {
        StandinPlayer alice = join("Alice", true);
        List<String> lines = command(alice, "/ce info");
        String text = String.join("\n", lines);
        assertTrue(text.contains("garrinix"), text);
        assertTrue(text.contains("3.0.0"), text);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("Enchantment limit") && l.endsWith("> 5")), text);
    }
}
