package me.garrinix.ce3.Data.EntityData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * One player's allies, as UUID strings. Saved in the player data file under PlayerAllies.
 */
public class PlayerAlly implements ConfigurationSerializable {

    private final String uuid;
    private final List<String> uuids;

    public PlayerAlly(String uuid, List<String> uuids) {
        this.uuid = uuid;
        this.uuids = uuids;
    }

    /**
     * The UUID of the player whose allies these are.
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * The live list of ally UUIDs; changes to it change the record.
     */
    public List<String> getUuids() {
        return uuids;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", uuid);
        data.put("allies", uuids);
        return data;
    }

    @SuppressWarnings("unchecked")
    public static PlayerAlly deserialize(Map<String, Object> data) {
        return new PlayerAlly((String) data.get("uuid"), new ArrayList<>((List<String>) data.get("allies")));
    }
}
