/*
 * Advances a player's active quest from four Bukkit events: placing a block, breaking a block, a
 * player killing an entity, and consuming an item. Each handler gets the player's quest from
 * QuestHandler and stops unless the objective type's name contains its action word. While the
 * remaining occurrence count is above zero, a match deducts one occurrence and plays a sound. A
 * match means the event's block, entity or item type name contains the goal string; the _NEAR
 * variants also need player.nearEntity(condition) to return true. The place and break handlers
 * share one set of credited blocks.
 */
package me.garrinix.ce3.Handlers.Listeners.Quest;

import java.util.HashSet;
import java.util.Set;

import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.Enum.QuestType;
import me.garrinix.ce3.Interfaces.Quest;

import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class PlayerQuests implements Listener {
    // Blocks already counted for a quest; they cannot be placed or broken again while on a quest
    private final Set<Block> BLOCK_LIST = new HashSet<>();

    @EventHandler
    private void PLACING_QUEST(BlockPlaceEvent event){
        PlayerAdapter player = PlayerAdapter.getPlayer(event.getPlayer());
        if (!QuestHandler.isOnQuest(player)) return;

        Quest quest = QuestHandler.getQuest(player);

        // This check comes before the objective-type test, so it cancels the event for a player on
        // any quest type, including KILL or CONSUME.
        if (BLOCK_LIST.contains(event.getBlock())) {
            event.setCancelled(true);
            return;
        }

        // The substring test lets both PLACE and PLACE_NEAR through; every other type returns here
        // without counting.
        if (!quest.getObjective().getType().name().contains("PLACE")) return;

        QuestType questType = quest.getObjective().getType();
        String goal = quest.getObjective().getGoal();
        String condition = quest.getObjective().getCondition();
        int occurrence = QuestHandler.getOccurrence(player);

        // A count of zero or below means the objective is already met, so later placements are not
        // counted and are not added to the set.
        if (occurrence <= 0) return;

        if (questType.equals(QuestType.PLACE)){
            // The match is a substring test, not equality. A goal of "LOG" matches both OAK_LOG
            // and STRIPPED_OAK_LOG.
            if (event.getBlock().getType().toString().contains(goal)){
                QuestHandler.deductOccurrence(player);
                player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                // The block is recorded only after it earns credit. From then on, the guard in
                // either handler cancels any attempt by a questing player to break or place it
                // again.
                BLOCK_LIST.add(event.getBlock());
            }
        }
        else if (questType.equals(QuestType.PLACE_NEAR)){
            if(event.getBlock().getType().toString().contains(goal)){
                // The objective's condition string is passed to nearEntity unchanged, and credit
                // is given only when that call returns true.
                if (player.nearEntity(condition)){
                    QuestHandler.deductOccurrence(player);
                    player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    BLOCK_LIST.add(event.getBlock());
                }
            }
        }

    }

    @EventHandler
    private void MINING_QUEST(BlockBreakEvent event){
        PlayerAdapter player = PlayerAdapter.getPlayer(event.getPlayer());
        if (!QuestHandler.isOnQuest(player)) return;

        Quest quest = QuestHandler.getQuest(player);

        // This uses the same set as the placing handler, so a block credited for placing cannot
        // then be broken for a mining credit.
        if (BLOCK_LIST.contains(event.getBlock())) {
            event.setCancelled(true);
            return;
        }

        // Matches MINE and MINE_NEAR.
        if (!quest.getObjective().getType().name().contains("MINE")) return;

        QuestType questType = quest.getObjective().getType();
        String goal = quest.getObjective().getGoal();
        String condition = quest.getObjective().getCondition();
        int occurrence = QuestHandler.getOccurrence(player);

        if (occurrence <= 0) return;

        if (questType.equals(QuestType.MINE)){
            if (event.getBlock().getType().toString().contains(goal)){
                QuestHandler.deductOccurrence(player);
                player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                BLOCK_LIST.add(event.getBlock());
            }
        }
        else if (questType.equals(QuestType.MINE_NEAR)){
            if(event.getBlock().getType().toString().contains(goal)){
                if (player.nearEntity(condition)){
                    QuestHandler.deductOccurrence(player);
                    player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    BLOCK_LIST.add(event.getBlock());
                }
            }
        }
    }

    @EventHandler
    private void KILL_QUEST(EntityDeathEvent event){
        // getKiller is null for deaths not caused by a player, such as fall or mob damage, and
        // those deaths are ignored.
        if (event.getEntity().getKiller() == null) return;
        PlayerAdapter player = PlayerAdapter.getPlayer(event.getEntity().getKiller());
        if (!QuestHandler.isOnQuest(player)) return;

        Quest quest = QuestHandler.getQuest(player);

        // Matches KILL and KILL_NEAR. Unlike the block handlers, nothing here is recorded, so
        // every qualifying kill counts.
        if (!quest.getObjective().getType().name().contains("KILL")) return;

        QuestType questType = quest.getObjective().getType();
        String goal = quest.getObjective().getGoal();
        String condition = quest.getObjective().getCondition();
        int occurrence = QuestHandler.getOccurrence(player);

        if (occurrence <= 0) return;

        if (questType.equals(QuestType.KILL)){
            if (event.getEntity().getType().toString().contains(goal)){
                QuestHandler.deductOccurrence(player);
                player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
            }
        }
        else if (questType.equals(QuestType.KILL_NEAR)){
            if(event.getEntity().getType().toString().contains(goal)){
                if (player.nearEntity(condition)){
                    QuestHandler.deductOccurrence(player);
                    player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                }
            }
        }
    }

    @EventHandler
    private void CONSUME_QUEST(PlayerItemConsumeEvent event){
        PlayerAdapter player = PlayerAdapter.getPlayer(event.getPlayer());
        if (!QuestHandler.isOnQuest(player)) return;

        Quest quest = QuestHandler.getQuest(player);

        // Matches CONSUME and CONSUME_NEAR. Each qualifying consumption counts while occurrences
        // remain.
        if (!quest.getObjective().getType().name().contains("CONSUME")) return;

        QuestType questType = quest.getObjective().getType();
        String goal = quest.getObjective().getGoal();
        String condition = quest.getObjective().getCondition();
        int occurrence = QuestHandler.getOccurrence(player);

        if (occurrence <= 0) return;

        if (questType.equals(QuestType.CONSUME)){
            // The goal is tested against the consumed item's material name, for example "APPLE"
            // matches APPLE and GOLDEN_APPLE.
            if (event.getItem().getType().toString().contains(goal)){
                QuestHandler.deductOccurrence(player);
                player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
            }
        }
        else if (questType.equals(QuestType.CONSUME_NEAR)){
            if(event.getItem().getType().toString().contains(goal)){
                if (player.nearEntity(condition)){
                    QuestHandler.deductOccurrence(player);
                    player.playSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
                }
            }
        }
    }
}
