/*
 * Holds a fixed quest (id, title, objective and reward) and turns it into a Bukkit configuration
 * map and back. serialize puts the objective and reward objects themselves into the map, so they
 * are written through their own serialize methods. deserialize casts those two entries back to
 * QuestObjective and QuestReward. toString builds a one-line list entry from the objective's INFO
 * text.
 */
package me.garrinix.ce3.Data.Quest;

import java.util.LinkedHashMap;
import java.util.Map;

import me.garrinix.ce3.Interfaces.Quest;

import org.bukkit.ChatColor;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * A quest made with /ce quest add. Saved as "QUESTS" in the quest file.
 */
public class QuestObject implements Quest, ConfigurationSerializable {

    private final int ID;
    private final String title;
    private final QuestObjective objective;
    private final QuestReward reward;

    public QuestObject(int ID, String title, QuestObjective objective, QuestReward reward) {
        this.ID = ID;
        this.title = title;
        this.objective = objective;
        this.reward = reward;
    }

    @Override
    public int getID() {
        return ID;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public QuestObjective getObjective() {
        return objective;
    }

    @Override
    public QuestReward getRewards() {
        return reward;
    }

    /**
     * The line shown in quest lists: ID, title and objective.
     */
    @Override
    public String toString() {
        // An objective of type MINE with goal STONE gives, with colours, "[3] Miner - MINE: STONE"
        // for id 3 and title Miner.
        return ChatColor.YELLOW + "[" + ID + "] " + ChatColor.WHITE + title + ChatColor.GRAY + " - " + objective.INFO();
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", ID);
        map.put("title", title);
        map.put("objective", objective);
        map.put("reward", reward);
        return map;
    }

    public static QuestObject deserialize(Map<String, Object> map) {
        // The id is read through Number, so any numeric type the loader returns works. A missing
        // id throws NullPointerException, and a wrong type throws ClassCastException.
        return new QuestObject(((Number) map.get("id")).intValue(), (String) map.get("title"),
                (QuestObjective) map.get("objective"), (QuestReward) map.get("reward"));
    }
}
