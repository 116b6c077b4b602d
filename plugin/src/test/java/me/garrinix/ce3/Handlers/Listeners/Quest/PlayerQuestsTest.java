/*
 * Tests the quest flow from end to end. An admin builds a quest by answering the chat prompts that
 * follow "/ce quest add", then binds it to a QUEST shop NPC by typing the quest's ID, and a player
 * starts the quest by right-clicking that NPC. Player actions are raised as Bukkit events through
 * the plugin manager, and progress is read back as the count left on the player's quest. The admin
 * and the plugin's quest list are static and shared by every test in the class, so each test uses
 * its own players and shop names. Answers go in this order: name, description, goal type, target,
 * count, reward item, reward amount; KILL_NEAR takes an extra nearby entity type before the count.
 */
package me.garrinix.ce3.Handlers.Listeners.Quest;

import java.util.Arrays;
import java.util.List;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerQuestsTest extends PluginTestBase {

    private static StandinPlayer admin;

    @BeforeAll
    static void admin() {
        // Both listed names get admin access; the second joins later in the first test as an
        // ordinary quest taker.
        writeDataFile("Authorization.yml", "plugin_admin_access: [Ada, Pia]\n");
        // Reloads so the running plugin reads the authorization file that was just written.
        CoreLoader.reload();
        admin = join("Ada", false);
    }

    /**
     * Chat answers reach the plugin only as AsyncPlayerChatEvent, which is how its prompts collect
     * input.
     */
    private static void chat(StandinPlayer player, String line) {
        server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, line));
    }

    /** Ada makes a quest in chat and a QUEST shop named so that gives it; the player right-clicks its NPC. */
    private static List<String> startQuest(StandinPlayer player, String shop, String... answers) {
        command(admin, "/ce quest add");
        for (String line : answers) chat(admin, line);
        command(admin, "/ce shop add QUEST " + shop);
        // The shop prompt asks for a quest ID; the quest made just above is the last one in
        // DataHolder's list, so its ID is read from the final element.
        chat(admin, "" + DataHolder.getQuestList().get(DataHolder.getQuestList().size() - 1).getID());
        return rightClick(player, shop);
    }

    private static List<String> rightClick(StandinPlayer player, String shop) {
        // Matches on a custom name that contains the shop name, and findFirst takes the first
        // match, so no shop name in this class may contain another. orElseThrow fails the test if
        // no NPC carries the name.
        Entity npc = server.getDefaultWorld().getEntities().stream()
                .filter(e -> e.getCustomName() != null && e.getCustomName().contains(shop)).findFirst().orElseThrow();
        // Clearing first means the returned list holds only the reply to this one right-click.
        player.clearMessages();
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, npc));
        return messages(player);
    }

    private static int left(StandinPlayer player) {
        // Reads how many occurrences are still needed on the player's current quest.
        return QuestHandler.getOccurrence(PlayerAdapter.getPlayer(player));
    }

    private static Block block(int x, Material type) {
        // Every block sits at y 64, z 5 with a distinct x per call, so one test never reuses
        // another test's counted block.
        Block block = server.getDefaultWorld().getBlockAt(x, 64, 5);
        block.setType(type);
        return block;
    }

    /**
     * The 1000 damage is credited to the player, so the zombie's death counts as a kill by that
     * player.
     */
    private static void kill(StandinPlayer player) {
        ((LivingEntity) server.getDefaultWorld().spawnEntity(player.getLocation(), EntityType.ZOMBIE)).damage(1000, player);
    }

    @Test
    void questShopBindsAQuestAndItsNpcStartsIt() {
        command(admin, "/ce quest add");
        for (String line : "Ore Hunt,Find ore,MINE,ORE,2,EMERALD,3".split(",")) chat(admin, line);
        int id = DataHolder.getQuestList().get(DataHolder.getQuestList().size() - 1).getID();
        List<String> lines = command(admin, "/ce shop add QUEST Old Miner");
        assertTrue(lines.containsAll(List.of("Type in chat the ID of the quest this NPC gives.", "Type cancel to stop.")), "" + lines);
        admin.clearMessages();
        // No quest has this ID, so the shop is not created and the same prompt comes back.
        chat(admin, "77");
        assertEquals(List.of("Type in chat the ID of the quest this NPC gives."), messages(admin));
        admin.clearMessages();
        chat(admin, "" + id);
        assertEquals(List.of("Shop created."), messages(admin));
        // The association ties the shop name to the quest ID that was typed.
        assertTrue(DataHolder.getQuestAssociations().stream().anyMatch(a -> a.getShop().equals("Old Miner") && a.getQuestID() == id));

        StandinPlayer pia = join("Pia", false);
        assertTrue(rightClick(pia, "Old Miner").contains("Ore Hunt"));
        // Right after the start nothing has been done yet, so the full count of 2 is still left.
        assertEquals(2, left(pia));
        // The quest view lists a blank line, the name, the description, "goal: target", the repeat
        // count, and the item reward together with the experience reward.
        assertEquals(List.of("", "Ore Hunt", "Find ore", "MINE: ORE", "Repeat 2 times", "+ 3 x EMERALD, + 100 Exp"),
                command(pia, "/ce quest"));
    }

    @Test
    void placingMiningKillingAndConsumingCountDown() {
        StandinPlayer pat = join("Pat", false), max = join("Max", false), kim = join("Kim", false), cody = join("Cody", false);
        startQuest(pat, "Builder", "Build,Place ore,PLACE,COAL,3,EMERALD,1".split(","));
        startQuest(max, "Digger", "Dig,Mine ore,MINE,EMERALD,3,EMERALD,1".split(","));
        startQuest(kim, "Hunter", "Hunt,Kill zombies,KILL,ZOMBIE,3,EMERALD,1".split(","));
        startQuest(cody, "Cook", "Drink,Drink potions,CONSUME,POTION,3,EMERALD,1".split(","));

        // ICE does not match the target COAL, but the COAL_ORE placed next counts.
        server.getPluginManager().callEvent(new BlockPlaceEvent(block(1, Material.ICE), pat));
        server.getPluginManager().callEvent(new BlockPlaceEvent(block(2, Material.COAL_ORE), pat));
        // DIAMOND_ORE misses the target EMERALD; EMERALD_ORE on the next line counts.
        server.getPluginManager().callEvent(new BlockBreakEvent(block(3, Material.DIAMOND_ORE), max));
        server.getPluginManager().callEvent(new BlockBreakEvent(block(4, Material.EMERALD_ORE), max));
        ((LivingEntity) server.getDefaultWorld().spawnEntity(kim.getLocation(), EntityType.HORSE)).damage(1000, kim);
        kill(kim);
        // An empty bottle is not a POTION, so only the next consume counts.
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(cody, new ItemStack(Material.GLASS_BOTTLE)));
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(cody, new ItemStack(Material.POTION)));
        // a goal of another kind does not count
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(kim, new ItemStack(Material.POTION)));
        assertEquals(List.of(2, 2, 2, 2), Arrays.asList(left(pat), left(max), left(kim), left(cody)));
    }

    @Test
    void countedBlockCannotBePlacedOrBrokenAgain() {
        StandinPlayer bob = join("Bob", false);
        startQuest(bob, "Mason", "Mason,Place ore,PLACE,LAPIS,5,EMERALD,1".split(","));
        Block block = block(10, Material.LAPIS_ORE);
        assertFalse(server.getPluginManager().callEvent(new BlockPlaceEvent(block, bob)).isCancelled());
        assertTrue(server.getPluginManager().callEvent(new BlockBreakEvent(block, bob)).isCancelled());
        assertTrue(server.getPluginManager().callEvent(new BlockPlaceEvent(block, bob)).isCancelled());
        assertEquals(4, left(bob));
    }

    @Test
    void nearTypesCountOnlyWithTheConditionNear() {
        StandinPlayer ned = join("Ned", false);
        startQuest(ned, "Rider", "Ride,Hunt by a horse,KILL_NEAR,ZOMBIE,HORSE,3,EMERALD,1".split(","));
        // With no horse nearby, the zombie kill does not count and 3 remain.
        kill(ned);
        assertEquals(3, left(ned));
        // A horse now stands at the player, so the next kill meets the near condition and 2
        // remain.
        server.getDefaultWorld().spawnEntity(ned.getLocation(), EntityType.HORSE);
        kill(ned);
        assertEquals(2, left(ned));
    }

    @Test
    void finishingGivesRewardAndExpThenTheCooldownHolds() {
        StandinPlayer fay = join("Fay", false);
        startQuest(fay, "Brewer", "Brew,Drink one,CONSUME,POTION,1,EMERALD,3".split(","));
        // The experience is recorded before the quest finishes so the gain can be checked exactly.
        double xp = CE_Utility.getPlayer(fay).getSkills().XP;
        fay.clearMessages();
        // The count is 1, so this single potion finishes the quest.
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(fay, new ItemStack(Material.POTION)));
        assertTrue(messages(fay).contains("Quest Brew complete!"), "" + messages(fay));
        assertFalse(QuestHandler.isOnQuest(fay));
        assertEquals(xp + CEConfiguration.ExpEarnedPerQuest, CE_Utility.getPlayer(fay).getSkills().XP);
        // Sums the amounts across all emerald stacks, because the reward may be split over several
        // slots.
        assertEquals(3, Arrays.stream(fay.getInventory().getContents())
                .filter(i -> i != null && i.getType() == Material.EMERALD).mapToInt(ItemStack::getAmount).sum());

        // SelectQuestCoolDown (700 s) keeps the NPC from giving a quest again at once
        String text = String.join("\n", rightClick(fay, "Brewer"));
        // The NPC's text is passed as the failure message, so a failed assertion shows what the
        // NPC replied.
        assertFalse(QuestHandler.isOnQuest(fay), text);
        assertTrue(text.contains("Brew is on cooldown"), text);
    }
}
