package me.garrinix.ce3.Data;

import java.util.List;

import me.garrinix.ce3.PluginTestBase;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

/** Players and allies across a restart: PersistenceTest; here the class and skills in the record. */
class PlayerDataTest extends PluginTestBase {

    @Test
    void classAndSpentPointsComeBackAndNewPlayersStillRegister() {
        StandinPlayer zoe = join("Zoe", false);
        click(zoe, 13);
        command(zoe, "/ce skills");
        click(zoe, 22);

        restart();
        zoe = join("Zoe", false);
        command(zoe, "/ce skills");
        List<String> head = zoe.getOpenInventoryTop().getItem(4).getItemMeta().getLore();
        assertTrue(String.join("\n", head).contains("ARCHER"), head.toString());
        assertTrue(head.get(head.size() - 3).endsWith(": \u00a7e2"), head.toString());
        assertTrue(zoe.getOpenInventoryTop().getItem(22).getItemMeta().getLore().stream().anyMatch(l -> l.endsWith(": \u00a7e1")));

        StandinPlayer newt = join("Newt", false);
        assertTrue(title(newt).contains("Choose Your Class"), title(newt));
        assertTrue(command(newt, "/ce skills").isEmpty());
        assertTrue(title(newt).contains("Skill Tree"));
    }
}
