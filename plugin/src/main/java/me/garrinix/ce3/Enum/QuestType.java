package me.garrinix.ce3.Enum;

/**
 * What a quest objective counts: blocks placed, blocks mined, mobs killed or items consumed. The
 * _NEAR forms count only while the entity named by the objective's condition is near the player.
 */
public enum QuestType {
    PLACE,
    PLACE_NEAR,
    MINE,
    MINE_NEAR,
    KILL,
    KILL_NEAR,
    CONSUME,
    CONSUME_NEAR
}
