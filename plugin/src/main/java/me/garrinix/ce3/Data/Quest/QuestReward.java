package me.garrinix.ce3.Data.Quest;

import java.util.LinkedHashMap;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * The item a quest gives when it is finished: a material (by its name) and an amount.
 */
public class QuestReward implements ConfigurationSerializable {

    private final String material;
    private final int amount;

    public QuestReward(String material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    /**
     * Gives the reward item to the player.
     */
    public void give(Player player) {
        CE_Utility.giveItem(player, new ItemStack(Material.valueOf(material), amount));
    }

    /**
     * One line saying what finishing gives: the item, and the ExpEarnedPerQuest exp.
     */
    public String INFO() {
        return ChatColor.GOLD + "+ " + amount + " x " + material + ", + "
                + StringUtil.format(CEConfiguration.ExpEarnedPerQuest) + " " + LanguageData.get("Exp");
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("material", material);
        map.put("amount", amount);
        return map;
    }

    public static QuestReward deserialize(Map<String, Object> map) {
        return new QuestReward((String) map.get("material"), ((Number) map.get("amount")).intValue());
    }
}
