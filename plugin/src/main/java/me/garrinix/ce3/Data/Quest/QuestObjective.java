package me.garrinix.ce3.Data.Quest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Enum.QuestType;

import org.bukkit.ChatColor;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * What a quest asks: its type, the goal (part of a block, item or mob name, matched by the quest
 * listener), the condition (what must be near the player, for the _NEAR types; otherwise null),
 * how many times it must be done, and the lines that describe it.
 */
public class QuestObjective implements ConfigurationSerializable {

    private final QuestType type;
    private final String goal;
    private final String condition;
    private final int occurrence;
    private final List<String> lore;

    public QuestObjective(QuestType type, String goal, String condition, int occurrence, List<String> lore) {
        this.type = type;
        this.goal = goal;
        this.condition = condition;
        this.occurrence = occurrence;
        this.lore = lore;
    }

    public QuestType getType() {
        return type;
    }

    public String getGoal() {
        return goal;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * How many times the goal must be reached.
     */
    public int getOccurrence() {
        return occurrence;
    }

    public List<String> getLore() {
        return lore;
    }

    /**
     * One line saying what is to be done: the type and the goal, and for the _NEAR types the
     * condition in brackets.
     */
    public String INFO() {
        return "" + ChatColor.AQUA + type.name() + ": " + ChatColor.WHITE + goal
                + (condition != null ? ChatColor.GRAY + " (" + condition + ")" : "");
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("goal", goal);
        map.put("condition", condition);
        map.put("occurrence", occurrence);
        map.put("lore", lore);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static QuestObjective deserialize(Map<String, Object> map) {
        return new QuestObjective(QuestType.valueOf((String) map.get("type")), (String) map.get("goal"),
                (String) map.get("condition"), ((Number) map.get("occurrence")).intValue(),
                new ArrayList<>((List<String>) map.get("lore")));
    }
}
