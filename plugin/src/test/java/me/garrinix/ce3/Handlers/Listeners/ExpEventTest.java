/*
 * Tests the experience rewards for kills, block breaks and crop harvests, and the level-up rule,
 * after writing an ExpConfig and reloading the core data. Kills go through damage with the player
 * as damager, and breaks go through BlockBreakEvent with a chosen cancelled flag. The resulting XP
 * is read from the player's skills or from the skill-tree display.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.List;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinBlock;
import standin.StandinBlockData;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** XP from ExpConfig.yml, here with XP_multiplier 2 and a level-1 goal of 1,500. */
class ExpEventTest extends PluginTestBase {

    @BeforeAll
    static void expConfig() {
        // At a multiplier of 2, a zombie gives 65 × 2 = 130, coal ore 5 × 2 = 10, and a ripe crop
        // 4 × 2 = 8.
        writeDataFile("PluginData/ExpConfig.yml", "XP_multiplier: 2.0\nHarvestCropsXPGain: 4.0\nSkillPointXP: 1000\n"
                + "SkillPointMultiplier: 1.5\nENTITY_KILL_EXP:\n- ZOMBIE: 65\nBLOCK_BREAKING_EXP:\n- COAL_ORE: 5\n");
        // The reload has to follow the write so that every test in the class sees these values.
        CoreLoader.reload();
    }

    private static PlayerSkills skills(StandinPlayer player) {
        return CE_Utility.getPlayer(player).getSkills();
    }

    /**
     * 1000 damage with the player as the source kills the mob in one hit and credits the kill to
     * that player.
     */
    private static void kill(StandinPlayer player, EntityType type) {
        ((LivingEntity) server.getDefaultWorld().spawnEntity(player.getLocation(), type)).damage(1000, player);
    }

    private static boolean breakBlock(StandinPlayer player, StandinBlock block, boolean cancelled) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        // The event is cancelled before it is dispatched, which is how a break cancelled earlier
        // in the chain is modelled.
        event.setCancelled(cancelled);
        return server.getPluginManager().callEvent(event).isCancelled();
    }

    private static StandinBlock block(int x, Material type) {
        StandinBlock block = (StandinBlock) server.getDefaultWorld().getBlockAt(x, 64, 30);
        block.setType(type);
        return block;
    }

    @Test
    void killingAListedMobGivesItsExpShownInTheSkillTree() {
        StandinPlayer kim = join("Kim", false);
        // Clicks slot 11 of the inventory that opens on joining before any reward is earned.
        click(kim, 11);
        kill(kim, EntityType.ZOMBIE);
        kill(kim, EntityType.HORSE);
        command(kim, "/ce skills");
        List<String> head = kim.getOpenInventoryTop().getItem(4).getItemMeta().getLore();
        // One zombie gives 130 and the unlisted horse adds nothing, so the head reads 130 of the
        // 1,500 goal.
        assertTrue(head.stream().anyMatch(l -> l.endsWith(": \u00a7e130/1,500")), head.toString());
    }

    @Test
    void breakingAListedBlockGivesExpUnlessTheBreakIsCancelled() {
        StandinPlayer max = join("Max", false);
        breakBlock(max, block(1, Material.COAL_ORE), false);
        breakBlock(max, block(2, Material.COAL_ORE), true);
        breakBlock(max, block(3, Material.DIAMOND_ORE), false);
        // Only the first coal ore counts: the cancelled break and the unlisted diamond ore give
        // nothing, leaving 10.
        assertEquals(10, skills(max).XP);
    }

    @Test
    void harvestingGivesExpOnlyForAFullyGrownCrop() {
        StandinPlayer fay = join("Fay", false);
        StandinBlock ripe = block(10, Material.AIR), unripe = block(11, Material.AIR);
        ripe.setBlockData(new StandinBlockData.Aged(Material.WHEAT, 7, 7));
        unripe.setBlockData(new StandinBlockData.Aged(Material.WHEAT, 3, 7));
        breakBlock(fay, ripe, false);
        breakBlock(fay, unripe, false);
        // Only the wheat at age 7 of 7 pays the 8; the one at age 3 gives nothing.
        assertEquals(8, skills(fay).XP);
    }

    @Test
    void reachingTheGoalTakesItOffAndGivesTheNextLevelWithItsPointsUpTo200() {
        StandinPlayer lev = join("Lev", false);
        PlayerSkills skills = skills(lev);
        // Twelve kills at 130 make 1,560, and taking off the 1,500 goal leaves 60 at level 2.
        for (int i = 0; i < 12; i++) kill(lev, EntityType.ZOMBIE); // 1,560 XP
        assertEquals(List.of(2, 60.0, 6, 2), List.of(skills.LEVEL, skills.XP, skills.ATTRIBUTE_POINT, skills.PASSIVE_POINT));
        assertEquals(List.of("Level up! You are now level 2: 3 attribute points and 1 class point to spend in /ce skills."), messages(lev));

        skills.LEVEL = 199;
        // One XP short of the level-199 goal, a 130 kill crosses it and carries 129 into level
        // 200.
        skills.XP = CE_Utility.ExpGoal(CE_Utility.getPlayer(lev)) - 1;
        kill(lev, EntityType.ZOMBIE);
        assertEquals(List.of(200, 129.0), List.of(skills.LEVEL, skills.XP));
        assertTrue(command(lev, "/ce rank").stream().anyMatch(l -> l.endsWith("Level 200 \u25c4")));
        // At level 200 even a huge XP total brings no further level.
        skills.XP = 1e9;
        kill(lev, EntityType.ZOMBIE);
        assertEquals(200, skills.LEVEL);
    }
}
