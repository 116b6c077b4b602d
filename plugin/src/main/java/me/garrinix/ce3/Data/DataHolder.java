/*
 * Keeps the plugin's shared state in static fields: the player, ally, shop, quest and custom item
 * lists, plus short-lived maps for cooldowns, hold counters, open inventories and EXP tables.
 * Getters hand out the live collections, so callers change the shared state directly, and setters
 * replace whole list references. Cooldowns are stored as absolute expiry times in epoch
 * milliseconds, keyed by player UUID string. addOnCoolDown writes them, and isOnCooldown and
 * getCooldown read them. Timed entries such as the hold counter and the deny flag are cleared by
 * Bukkit scheduler tasks. None of the collections is synchronized.
 */
package me.garrinix.ce3.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Quest.QuestAssociation;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Interfaces.item.CE_item;
import me.garrinix.ce3.PluginCore;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class DataHolder {

  /**
   * Holds data objects for temporary and later use.
   * Every data object is classified depending on its usage.
   * Each of these fields holds a list of data.
   * */

  private static List<CE_Player> playerList = new ArrayList<>();
  private static List<PlayerAlly> playerAllies = new ArrayList<>();
  private static List<SHOP> shopList = new ArrayList<>();
  private static List<QuestObject> questObjects = new ArrayList<>();
  private static List<QuestAssociation> questAssociations = new ArrayList<>();

  /**
   * Returns the live backing list, so an item added by any caller is seen by every other reader.
   */
  public static List<CE_item> getCustomItems() {
    return CustomItems;
  }

  /**
   * A null argument is turned into a new empty list, so getQuestAssociations never returns null
   * after this call.
   */
  public static void setQuestAssociations(List<QuestAssociation> list){
    questAssociations = list;
    if (questAssociations == null) questAssociations = new ArrayList<>();
  }
  public static List<QuestAssociation> getQuestAssociations() {
    return questAssociations;
  }

  private static final List<CE_item> CustomItems = new LinkedList<>();

  /**
   * Unlike the other list setters, setPlayerHideActionBar stores its argument without a null
   * check, so getPlayerHideActionBar returns null after a null set.
   */
  private static List<String> playerHideActionBar = new LinkedList<>();

  /**
   * Those which doesn't have a use of storing their whole data.
   * so it has different implementation of temporary storing data
   */

  private static final List<LivingEntity> DENY_ENTITY = new ArrayList<>();
  /**
   * A player is held here only from a denyPlayer call until its task runs 10 ticks later.
   */
  private static final List<Player> DENY_PLAYER = new ArrayList<>();
  /**
   * Keyed by the Player object; within this class an entry is only ever replaced, in
   * saveAndOpenUI, and never cleared.
   */
  private static final Map<Player, Inventory> SKILL_INVENTORY_MAP = new HashMap<>();

  /**
   * Public and mutated directly by callers, with no accessor.
   */
  public static final List<LivingEntity> ENTITY_LIVE_EFFECT_LIST = new ArrayList<>();
  /**
   * Per-player tick counter that recordHold starts at 1 and its scheduled task raises by one each
   * tick.
   */
  private static final Map<Player, Integer> HOLD = new HashMap<>();
  /**
   * Keyed by Player rather than UUID string and reached only through getHailStormCooldown, so the
   * ENCHANT cooldown methods never touch it.
   */
  private static final Map<Player, Long> COOLDOWN_HAIL_STORM = new HashMap<>();
  /**
   * Each of the *_CD maps below belongs to one ENCHANT constant and maps a UUID string to the
   * epoch-millisecond time its cooldown ends.
   */
  private static final Map<String, Long> REGAIN_CD = new HashMap<>();
  private static final Map<String, Long> DOUBLE_JUMP_CD = new HashMap<>();
  private static final Map<String, Long> SUPER_NOVA_CD = new HashMap<>();
  private static final Map<String, Long> LIGHTNING_CD = new HashMap<>();
  private static final Map<String, Long> HEALING_CD = new HashMap<>();
  private static final Map<String, Long> LEVITATE_CD = new HashMap<>();
  private static final Map<String, Long> NEBULA_CD = new HashMap<>();
  private static final Map<String, Long> DEATH_ANGEL_CD = new HashMap<>();
  private static final Map<String, Long> STORM_CD = new HashMap<>();
  private static final Map<String, Long> MANA_BURN_CD = new HashMap<>();
  private static final Map<String, Long> DEATH_RAY_CD = new HashMap<>();
  private static final Map<String, Long> BLINK_CD = new HashMap<>();
  private static final Map<String, Long> FIREBALL_CD = new HashMap<>();
  private static final Map<String, Long> QUEST_CD = new HashMap<>();
  private static final Map<String, Long> FALLING_STAR_CD = new HashMap<>();
  private static final Map<String, Long> BLACK_HOLE_CD = new HashMap<>();
  private static final Map<String, Inventory> DISENCHANT_INVENTORY = new HashMap<>();
  private static final Map<String, Long> STELLA_CD = new HashMap<>();
  /**
   * Public and not final, so callers can mutate it or replace it outright.
   */
  public static Map<String, Integer> CURRENCY_HOLDER = new HashMap<>();
  private static final Map<String, Integer> MobEXPGain = new HashMap<>();
  private static final Map<String, Integer> BlockBreakEXPGain = new HashMap<>();


  public static Map<String, Inventory> getDisenchantInventory() {
    return DISENCHANT_INVENTORY;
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

  /**
   * A null argument becomes an empty list, so getShopList never returns null after this call.
   */
  public static void setShopList(List<SHOP> shopList) {
    DataHolder.shopList = shopList;
    if (DataHolder.shopList == null) DataHolder.shopList = new ArrayList<>();
  }

  public static void setPlayerHideActionBar(List<String> list) {
    DataHolder.playerHideActionBar = list;
  }

  public static List<String> getPlayerHideActionBar() {
    return playerHideActionBar;
  }

  /**
   * A null argument becomes an empty list, so getQuestList never returns null after this call.
   */
  public static void setQuestList(List<QuestObject> list) {
    DataHolder.questObjects = list;
    if (DataHolder.questObjects == null) DataHolder.questObjects = new ArrayList<>();
  }

  public static List<CE_Player> getPlayerList() {
    return playerList;
  }


  /**
   * A null argument is ignored, leaving the previous list in place with nothing logged. A non-null
   * list is logged with its size and then replaces the old one.
   */
  public static void setPlayerList(List<CE_Player> list) {
    if (list != null) {
      PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.GREEN + "Loaded " + list.size() + " PlayerData");
      DataHolder.playerList = list;
    }
  }

  public static Map<Player, Inventory> getSkillInventory() {
    return SKILL_INVENTORY_MAP;
  }

  /**
   * The entry is stored before openInventory, so anything that reads the map while the inventory
   * opens already finds the new inventory.
   */
  public static void saveAndOpenUI(Player player, Inventory inventory) {
    DataHolder.SKILL_INVENTORY_MAP.remove(player);
    DataHolder.SKILL_INVENTORY_MAP.put(player, inventory);
    player.openInventory(inventory);
  }

  /**
   * Sets HOLD to 1 and schedules a task every tick from the next tick. Each run adds 1 while the
   * entry exists, and i counts runs by post-increment. Run k sets the value to k+1 and tests
   * i=k-1, so on run 102 the test 101 > 100 passes: the value becomes 103, then the task cancels
   * and removes the entry. Between ticks a reader sees at most 102. A second call resets the value
   * to 1, but the older task keeps adding to it and removes the entry when that task ends.
   */
  public static void recordHold(Player player) {
    HOLD.put(player, 1);
    new BukkitRunnable() {
      int i = 0;

      @Override
      public void run() {
        if (HOLD.containsKey(player)) {
          HOLD.put(player, HOLD.get(player) + 1);
        }
        if (i++ > 100) {
          cancel();
          hold_reset(player);
        }
      }
    }.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 1, 1);
  }

  /**
   * A null argument becomes an empty list, so getPlayerAllies never returns null after this call.
   */
  public static void setPlayerAllies(List<PlayerAlly> list) {
    DataHolder.playerAllies = list;
    if (DataHolder.playerAllies == null) DataHolder.playerAllies = new ArrayList<>();
  }

  public static Map<String, Integer> getMobEXPGain() {
    return MobEXPGain;
  }

  public static Map<String, Integer> getBlockBreakEXPGain() {
    return BlockBreakEXPGain;
  }

  public static List<PlayerAlly> getPlayerAllies() {
    return playerAllies;
  }

  /**
   * Unboxes the map value, so with no entry this throws NullPointerException; callers check
   * hasHoldValue first.
   */
  public static int getHoldValue(Player player) {
    return HOLD.get(player);
  }

  public static boolean hasHoldValue(Player player) {
    return HOLD.containsKey(player);
  }

  /**
   * Removing the entry stops further increments, because the task checks containsKey, but the task
   * itself keeps running until its own limit.
   */
  public static void hold_reset(Player player) {
    HOLD.remove(player);
  }

  public static Map<Player, Long> getHailStormCooldown() {
    return COOLDOWN_HAIL_STORM;
  }

  /**
   * Each constant is served by its own *_CD map in isOnCooldown, getCooldown and addOnCoolDown.
   */
  public enum ENCHANT {
    REGAIN, DOUBLE_JUMP, SUPER_NOVA, LIGHTNING, HEALING, LEVITATE, NEBULA, DEATH_ANGEL, STORM, MANA_BURN, DEATH_RAY, BLINK, FIREBALL, QUEST, STELLA, FALLING_STAR, BLACK_HOLE
  }

  /**
   * Returns true only when the map for this enchant has an expiry that is still later than now. A
   * missing entry falls through to false, and expired entries are left in place. For example,
   * addOnCoolDown(BLINK, id, 5) at time 1000 stores 6000, so this returns true at 5999 and false
   * at 6000.
   */
  public static boolean isOnCooldown(@NotNull ENCHANT enchant, String player_uuid) {
    if (enchant.equals(ENCHANT.REGAIN)) {
      if (REGAIN_CD.containsKey(player_uuid)) {
        return REGAIN_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.DOUBLE_JUMP)) {
      if (DOUBLE_JUMP_CD.containsKey(player_uuid)) {
        return DOUBLE_JUMP_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.SUPER_NOVA)) {
      if (SUPER_NOVA_CD.containsKey(player_uuid)) {
        return SUPER_NOVA_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.LIGHTNING)) {

      if (LIGHTNING_CD.containsKey(player_uuid)) {
        return LIGHTNING_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.HEALING)) {

      if (HEALING_CD.containsKey(player_uuid)) {
        return HEALING_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.LEVITATE)) {
      if (LEVITATE_CD.containsKey(player_uuid)) {
        return LEVITATE_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.NEBULA)) {
      if (NEBULA_CD.containsKey(player_uuid)) {
        return NEBULA_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.DEATH_ANGEL)) {
      if (DEATH_ANGEL_CD.containsKey(player_uuid)) {
        return DEATH_ANGEL_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.STORM)) {
      if (STORM_CD.containsKey(player_uuid)) {
        return STORM_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.MANA_BURN)) {
      if (MANA_BURN_CD.containsKey(player_uuid)) {
        return MANA_BURN_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.DEATH_RAY)) {
      if (DEATH_RAY_CD.containsKey(player_uuid)) {
        return DEATH_RAY_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.BLINK)) {
      if (BLINK_CD.containsKey(player_uuid)) {
        return BLINK_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.FIREBALL)) {
      if (FIREBALL_CD.containsKey(player_uuid)) {
        return FIREBALL_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.QUEST)) {
      if (QUEST_CD.containsKey(player_uuid)) {
        return QUEST_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.STELLA)) {
      if (STELLA_CD.containsKey(player_uuid)) {
        return STELLA_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.FALLING_STAR)) {
      if (FALLING_STAR_CD.containsKey(player_uuid)) {
        return FALLING_STAR_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    if (enchant.equals(ENCHANT.BLACK_HOLE)) {
      if (BLACK_HOLE_CD.containsKey(player_uuid)) {
        return BLACK_HOLE_CD.get(player_uuid) > System.currentTimeMillis();
      }
    }
    return false;
  }

  /**
   * Returns the remaining time in whole seconds. The cast applies to the millisecond difference,
   * and the int division then truncates toward zero: expiry 6000 at now 1500 gives 4500/1000 = 4.
   * After expiry the result is zero or negative; a difference of -2500 gives -2. With no entry,
   * get returns null and unboxing throws NullPointerException, so callers check isOnCooldown
   * first.
   */
  public static int getCooldown(@NotNull ENCHANT enchant, String player_uuid) {
    if (enchant.equals(ENCHANT.REGAIN)) {
      return (int) (REGAIN_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.DOUBLE_JUMP)) {
      return (int) (DOUBLE_JUMP_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.SUPER_NOVA)) {
      return (int) (SUPER_NOVA_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.LIGHTNING)) {
      return (int) (LIGHTNING_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.HEALING)) {
      return (int) (HEALING_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.LEVITATE)) {
      return (int) (LEVITATE_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.NEBULA)) {
      return (int) (NEBULA_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.DEATH_ANGEL)) {
      return (int) (DEATH_ANGEL_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.STORM)) {
      return (int) (STORM_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.MANA_BURN)) {
      return (int) (MANA_BURN_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.DEATH_RAY)) {
      return (int) (DEATH_RAY_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.BLINK)) {
      return (int) (BLINK_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.FIREBALL)) {
      return (int) (FIREBALL_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.QUEST)) {
      return (int) (QUEST_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.STELLA)) {
      return (int) (STELLA_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.FALLING_STAR)) {
      return (int) (FALLING_STAR_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    if (enchant.equals(ENCHANT.BLACK_HOLE)) {
      return (int) (BLACK_HOLE_CD.get(player_uuid) - System.currentTimeMillis()) / 1000;
    }
    return 0;
  }

  /**
   * The multiplication happens in int, so any value above 2147483 seconds overflows before it is
   * added to the clock. Each call overwrites the previous expiry rather than extending it. For
   * example, 5 seconds at time 1000 stores 6000.
   */
  public static void addOnCoolDown(@NotNull ENCHANT enchant, String player_uuid, int seconds) {
    seconds *= 1000;// seconds in miliseconds
    if (enchant.equals(ENCHANT.REGAIN)) {
      REGAIN_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.DOUBLE_JUMP)) {
      DOUBLE_JUMP_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.SUPER_NOVA)) {
      SUPER_NOVA_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.LIGHTNING)) {
      LIGHTNING_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.HEALING)) {
      HEALING_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.LEVITATE)) {
      LEVITATE_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.NEBULA)) {
      NEBULA_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.DEATH_ANGEL)) {
      DEATH_ANGEL_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.STORM)) {
      STORM_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.MANA_BURN)) {
      MANA_BURN_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.DEATH_RAY)) {
      DEATH_RAY_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.BLINK)) {
      BLINK_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.FIREBALL)) {
      FIREBALL_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.QUEST)) {
      QUEST_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.STELLA)) {
      STELLA_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.FALLING_STAR)) {
      FALLING_STAR_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
    if (enchant.equals(ENCHANT.BLACK_HOLE)) {
      BLACK_HOLE_CD.put(player_uuid, System.currentTimeMillis() + seconds);
    }
  }

  /**
   * Only QUEST is acted on; any other constant leaves every map unchanged. The key is the UUID
   * string, which matches the keys the other cooldown methods use.
   */
  public static void forceRemoveCooldown(@NotNull ENCHANT enchant, Player player) {
    if (enchant.equals(ENCHANT.QUEST)) {
      QUEST_CD.remove(player.getUniqueId().toString());
    }
  }

  /**
   * Each call adds another occurrence and schedules its own removal, and List.remove drops one
   * occurrence per task. A player called repeatedly therefore stays denied until 10 ticks after
   * the latest call.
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

  public static boolean isDenied(Player player) {
    return DENY_PLAYER.contains(player);
  }

}
