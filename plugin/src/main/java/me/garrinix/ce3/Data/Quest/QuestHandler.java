package me.garrinix.ce3.Data.Quest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.TradingSystem;
import me.garrinix.ce3.Enum.QuestType;
import me.garrinix.ce3.Interfaces.Quest;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Quest state by player UUID: the active quest and what is left of its count (kept in memory
 * only), and the chat sessions that /ce quest add ("q1" to "q8"), /ce shop add QUEST ("-qe-") and
 * the RACO_SHOP sell button ("-rs-") start. ChatEvent hands a session player's chat lines to
 * onSessionChat.
 */
public class QuestHandler {

    private static final Map<String, QuestObject> ACTIVE_QUEST = new HashMap<>();
    private static final Map<String, Integer> OCCURRENCE = new HashMap<>();

    private static final Map<String, String> SESSION = new HashMap<>();
    // What a session has gathered so far, under the player's UUID plus a name.
    private static final Map<String, Object> SESSION_DATA = new HashMap<>();

    /*
     * Active quests
     */

    public static boolean isOnQuest(Player player) {
        return ACTIVE_QUEST.containsKey(player.getUniqueId().toString());
    }

    public static boolean isOnQuest(PlayerAdapter player) {
        return ACTIVE_QUEST.containsKey(player.getUUID());
    }

    /**
     * The player's active quest, or null.
     */
    public static Quest getQuest(Player player) {
        return ACTIVE_QUEST.get(player.getUniqueId().toString());
    }

    public static Quest getQuest(PlayerAdapter player) {
        return ACTIVE_QUEST.get(player.getUUID());
    }

    /**
     * How many more times the active quest's goal must be reached.
     */
    public static int getOccurrence(PlayerAdapter player) {
        return OCCURRENCE.getOrDefault(player.getUUID(), 0);
    }

    /**
     * Counts the goal once; at 0 the quest is finished.
     */
    public static void deductOccurrence(PlayerAdapter player) {
        int left = getOccurrence(player) - 1;
        OCCURRENCE.put(player.getUUID(), left);
        if (left <= 0) finishQuest(player.getPlayer());
    }

    /**
     * A QUEST shop NPC was clicked. A player on a quest is shown it again. Otherwise the quest
     * bound to this shop starts, unless the player started one less than SelectQuestCoolDown
     * seconds ago. A shop with no quest bound does nothing.
     */
    public static void selectQuest(Player player, SHOP shop) {
        String uuid = player.getUniqueId().toString();
        if (isOnQuest(player)) {
            showQuest(player, getQuest(player));
            return;
        }
        QuestObject quest = null;
        for (QuestAssociation association : DataHolder.getQuestAssociations()) {
            if (association.getShop().equals(shop.getName())) {
                quest = getQuestByID(String.valueOf(association.getQuestID()));
                break;
            }
        }
        if (quest == null) return;
        if (DataHolder.isOnCooldown(DataHolder.ENCHANT.QUEST, uuid)) {
            player.sendMessage(ChatColor.AQUA + StringUtil.fill_append(LanguageData.get("IsCooldown"),
                    quest.getTitle(), "" + DataHolder.getCooldown(DataHolder.ENCHANT.QUEST, uuid)));
            return;
        }
        ACTIVE_QUEST.put(uuid, quest);
        OCCURRENCE.put(uuid, quest.getObjective().getOccurrence());
        DataHolder.addOnCoolDown(DataHolder.ENCHANT.QUEST, uuid, CEConfiguration.SelectQuestCoolDown);
        showQuest(player, quest);
    }

