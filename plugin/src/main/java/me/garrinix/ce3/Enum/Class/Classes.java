package me.garrinix.ce3.Enum.Class;

/**
 * The player classes. A player's class is stored by its constant name in CE_Player, so renaming a
 * constant changes what is saved. NONE is the class of a player who has not picked one yet.
 */
public enum Classes {
    NONE, WARRIOR, ARCHER, WIZARD
}
