package me.garrinix.ce3.Data.EntityData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * A player's level, experience, unspent points, attributes (capped at 200) and passive skills
 * (capped at 10). The fields are public and changed in place by their users. Every level gives 3
 * attribute points and 1 passive point.
 */
public class PlayerSkills implements ConfigurationSerializable {

    public int LEVEL;
    public double XP;
    public int ATTRIBUTE_POINT, PASSIVE_POINT;

    // attributes
    public int STRENGTH, AGILITY, INTELLIGENCE;

    // passive skills
    public int SWORD_MASTERY, BERSERK, PENETRATION,
            BOW_MASTERY, UNSWERVING_SHOT, SWIFT_ESCAPE,
            WIZARD_MASTERY, HOURGLASS, MANA_CHARGE;

    /**
     * A fresh skill set at the given level, with every point of that level unspent.
     */
    public PlayerSkills(int level, double xp) {
        LEVEL = level;
        XP = xp;
        ATTRIBUTE_POINT = 3 * level;
        PASSIVE_POINT = level;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("LEVEL", LEVEL);
        data.put("XP", XP);
        data.put("ATTRIBUTE_POINT", ATTRIBUTE_POINT);
        data.put("PASSIVE_POINT", PASSIVE_POINT);
        data.put("STRENGTH", STRENGTH);
        data.put("AGILITY", AGILITY);
        data.put("INTELLIGENCE", INTELLIGENCE);
        data.put("SWORD_MASTERY", SWORD_MASTERY);
        data.put("BERSERK", BERSERK);
        data.put("PENETRATION", PENETRATION);
        data.put("BOW_MASTERY", BOW_MASTERY);
        data.put("UNSWERVING_SHOT", UNSWERVING_SHOT);
        data.put("SWIFT_ESCAPE", SWIFT_ESCAPE);
        data.put("WIZARD_MASTERY", WIZARD_MASTERY);
        data.put("HOURGLASS", HOURGLASS);
        data.put("MANA_CHARGE", MANA_CHARGE);
        return data;
    }

    public static PlayerSkills deserialize(Map<String, Object> data) {
        PlayerSkills skills = new PlayerSkills(getInt(data, "LEVEL"), getDouble(data, "XP"));
        skills.ATTRIBUTE_POINT = getInt(data, "ATTRIBUTE_POINT");
        skills.PASSIVE_POINT = getInt(data, "PASSIVE_POINT");
        skills.STRENGTH = getInt(data, "STRENGTH");
        skills.AGILITY = getInt(data, "AGILITY");
        skills.INTELLIGENCE = getInt(data, "INTELLIGENCE");
        skills.SWORD_MASTERY = getInt(data, "SWORD_MASTERY");
        skills.BERSERK = getInt(data, "BERSERK");
        skills.PENETRATION = getInt(data, "PENETRATION");
        skills.BOW_MASTERY = getInt(data, "BOW_MASTERY");
        skills.UNSWERVING_SHOT = getInt(data, "UNSWERVING_SHOT");
        skills.SWIFT_ESCAPE = getInt(data, "SWIFT_ESCAPE");
        skills.WIZARD_MASTERY = getInt(data, "WIZARD_MASTERY");
        skills.HOURGLASS = getInt(data, "HOURGLASS");
        skills.MANA_CHARGE = getInt(data, "MANA_CHARGE");
        return skills;
    }

    // YAML gives back whichever number type fits the written value (a whole XP comes back as an
    // Integer), so every read goes through Number.
    static int getInt(Map<String, Object> data, String key) {
        return ((Number) data.get(key)).intValue();
    }

    static double getDouble(Map<String, Object> data, String key) {
        return ((Number) data.get(key)).doubleValue();
    }
}
