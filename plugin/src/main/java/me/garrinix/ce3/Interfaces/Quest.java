package me.garrinix.ce3.Interfaces;

import me.garrinix.ce3.Data.Quest.QuestObjective;
import me.garrinix.ce3.Data.Quest.QuestReward;

/**
 * A quest: its ID, its title, what must be done and what finishing it gives.
 */
public interface Quest {

    int getID();

    String getTitle();

    QuestObjective getObjective();

    QuestReward getRewards();
}
