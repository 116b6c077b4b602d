package me.garrinix.ce3.Data.Quest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * Binds a quest, by its ID, to a QUEST shop NPC, by the shop's name. Saved as "QUEST_ENTITY" in
 * the quest file.
 */
public class QuestAssociation implements ConfigurationSerializable {

    private final String shop;
    private final int questID;

    public QuestAssociation(String shop, int questID) {
        this.shop = shop;
        this.questID = questID;
    }

    public String getShop() {
        return shop;
    }

    public int getQuestID() {
        return questID;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("shop", shop);
        map.put("quest", questID);
        return map;
    }

    public static QuestAssociation deserialize(Map<String, Object> map) {
        return new QuestAssociation((String) map.get("shop"), ((Number) map.get("quest")).intValue());
    }
}