    /**
     * Ends the player's quest and gives its reward item and ExpEarnedPerQuest exp.
     */
    private static void finishQuest(Player player) {
        String uuid = player.getUniqueId().toString();
        QuestObject quest = ACTIVE_QUEST.remove(uuid);
        OCCURRENCE.remove(uuid);
        quest.getRewards().give(player);
        CE_Utility.addExp(player, CEConfiguration.ExpEarnedPerQuest);
        player.sendMessage(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("QUEST_COMPLETE"),
                "" + ChatColor.GOLD + ChatColor.BOLD + quest.getTitle() + ChatColor.GREEN));
    }

    /**
     * The same lines as /ce quest: title, objective lore and info, count and reward.
     */
    private static void showQuest(Player player, Quest quest) {
        player.sendMessage("");
        player.sendMessage("" + ChatColor.GOLD + ChatColor.BOLD + quest.getTitle());
        for (String line : quest.getObjective().getLore()) {
            player.sendMessage(line);
        }
        player.sendMessage(quest.getObjective().INFO());
        player.sendMessage(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("QUEST_REPEAT"), "" + ChatColor.GOLD + ChatColor.BOLD + quest.getObjective().getOccurrence() + ChatColor.GREEN));
        player.sendMessage(quest.getRewards().INFO());
    }

    private static QuestObject getQuestByID(String id) {
        for (QuestObject quest : DataHolder.getQuestList()) {
            if (String.valueOf(quest.getID()).equals(id)) return quest;
        }
        return null;
    }

    /*
     * Chat sessions
     */

    /**
     * The player's session, or null when they have none.
     */
    public static String getSession(String playerUuid) {
        return SESSION.get(playerUuid);
    }

    public static void setSession(String playerUuid, String state) {
        SESSION.put(playerUuid, state);
    }

    public static Map<String, Object> getSession_data() {
        return SESSION_DATA;
    }

    private static void endSession(String uuid) {
        SESSION.remove(uuid);
        SESSION_DATA.keySet().removeIf(key -> key.startsWith(uuid));
    }

    /**
     * A chat line of a player in a session. "cancel" ends the session. In "-rs-" the line is the
     * price of the item to sell (TradingSystem.sell). In "-qe-" it is the ID of the quest to bind
     * to the stored shop. In "q1" to "q8" it is, in turn, the new quest's title, description,
     * objective type, goal, condition (asked for the _NEAR types only), count, reward item and
     * reward amount; after the last one the quest is made. A line that does not fit is asked for
     * again.
     */
    public static void onSessionChat(Player player, String message) {
        String uuid = player.getUniqueId().toString();
        String line = message.trim();
        if (line.equalsIgnoreCase("cancel")) {
            player.sendMessage(ChatColor.RED + LanguageData.get(getSession(uuid).equals("-rs-") ? "SellRacoShopInfo03" : "QUEST_CREATE_10"));
            endSession(uuid);
            return;
        }
        switch (getSession(uuid)) {
            case "-rs-":
                if (TradingSystem.sell(player, line)) endSession(uuid);
                return;
            case "-qe-": {
                QuestObject quest = getQuestByID(line);
                if (quest == null) {
                    player.sendMessage(ChatColor.GREEN + LanguageData.get("QUEST_CREATE_19"));
                    return;
                }
                SHOP shop = (SHOP) SESSION_DATA.get(uuid + "quest_entity");
                DataHolder.getQuestAssociations().removeIf(association -> association.getShop().equals(shop.getName()));
                DataHolder.getQuestAssociations().add(new QuestAssociation(shop.getName(), quest.getID()));
                endSession(uuid);
                player.sendMessage(ChatColor.AQUA + LanguageData.get("ShopCreated"));
                return;
            }
            case "q1":
                SESSION_DATA.keySet().removeIf(key -> key.startsWith(uuid));
                SESSION_DATA.put(uuid + "title", line);
                ask(player, "q2");
                return;
            case "q2":
                SESSION_DATA.put(uuid + "lore", line);
                ask(player, "q3");
                return;
            case "q3":
                try {
                    SESSION_DATA.put(uuid + "type", QuestType.valueOf(line.toUpperCase()));
                    ask(player, "q4");
                } catch (IllegalArgumentException e) {
                    ask(player, "q3");
                }
                return;
            case "q4":
                SESSION_DATA.put(uuid + "goal", line.toUpperCase());
                ask(player, ((QuestType) SESSION_DATA.get(uuid + "type")).name().endsWith("_NEAR") ? "q5" : "q6");
                return;
            case "q5":
                SESSION_DATA.put(uuid + "condition", line);
                ask(player, "q6");
                return;
            case "q6":
                try {
                    int occurrence = Integer.parseInt(line);
                    if (occurrence <= 0) throw new NumberFormatException();
                    SESSION_DATA.put(uuid + "occurrence", occurrence);
                    ask(player, "q7");
                } catch (NumberFormatException e) {
                    ask(player, "q6");
                }
                return;
            case "q7":
                try {
                    SESSION_DATA.put(uuid + "reward", Material.valueOf(line.toUpperCase()).name());
                    ask(player, "q8");
                } catch (IllegalArgumentException e) {
                    ask(player, "q7");
                }
                return;
            case "q8": {
                int amount;
                try {
                    amount = Integer.parseInt(line);
                    if (amount <= 0) throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    ask(player, "q8");
                    return;
                }
                int id = 0;
                for (QuestObject quest : DataHolder.getQuestList()) {
                    id = Math.max(id, quest.getID());
                }
                List<String> lore = new ArrayList<>();
                lore.add((String) SESSION_DATA.get(uuid + "lore"));
                QuestObject quest = new QuestObject(id + 1, (String) SESSION_DATA.get(uuid + "title"),
                        new QuestObjective((QuestType) SESSION_DATA.get(uuid + "type"), (String) SESSION_DATA.get(uuid + "goal"),
                                (String) SESSION_DATA.get(uuid + "condition"), (int) SESSION_DATA.get(uuid + "occurrence"), lore),
                        new QuestReward((String) SESSION_DATA.get(uuid + "reward"), amount));
                DataHolder.getQuestList().add(quest);
                endSession(uuid);
                player.sendMessage(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("QUEST_CREATE_9"), quest.toString()));
            }
        }
    }

    /**
     * Moves the session to the step and sends that step's prompt.
     */
    private static void ask(Player player, String session) {
        setSession(player.getUniqueId().toString(), session);
        String prompt = "";
        switch (session) {
            case "q2": prompt = LanguageData.get("QUEST_CREATE_2"); break;
            case "q3": prompt = StringUtil.fill_append(LanguageData.get("QUEST_CREATE_3"), Arrays.toString(QuestType.values())); break;
            case "q4": prompt = LanguageData.get("QUEST_CREATE_4"); break;
            case "q5": prompt = LanguageData.get("QUEST_CREATE_5"); break;
            case "q6": prompt = LanguageData.get("QUEST_CREATE_6"); break;
            case "q7": prompt = LanguageData.get("QUEST_CREATE_7"); break;
            case "q8": prompt = LanguageData.get("QUEST_CREATE_8"); break;
        }
        player.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + prompt);
    }
}
