/*
 * Creates a quest and a quest shop keeper through chat, restarts the plugin, and checks that the
 * quest, the shop NPC and the binding between them come back, so that talking to the NPC gives the
 * quest.
 */
package me.garrinix.ce3.Data.Quest;

import java.util.List;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.entity.Entity;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestPersistenceTest extends PluginTestBase {

    @BeforeAll
    static void admin() {
        writeDataFile("Authorization.yml", "plugin_admin_access: [Ada]\n");
        CoreLoader.reload();
    }

    @Test
    void questsAndBindingsSurviveARestart() {
        StandinPlayer ada = join("Ada", false);
        command(ada, "/ce quest add");
        // Each line answers the next prompt of the quest-add session in order: title, description,
        // objective type and goal, then the remaining fields down to the reward item and its
        // amount.
        for (String line : "Woodsman,Fell trees,MINE_NEAR,LOG,HORSE,2,EMERALD,3".split(",")) {
            server.getPluginManager().callEvent(new AsyncPlayerChatEvent(ada, line));
        }
        command(ada, "/ce shop add QUEST Sage");
        server.getPluginManager().callEvent(new AsyncPlayerChatEvent(ada, "1"));

        restart();
        ada = join("Ada", false);
        assertTrue(command(ada, "/ce quest list").get(1).startsWith("[1] Woodsman - MINE_NEAR: LOG (HORSE)"));
        server.tick(25); // the shop keeper summons the NPC again near a player
        Entity npc = server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains("Sage")).findFirst().orElseThrow();
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(ada, npc));
        // The reward line adds 100 Exp to the 3 emeralds typed in chat.
        assertEquals(List.of("", "Woodsman", "Fell trees", "MINE_NEAR: LOG (HORSE)", "Repeat 2 times", "+ 3 x EMERALD, + 100 Exp"),
                command(ada, "/ce quest"));
    }
}
