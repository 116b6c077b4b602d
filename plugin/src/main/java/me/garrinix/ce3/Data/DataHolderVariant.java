/*
 * Keeps the plugin's shared runtime state in static fields. It holds player data, allies, shops,
 * quests and quest links set by loaders and read by savers, plus each player's open skill
 * inventory, a per-player hold counter and skill cooldown end times. Setters swap whole list
 * objects, so a caller holding an earlier list keeps the old one. Most cooldowns are absolute
 * millisecond end times keyed by UUID string: addOnCoolDown writes one, isOnCooldown compares it
 * with now, and getCooldown gives the whole seconds left. Short Bukkit scheduler tasks clear hold
 * counts and deny marks after a fixed number of ticks.
 */
package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Quest.QuestAssociation;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

// A second version of DataHolder, kept beside it; nothing registers or calls it.
public class DataHolderVariant {
    
    /**
     * Replaced by setPlayerList only with a non-null list; otherwise the current list, at first
     * this empty one, stays, so getPlayerList never returns null.
     */
    private static List<CE_Player> playerList = new ArrayList<>();
    private static List<PlayerAlly> playerAllies = new ArrayList<>();
    private static List<SHOP> shopList = new ArrayList<>();
    private static List<QuestObject> questObjects = new ArrayList<>();
    private static List<QuestAssociation> questAssociations = new ArrayList<>();
    /**
     * Holds one inventory per player; callers of getSkillInventory get this live map, not a copy.
     */
    private static final Map<Player, Inventory> SKILL_INVENTORY_MAP = new HashMap<>();
    public static final List<LivingEntity> ENTITY_LIVE_EFFECT_LIST = new ArrayList<>();
    
    /**
     * A null argument is swapped for a new empty list, so getQuestAssociations never returns null;
     * the shop, quest and ally setters follow the same rule.
     */
    public static void setQuestAssociations(List<QuestAssociation> questAssociations) {
        DataHolderVariant.questAssociations = questAssociations;
        if(DataHolderVariant.questAssociations == null) DataHolderVariant.questAssociations = new ArrayList<>();
    }
    
    public static List<QuestAssociation> getQuestAssociations() {
        return DataHolderVariant.questAssociations;
    }
    
