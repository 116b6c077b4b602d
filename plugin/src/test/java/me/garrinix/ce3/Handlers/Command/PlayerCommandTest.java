/*
 * Checks the player subcommands: the rank ladder with the player's own rank marked, allies who
 * cannot damage each other, and the operator-only test and reset commands that overwrite the
 * sender's own skill data.
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.List;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class PlayerCommandTest extends PluginTestBase {

    /**
     * Fires a 2-point damage event and reports whether the plugin let it through; a cancelled
     * event means the hit was blocked.
     */
    private static boolean hurts(Entity attacker, StandinPlayer target) {
        return !server.getPluginManager().callEvent(new EntityDamageByEntityEvent(attacker, target, 2)).isCancelled();
    }

    @Test
    void rankShowsTheLadderWithTheOwnRankMarked() {
        StandinPlayer ray = join("Ray", false);
        List<String> lines = command(ray, "/ce rank");
        assertEquals(8, lines.size(), lines.toString());
        assertTrue(lines.get(1).endsWith("◄"), lines.toString());
        assertEquals(1, lines.stream().filter(l -> l.contains("◄")).count(), lines.toString());
        // level 200 (a test profile) holds the top rank
        StandinPlayer top = join("Top", true);
        command(top, "/ce ___test___");
        assertTrue(command(top, "/ce rank").get(7).endsWith("◄"));
    }

    @Test
    void alliesAreAddedListedRemovedAndCannotHurtEachOther() {
        StandinPlayer ada = join("Ada", false);
        StandinPlayer ben = join("Ben", false);
        StandinPlayer cy = join("Cy", false);
        // add without a player name answers with the usage line, and an empty ally list produces
        // no lines at all.
        assertEquals(List.of("Name a player: /ce allies <add|remove> <player>"), command(ada, "/ce allies add"));
        assertEquals(List.of(), command(ada, "/ce allies"));

        assertTrue(command(ada, "/ce allies add Ben").contains(" - Ben"));
        assertTrue(command(ada, "/ce allies").contains(" - Ben"));
        assertFalse(hurts(ada, ben));
        assertFalse(hurts(ben, ada));
        // An arrow shot by an ally is blocked like the ally's own hit, while the third player, who
        // is no ally, can still hurt the first.
        assertFalse(hurts(ada.launchProjectile(Arrow.class), ben));
        assertTrue(hurts(cy, ada));

        assertFalse(command(ada, "/ce allies remove Ben").contains(" - Ben"));
        assertTrue(hurts(ada, ben));
    }

    @Test
    void operatorsResetOrTestTheirOwnData() {
        StandinPlayer opal = join("Opal", true);
        click(opal, 11);
        command(opal, "/ce skills");
        click(opal, 19);
        command(opal, "/ce ___test___");
        PlayerSkills skills = CE_Utility.getPlayer(opal).getSkills();
        // ___test___ sets level 200 with 600 points to spend, leaves STRENGTH at 0 and reopens the
        // skill tree.
        assertEquals(200, skills.LEVEL);
        assertEquals(600, skills.ATTRIBUTE_POINT);
        assertEquals(0, skills.STRENGTH);
        assertTrue(title(opal).contains("Skill Tree"));

        command(opal, "/ce ___reset___");
        skills = CE_Utility.getPlayer(opal).getSkills();
        assertEquals(1, skills.LEVEL);
        assertEquals(3, skills.ATTRIBUTE_POINT);
        // Reset must register the reopened skill inventory as the one DataHolder tracks for this
        // player, and must keep one record for the player's UUID rather than add a second.
        assertSame(DataHolder.getSkillInventory().get(opal), opal.getOpenInventoryTop());
        assertEquals(1, DataHolder.getPlayerList().stream().filter(p -> p.getUUID().equals(opal.getUniqueId().toString())).count());

        StandinPlayer pat = join("Pat", false);
        // For a non-operator ___test___ counts as an unknown argument and the level stays 1.
        assertEquals(List.of("Unknown argument. Use /ce skills, info, shop, quest, rank, allies or tutorial."), command(pat, "/ce ___test___"));
        assertEquals(1, CE_Utility.getPlayer(pat).getSkills().LEVEL);
    }
}
