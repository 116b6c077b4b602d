package me.garrinix.ce3.Enum;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;

public class Skill {

    /**
     * The mana cost of a skill at the given enchantment level: the base cost grows by
     * ManaCostMultiplierPerLevel for every level above the first. With a base of 10 and a
     * multiplier of 1.2, level 1 costs 10 and level 3 costs 14.4.
     */
    public static double getManaCost(double baseCost, int level, PlayerAdapter player) {
        return baseCost * Math.pow(CEConfiguration.ManaCostMultiplierPerLevel, level - 1);
    }
}