    static {
        // Runs once, when the class is first initialized, and needs the plugin instance to be
        // available by then.
        PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.CYAN + "DataHolder " + ANSI_Color.GREEN + "Loaded");
    }
    
    public static List<LivingEntity> getDenyEntity() {
        return DENY_ENTITY;
    }
    
    public static List<SHOP> getShopList() {
        return shopList;
    }
    
    public static List<QuestObject> getQuestList() {
        return questObjects;
    }
    
    public static void setShopList(List<SHOP> list) {
        shopList = list;
        if(shopList == null) shopList = new ArrayList<>();
    }
    
    public static void setQuestList(List<QuestObject> list) {
        questObjects = list;
        if(questObjects == null) questObjects = new ArrayList<>();
    }
    
    public static List<CE_Player> getPlayerList() {
        return playerList;
    }
    
    /**
     * A null list is ignored without logging and the current list stays; a non-null one, even
     * empty, is logged with its size, as "Loaded 0 PlayerData", and replaces it.
     */
    public static void setPlayerList(List<CE_Player> ce_players) {
        if(ce_players != null) {
            
            PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.GREEN + "Loaded " + ce_players.size() + " PlayerData");
            playerList = ce_players;
        }
    }
    
    public static Map<Player, Inventory> getSkillInventory() {
        return SKILL_INVENTORY_MAP;
    }
    
    /**
     * Replaces any inventory stored for the player, then opens the new one.
     */
    public static void saveAndOpenUI(Player player, Inventory inventory) {
        SKILL_INVENTORY_MAP.remove(player);
        SKILL_INVENTORY_MAP.put(player, inventory);
        player.openInventory(inventory);
    }
    
    /**
     * Sets the count to 1 and adds 1 every tick from the next tick on. On its 102nd run the task
     * cancels and removes the entry, so an uninterrupted count reaches 103 just before removal.
     * Each call starts its own task, so two close calls both add to one count, and the first task
     * to finish removes it.
     */
    public static void recordHold(Player p) {
        HOLD.put(p, 1);
        
        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                // The guard matters because hold_reset may already have removed the entry, and
                // calling get on a missing player would unbox null.
                if(HOLD.containsKey(p)) {
                    HOLD.put(p, HOLD.get(p) + 1);
                }
                if(i++ > 100) {
                    this.cancel();
                    hold_reset(p);
                }
            }
        }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
        
        
    }
    
    public static void setPlayerAllies(List<PlayerAlly> allies) {
        DataHolderVariant.playerAllies = allies;
        if(playerAllies == null) playerAllies = new ArrayList<>();
    }
    
    public static List<PlayerAlly> getPlayerAllies() {
        return DataHolderVariant.playerAllies;
    }
    
    private static final List<LivingEntity> DENY_ENTITY = new ArrayList<>();
    
    private static final Map<Player, Integer> HOLD = new HashMap<>();
    
    
    /**
     * Unboxes the stored Integer, so call hasHoldValue first: for a player with no entry this
     * throws NullPointerException.
     */
    public static int getHoldValue(Player p) {
        return HOLD.get(p);
    }
    
    public static boolean hasHoldValue(Player p) {
        return HOLD.containsKey(p);
    }
    public static void hold_reset(Player p) {
        HOLD.remove(p);
    }
    
    //Skill cooldown system
    private static final Map<Player, Long> COOLDOWN_HAIL_STORM = new HashMap<>();
    
    /**
     * Each map holds end times in milliseconds since the epoch keyed by UUID string; an entry
     * stays after it expires and just compares as in the past.
     */
    private static final Map<String, Long> REGAIN_CD = new HashMap<>();
    private static final Map<String, Long> DOUBLE_JUMP_CD = new HashMap<>();
    private static final Map<String, Long> SUPER_NOVA_CD = new HashMap<>();
    private static final Map<String, Long> LIGHTNING_CD = new HashMap<>();
    private static final Map<String, Long> HEALING_CD = new HashMap<>();
    private static final Map<String, Long> LEVITATE_CD = new HashMap<>();
    private static final Map<String, Long> NEBULA_CD = new HashMap<>();
    private static final Map<String, Long> DEATH_ANGEL_CD = new HashMap<>();
    /**
     * A list, not a set, so a player added twice stays denied until both removal tasks have run.
     */
    private static final List<Player> DENY_PLAYER = new ArrayList<>();
    
    private static final Map<String, Long> STORM_CD = new HashMap<>();
    private static final Map<String, Long> MANA_BURN_CD = new HashMap<>();
    private static final Map<String, Long> DEATH_RAY_CD = new HashMap<>();
    private static final Map<String, Long> BLINK_CD = new HashMap<>();
    private static final Map<String, Long> FIREBALL_CD = new HashMap<>();
    private static final Map<String, Long> QUEST_CD = new HashMap<>();
    
    private static final Map<String, Inventory> DISENCHANT_INVENTORY = new HashMap<>();

    public static Map<String, Inventory> getDisenchantInventory() {
        return DISENCHANT_INVENTORY;
    }

    /**
     * Each constant selects exactly one map in the cooldown methods, from REGAIN_CD through
     * QUEST_CD.
     */
    public enum ENCHANT {
        REGAIN, DOUBLE_JUMP, SUPER_NOVA, LIGHTNING, HEALING, LEVITATE, NEBULA, DEATH_ANGEL,
        STORM, MANA_BURN, DEATH_RAY, BLINK, FIREBALL, QUEST
    }
    
    /**
     * Keyed by Player instead of UUID string and not handled by the ENCHANT methods, so callers
     * read and write this map directly.
     */
    public static Map<Player, Long> getHailStormCooldown() {
        return COOLDOWN_HAIL_STORM;
    }
    
    /**
     * True only while the stored end time is later than now; no entry or an expired one gives
     * false.
     */
    public static boolean isOnCooldown(ENCHANT enchant, String uuid) {
        
        if(enchant.equals(ENCHANT.REGAIN) && REGAIN_CD.containsKey(uuid)) {
            return REGAIN_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.DOUBLE_JUMP) && DOUBLE_JUMP_CD.containsKey(uuid)) {
            return DOUBLE_JUMP_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.SUPER_NOVA) && SUPER_NOVA_CD.containsKey(uuid)) {
            return SUPER_NOVA_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.LIGHTNING) && LIGHTNING_CD.containsKey(uuid)) {
            return LIGHTNING_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.HEALING) && HEALING_CD.containsKey(uuid)) {
            return HEALING_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.LEVITATE) && LEVITATE_CD.containsKey(uuid)) {
            return LEVITATE_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.NEBULA) && NEBULA_CD.containsKey(uuid)) {
            return NEBULA_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.DEATH_ANGEL) && DEATH_ANGEL_CD.containsKey(uuid)) {
            return DEATH_ANGEL_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.STORM) && STORM_CD.containsKey(uuid)) {
            return STORM_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.MANA_BURN) && MANA_BURN_CD.containsKey(uuid)) {
            return MANA_BURN_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.DEATH_RAY) && DEATH_RAY_CD.containsKey(uuid)) {
            return DEATH_RAY_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.BLINK) && BLINK_CD.containsKey(uuid)) {
            return BLINK_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.FIREBALL) && FIREBALL_CD.containsKey(uuid)) {
            return FIREBALL_CD.get(uuid) > System.currentTimeMillis();
        } else if (enchant.equals(ENCHANT.QUEST) && QUEST_CD.containsKey(uuid)) {
            return QUEST_CD.get(uuid) > System.currentTimeMillis();
        }
        
        return false;
    }
    
    /**
     * Whole seconds left, truncated toward zero: 12,345 ms gives 12, 999 ms gives 0, and an
     * expired entry 1,500 ms past gives -1. Call it only after isOnCooldown is true, since a
     * missing entry makes get return null and the subtraction throw.
     */
    public static int getCooldown(ENCHANT enchant, String uuid) {
        
        if(enchant.equals(ENCHANT.REGAIN)) {
            return (int) (REGAIN_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.DOUBLE_JUMP)) {
            return (int) (DOUBLE_JUMP_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.SUPER_NOVA)) {
            return (int) (SUPER_NOVA_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.LIGHTNING)) {
            return (int) (LIGHTNING_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.HEALING)) {
            return (int) (HEALING_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.LEVITATE)) {
            return (int) (LEVITATE_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.NEBULA)) {
            return (int) (NEBULA_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.DEATH_ANGEL)) {
            return (int) (DEATH_ANGEL_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.STORM)) {
            return (int) (STORM_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.MANA_BURN)) {
            return (int) (MANA_BURN_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.DEATH_RAY)) {
            return (int) (DEATH_RAY_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.BLINK)) {
            return (int) (BLINK_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.FIREBALL)) {
            return (int) (FIREBALL_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        } else if (enchant.equals(ENCHANT.QUEST)) {
            return (int) (QUEST_CD.get(uuid)-System.currentTimeMillis()) / 1000;
        }
        
        return 0;
    }
    
    public static void addOnCoolDown(ENCHANT enchant, String uuid, int time) {
        // time arrives in seconds, so 30 becomes 30,000 ms added to now.
        time *= 1000;
        
        // put overwrites any earlier end time for the UUID, so a new cooldown replaces the old one
        // instead of extending it.
        if(enchant.equals(ENCHANT.REGAIN)) {
            REGAIN_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if(enchant.equals(ENCHANT.DOUBLE_JUMP)) {
            DOUBLE_JUMP_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.SUPER_NOVA)) {
            SUPER_NOVA_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.LIGHTNING)) {
            LIGHTNING_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.HEALING)) {
            HEALING_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.LEVITATE)) {
            LEVITATE_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.NEBULA)) {
            NEBULA_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.DEATH_ANGEL)) {
            DEATH_ANGEL_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.STORM)) {
            STORM_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.MANA_BURN)) {
            MANA_BURN_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.DEATH_RAY)) {
            DEATH_RAY_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.BLINK)) {
            BLINK_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.FIREBALL)) {
            FIREBALL_CD.put(uuid, System.currentTimeMillis() + time);
        }
        if (enchant.equals(ENCHANT.QUEST)) {
            QUEST_CD.put(uuid, System.currentTimeMillis() + time);
        }
    }
    
    /**
     * Only QUEST clears an entry; for every other constant this does nothing, and those entries
     * wait to expire.
     */
    public static void forceRemoveCooldown(@NotNull ENCHANT enchant, Player player) {
        
        if (enchant.equals(ENCHANT.QUEST)) {
            QUEST_CD.remove(player.getUniqueId().toString());
        }
    }
    
    /**
     * Marks the player for 10 ticks, half a second at 20 ticks a second, after which the task
     * removes one occurrence from the list.
     */
    public static void denyPlayer(Player player) {
        DENY_PLAYER.add(player);
        new BukkitRunnable() {
            @Override
            public void run() {
                DENY_PLAYER.remove(player);
            }
        }.runTaskLater(PluginCore.getPlugin(PluginCore.class), 10);
    }
    
    public static boolean isDenied(Player p) {
        return DENY_PLAYER.contains(p);
    }

}
