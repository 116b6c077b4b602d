/*
 * Drives the admin-only quest commands. quest add runs a chat session that asks for each field,
 * asks again after input it rejects and stops on cancel; quest list and quest remove show and
 * delete the quests. Admin names are written once before all tests.
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.List;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Data.Quest.QuestObjective;
import me.garrinix.ce3.Data.Quest.QuestReward;
import me.garrinix.ce3.Enum.QuestType;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestCommandTest extends PluginTestBase {

    @BeforeAll
    static void admins() {
        // Every player who uses quest commands here is on this list; a player left off it, even an
        // operator, is no admin.
        writeDataFile("Authorization.yml", "plugin_admin_access: [Ada, Abe, Amy, Ari, Ivo]\n");
        CoreLoader.reload();
    }

    private static List<String> chat(StandinPlayer player, String line, boolean answered) {
        player.clearMessages();
        AsyncPlayerChatEvent event = server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, line));
        // A chat line taken by an editing session is cancelled so it does not reach public chat; a
        // line sent with no session open stays uncancelled, which is how the tests see that a
        // session has ended.
        assertEquals(answered, event.isCancelled(), line);
        return messages(player);
    }

    @Test
    void questNeedsAdminAndShowsNoActiveQuest() {
        assertTrue(command(join("Ada", false), "/ce quest").contains("You have no active quest."));
        // an operator not named in Authorization.yml is no admin: quest falls through to the unknown-argument answer
        assertEquals(List.of("Unknown argument. Use /ce skills, info, shop, quest, rank, allies or tutorial."), command(join("Olga", true), "/ce quest"));
    }

    @Test
    void questAddAsksInChatAndCreatesTheQuest() {
        StandinPlayer abe = join("Abe", false);
        assertTrue(String.join("\n", command(abe, "/ce quest add")).contains("Type its title in chat, or cancel to stop."));
        assertEquals(List.of("Type the quest's description."), chat(abe, "Deep Digger", true));
        assertTrue(chat(abe, "Dig for diamonds", true).get(0).startsWith("Type the objective type"));
        // FLY is refused as an objective type, so the same prompt comes again; the lowercase mine
        // on the next line is accepted.
        assertTrue(chat(abe, "FLY", true).get(0).startsWith("Type the objective type"));
        assertTrue(chat(abe, "mine", true).get(0).startsWith("Type the goal"));
        assertEquals(List.of("Type how many times it must be done."), chat(abe, "diamond_ore", true));
        // A count of 0 is refused with the same prompt and 4 is taken; after that GOLD is refused
        // as a reward material and emerald is taken.
        assertEquals(List.of("Type how many times it must be done."), chat(abe, "0", true));
        assertEquals(List.of("Type the reward item (a material name)."), chat(abe, "4", true));
        assertEquals(List.of("Type the reward item (a material name)."), chat(abe, "GOLD", true));
        assertEquals(List.of("Type how many of the reward item are given."), chat(abe, "emerald", true));
        assertTrue(chat(abe, "2", true).get(0).startsWith("Quest created: [1] Deep Digger"));
        chat(abe, "hello", false);

        List<String> list = command(abe, "/ce quest list");
        assertEquals("--- Quests ---", list.get(0));
        // The goal typed in lower case is stored upper case, as DIAMOND_ORE.
        assertTrue(list.get(1).startsWith("[1] Deep Digger - MINE: DIAMOND_ORE"), list.get(1));
    }

    @Test
    void cancelEndsTheSession() {
        StandinPlayer amy = join("Amy", false);
        int quests = DataHolder.getQuestList().size();
        command(amy, "/ce quest add");
        chat(amy, "Half a quest", true);
        assertEquals(List.of("Quest editing cancelled."), chat(amy, "cancel", true));
        chat(amy, "hello", false);
        // The list size is unchanged, so a half-filled session creates no quest.
        assertEquals(quests, DataHolder.getQuestList().size());
    }

    @Test
    void questRemoveDeletesTheQuest() {
        StandinPlayer ari = join("Ari", false);
        command(ari, "/ce quest add");
        for (String line : new String[]{"Drinker", "Drink", "CONSUME", "POTION", "1", "EMERALD", "1"}) chat(ari, line, true);
        // The new quest is the last one in the list, and its ID is read from there rather than
        // assumed.
        String id = "" + DataHolder.getQuestList().get(DataHolder.getQuestList().size() - 1).getID();
        // Removing an ID that no quest has gives no message at all.
        assertEquals(List.of(), command(ari, "/ce quest remove 99"));
        assertTrue(command(ari, "/ce quest remove " + id).get(0).startsWith("Removed quest [" + id + "] Drinker"));
        assertFalse(String.join("\n", command(ari, "/ce quest list")).contains("Drinker"));
    }

    @Test
    void questRemoveTakesTheExactId() {
        StandinPlayer ivo = join("Ivo", false);
        QuestObject twelve = new QuestObject(12, "Twelve", new QuestObjective(QuestType.MINE, "STONE", null, 1, List.of("Dig")), new QuestReward("EMERALD", 1));
        DataHolder.getQuestList().add(twelve);
        // With IDs 12 and 2 both present, removing 2 must delete quest 2 alone, so the ID is
        // matched as a whole number and not by its digits.
        DataHolder.getQuestList().add(new QuestObject(2, "Two", new QuestObjective(QuestType.MINE, "STONE", null, 1, List.of("Dig")), new QuestReward("EMERALD", 1)));
        assertTrue(command(ivo, "/ce quest remove 2").get(0).startsWith("Removed quest [2] Two"));
        assertTrue(DataHolder.getQuestList().contains(twelve));
    }
}
