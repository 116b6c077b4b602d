package me.garrinix.ce3.Data.EntityData;

import java.util.LinkedHashMap;
import java.util.Map;

import me.garrinix.ce3.Enum.Class.Classes;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * The saved record of one player, found by UUID: class, skills and mana state. Saved in the
 * player data file under PlayerData.
 */
public class CE_Player implements ConfigurationSerializable {

    private final String uuid;
    private String player_class;
    private final PlayerSkills skills;
    private double mana, maxMana, manaRegen, healthRegen, movementSpeed;

    /**
     * A new record has no class yet, and starts with a full 100 mana.
     */
    public CE_Player(String uuid, PlayerSkills skills) {
        this.uuid = uuid;
        this.skills = skills;
        this.player_class = Classes.NONE.name();
        this.mana = 100;
        this.maxMana = 100;
    }

    public String getUUID() {
        return uuid;
    }

    public PlayerSkills getSkills() {
        return skills;
    }

    public String getPlayer_class() {
        return player_class;
    }

    public void setPlayer_class(String player_class) {
        this.player_class = player_class;
    }

    public double getMana() {
        return mana;
    }

    public void setMana(double mana) {
        this.mana = mana;
    }

    public double getMaxMana() {
        return maxMana;
    }

    public void setMaxMana(double maxMana) {
        this.maxMana = maxMana;
    }

    public double getManaRegen() {
        return manaRegen;
    }

    public void setManaRegen(double manaRegen) {
        this.manaRegen = manaRegen;
    }

    public double getHealthRegen() {
        return healthRegen;
    }

    public void setHealthRegen(double healthRegen) {
        this.healthRegen = healthRegen;
    }

    public double getMovementSpeed() {
        return movementSpeed;
    }

    public void setMovementSpeed(double movementSpeed) {
        this.movementSpeed = movementSpeed;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", uuid);
        data.put("class", player_class);
        data.put("skills", skills);
        data.put("mana", mana);
        return data;
    }

    /**
     * The skills come back as a PlayerSkills object, since CoreLoader registers PlayerSkills for
     * serialization before loading. Max mana and health regen are not saved: StatusHandler works
     * them out from the skills again. Mana regen and movement speed only hold short-lived changes
     * (PlayerAdapter.addManaRegen, addMovementSpeed), so they start at 0.
     */
    public static CE_Player deserialize(Map<String, Object> data) {
        CE_Player player = new CE_Player((String) data.get("uuid"), (PlayerSkills) data.get("skills"));
        player.player_class = (String) data.get("class");
        player.mana = PlayerSkills.getDouble(data, "mana");
        return player;
    }
}
