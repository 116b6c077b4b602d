/*
 * Tests the "/ce skills" screens. Until a class is chosen the command opens the shared class
 * picker, which also opens on joining; after a class is chosen it opens the player's own skill
 * tree, stored per player in DataHolder. Clicks on the tree spend attribute points, class points
 * and passive points, and when none are left, or a skill is at its highest level, they send a
 * message instead. Clicks are cancelled so that no item leaves the screen, including clicks made
 * in the player's own inventory below it.
 */
package me.garrinix.ce3.UI;

import java.util.List;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class SkillTreeTest extends PluginTestBase {

    /**
     * Reads the lore of a slot on the open screen with colour codes stripped.
     */
    private static List<String> lore(StandinPlayer player, int slot) {
        return player.getOpenInventoryTop().getItem(slot).getItemMeta().getLore().stream()
                .map(l -> l.replaceAll("\u00a7.", "")).toList();
    }

    @Test
    void skillsOpensThePickerUntilAClassIsChosenThenTheTree() {
        StandinPlayer sam = join("Sam", false);
        // The picker is already open from joining, so it is closed first to show the command
        // reopens it.
        sam.closeInventory();
        command(sam, "/ce skills");
        assertSame(SkillTree.classUI, sam.getOpenInventoryTop());
        // Slot 11 of the picker chooses the class shown as WARRIOR in the head lore checked below.
        click(sam, 11);
        command(sam, "/ce skills");
        assertTrue(title(sam).contains("Skill Tree"), title(sam));
        assertSame(DataHolder.getSkillInventory().get(sam), sam.getOpenInventoryTop());
        String head = String.join("\n", lore(sam, 4));
        assertTrue(head.contains("Sam") && head.contains("WARRIOR") && head.contains("0/2,250") && head.contains(": 3"), head);
        assertTrue(lore(sam, 19).contains("Click to spend an attribute point"), lore(sam, 19).toString());
    }

    @Test
    void clicksSpendAttributeAndClassPointsUntilNoneAreLeft() {
        StandinPlayer ann = join("Ann", false);
        click(ann, 11);
        command(ann, "/ce skills");
        PlayerSkills skills = CE_Utility.getPlayer(ann).getSkills();
        // Three clicks spend all three attribute points on strength, and each click is cancelled.
        for (int i = 0; i < 3; i++) assertTrue(click(ann, 19).isCancelled());
        assertEquals(3, skills.STRENGTH);
        assertEquals(0, skills.ATTRIBUTE_POINT);
        assertTrue(lore(ann, 19).contains("No attribute points left"), lore(ann, 19).toString());
        ann.clearMessages();
        // With no attribute points left, slot 25 changes nothing and only sends the message.
        click(ann, 25);
        assertEquals(0, skills.INTELLIGENCE);
        assertEquals(List.of("No attribute points left"), messages(ann));

        // One class point buys SWORD_MASTERY; the next class skill in slot 37 is refused because
        // no class points are left.
        click(ann, 28);
        assertEquals(1, skills.SWORD_MASTERY);
        ann.clearMessages();
        click(ann, 37);
        assertEquals(0, skills.BERSERK);
        assertEquals(List.of("No class points left"), messages(ann));

        // a click below, in the player's own inventory, is blocked and buys nothing
        Inventory top = ann.getOpenInventoryTop();
        // Raw slot 54 + 19 lies in the player's inventory below the 54-slot tree. The click is
        // still cancelled and strength stays at 3.
        InventoryClickEvent below = server.getPluginManager().callEvent(new InventoryClickEvent(ann, top, ann.getInventory(),
                54 + 19, ClickType.LEFT, top.getItem(19)));
        assertTrue(below.isCancelled());
        assertEquals(3, skills.STRENGTH);
    }

    @Test
    void aPassiveStopsAtTenWithMaxSkill() {
        StandinPlayer op = join("Tess", true);
        command(op, "/ce ___test___");
        PlayerSkills skills = CE_Utility.getPlayer(op).getSkills();
        // Ten clicks bring MANA_CHARGE to 10; the eleventh is refused with a message, leaving
        // PASSIVE_POINT at 190.
        for (int i = 0; i < 10; i++) click(op, 52);
        op.clearMessages();
        click(op, 52);
        assertEquals(10, skills.MANA_CHARGE);
        assertEquals(190, skills.PASSIVE_POINT);
        assertEquals(List.of("Highest level reached"), messages(op));
    }

    @Test
    void thePickerSetsTheClassChosen() {
        StandinPlayer wes = join("Wes", false);
        StandinPlayer bo = join("Bo", false);
        assertSame(SkillTree.classUI, wes.getOpenInventoryTop());
        // Slot 0 of the picker is not a class: the click is cancelled and the picker stays open.
        assertTrue(click(wes, 0).isCancelled());
        assertSame(SkillTree.classUI, wes.getOpenInventoryTop());
        CE_Player record = CE_Utility.getPlayer(wes);
        assertEquals("NONE", record.getPlayer_class());
        bo.clearMessages();
        // Slot 15 sets WIZARD, closes the screen and announces the choice to other players.
        click(wes, 15);
        assertEquals("WIZARD", record.getPlayer_class());
        assertNull(wes.getOpenInventoryTop());
        assertTrue(messages(bo).contains("Wes has joined the WIZARD class!"), messages(bo).toString());
    }
}
