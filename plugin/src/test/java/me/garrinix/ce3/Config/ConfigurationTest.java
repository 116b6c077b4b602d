/*
 * Restarts the plugin once on hand-written config.yml, ExpConfig.yml and Authorization.yml, then
 * checks what the running plugin made of them: which kill-experience entries loaded, which
 * settings were clamped, who gets admin permission and how a stale config.yml is rewritten. Every
 * test reads the state left by that single restart, so none of them writes files.
 */
package me.garrinix.ce3.Config;

import java.io.File;
import java.util.Map;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.PluginTestBase;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plugin restarted on an old config.yml, a changed ExpConfig.yml and one admin name. */
class ConfigurationTest extends PluginTestBase {

    @BeforeAll
    static void startOnChangedFiles() {
        writeDataFile("config.yml", "Config_Ver: \"2.0.0\"\nEnchantLimit: 7\n");
        writeDataFile("PluginData/ExpConfig.yml", "XP_multiplier: 3.0\nSkillPointMultiplier: 2.9\nSkillPointXP: 100\n"
                + "ENTITY_KILL_EXP:\n  - ZOMBIE: 2.5\n  - SPIDER: 40\n");
        writeDataFile("Authorization.yml", "plugin_admin_access: [Adam]");
        restart();
    }

    /** A static field of CEConfiguration as the running plugin's classes hold it. */
    private static Object setting(String field) throws ReflectiveOperationException {
        // Reading through the plugin's class loader gets the static values the restarted plugin
        // set, which the test's own reference to CEConfiguration need not share.
        return plugin.getClass().getClassLoader().loadClass(CEConfiguration.class.getName()).getField(field).get(null);
    }

    @Test
    void badKillExpEntryIsSkippedAndTheRestLoad() throws ReflectiveOperationException {
        Object gains = plugin.getClass().getClassLoader().loadClass(DataHolder.class.getName()).getMethod("getMobEXPGain").invoke(null);
        assertEquals(Map.of("SPIDER", 40), gains);
    }

    @Test
    void configValuesReachCEConfigurationWithClamps() throws ReflectiveOperationException {
        assertEquals(7, setting("EnchantLimit"));
        // The file gives 3.0 and 100, so these expectations mean xp_multiplier is clamped down to
        // 1.0 and SkillPointXP up to 1500.0, while 2.9 passes unchanged.
        assertEquals(1.0, setting("xp_multiplier"));
        assertEquals(2.9, setting("SkillPointMultiplier"));
        assertEquals(1500.0, setting("SkillPointXP"));
    }

    @Test
    void adminNamesGetAdminPermissionOnJoin() {
        assertTrue(join("Adam", false).hasPermission("customenchants.admin"));
    }

    @Test
    void staleConfigVerIsUpdatedKeepingValues() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "CE3/config.yml"));
        assertEquals(plugin.getDescription().getVersion(), config.getString("Config_Ver"));
        assertEquals(7, config.getInt("EnchantLimit"));
        assertTrue(config.contains("RemoveEnchantmentCost"));
    }
}
