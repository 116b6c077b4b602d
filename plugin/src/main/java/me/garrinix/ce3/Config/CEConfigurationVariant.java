/*
 * Holds the plugin's tuning values as static fields that any class can read: experience rewards,
 * enchantment prices, mana costs, cooldowns, stat scaling and the shop's background pane. OnLoad
 * copies each setting from a FileConfiguration and maps the ShopGUIBackColor name to a glass pane.
 * It then clamps three experience values through verify, and only after that reads prices and
 * skill costs through loadPrices. Because the fields are static, a later OnLoad call overwrites
 * the earlier values for every reader, and an instance is needed only to call OnLoad.
 */
package me.garrinix.ce3.Config;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * All settings are static fields shared across the plugin. The initial values hold only until
 * OnLoad runs. After that, each field takes whatever the file gives.
 */
// A second version of CEConfiguration, kept beside it; nothing registers or calls it.
public class CEConfigurationVariant {
    /**
     * Read from the key XP_multiplier and kept only when strictly between 0.5 and 3.0; any other
     * value, such as 0 from a missing key, becomes 1 in verify.
     */
    public static double xp_multiplier = 1;
    public static int EnchantLimit = 5;
    public static int RemoveEnchantmentCost = 20;
    /**
     * Read by loadPrices, like EnchantLimit and RemoveEnchantmentCost, so none of these three
     * passes through verify.
     */
    public static int SelectQuestCoolDown = 700;
    public static double ExpEarnedPerQuest = 100.0;
    /**
     * Each kill reward is read in OnLoad from a key of the same name; none of them is
     * range-checked, so a negative value in the file stays negative.
     */
    public static double PlayerKillXP = 100;
    public static double AnimalKillXP = 20;
    public static double VillagerKillXP = 50.0;
    public static double ZombieKillXP = 65;
    public static double SpiderKillXP = 45;
    public static double CreeperKillXP = 70;
    public static double SkeletonKillXP = 50;
    public static double EndermanKillXP = 85;
    public static double BlazeKillXP = 90;
    public static double DragonKillXP = 700;
    public static double NetherBossKillXP = 550;
    public static double WardenKillXP = 450;
    public static double OtherMobKillXP =45;
    public static double HarvestCropsXPGain = 8;
    public static double GuardianXP = 13.0;
    public static double ElderGuardianXP = 35.0;
    /**
     * Kept by verify only above 100 and up to 15000 inclusive; otherwise it is set to 1500, not to
     * this initial 1000.
     */
    public static double SkillPointXP = 1000;
    public static double SkillPointMultiplier = 1.5;
    public static boolean ShowLevelOnChat = false;
    public static double ManaCostMultiplierPerLevel = 1.2;
    /**
     * Prices are read in loadPrices from keys named after the enchantment without the Price
     * suffix, for example lifeStealPrice from LifeSteal and mana_steal_price from ManaSteal.
     */
    public static int lifeStealPrice = 25;
    public static int bleedPrice = 25;
    public static int criticalPrice = 35;
    public static int poisonPrice = 18;
    public static int mana_steal_price = 15;
    public static int executePrice = 25;
    public static int lightSpiritPrice = 45;
    public static int soulEaterPrice = 50;
    public static int windStrikePrice = 20;
    public static int suddenBlowPrice = 15;
    public static int hailStormPrice = 45;
    public static int magicResistPrice = 15;
    public static int tankPrice = 15;
    public static int regainPrice = 30;
    public static int poisonousThornsPrice = 15;
    public static int freezePrice = 17;
    public static int omnivampPrice = 25;
    public static int blindnessPrice = 10;
    public static int doubleJumpPrice = 25;
    public static int autoFarmPrice = 8;
    public static int veinMinerPrice = 10;
    public static int deforestationPrice = 12;
    /**
     * Read from the key ManaPotion, while the amount of mana it restores comes from the separate
     * ManaPotionEnergy key.
     */
    public static int manaPotion = 2;
    public static int autoRepairPrice = 10;
    public static int superNovaPrice = 25;
    public static int lightningPrice = 17;
    public static int healingPrice = 18;
    public static int levitatePrice = 20;
    public static int nebulaPrice = 30;
    public static int sharpArrowPrice = 17;
    public static int stunPrice = 18;
    public static int frostArrowPrice = 13;
    public static int focusFirePrice = 20;
    public static int deathAngelPrice = 30;
    public static int implantPrice = 40;
    public static int manaShieldPrice = 20;
    public static int stormPrice = 25;
    public static int manaBurnPrice = 28;
    public static int sturdyPrice = 17;
    public static int resetElixirPrice = 500;
    public static int deathRayPrice = 50;
    public static int blinkPrice = 30;
    public static int juggernautPrice = 65;
    public static int windSlasherPrice = 45;
    public static int fireBallPrice = 20;
    /**
     * Mana costs are doubles and cooldowns are ints, each read in loadPrices from the skill's name
     * plus ManaCost or CoolDown, as LightningManaCost and LightningCoolDown.
     */
    public static double lightSpiritManaCost = 10;
    public static double windStrikeManaCost = 5;
    public static double hailStormManaCost = 20;
    public static int hailStormCooldown = 200;
    public static int regainCooldown = 300;
    public static double doubleJumpManaCost = 5;
    public static double ManaPotionEnergy = 20;
    public static double superNovaManaCost = 10;
    public static int superNovaCoolDown = 100;
    public static double lightningManaCost = 8;
    public static int lightningCoolDown = 70;
    public static int healingCoolDown = 50;
    public static double healingManaCost = 12;
    public static double levitateManaCost = 8;
    public static int levitateCoolDown = 35;
    public static double nebulaManaCost = 17.3;
    public static int nebulaCoolDown = 48;
    public static int deathAngelCoolDown = 30;
    public static double deathAngelManaCost = 8.0;
    public static double stormManaCost = 14.5;
    public static int stormCoolDown = 50;
    public static int manaBurnCoolDown = 250;
    public static double manaBurnManaCost =20;
    public static double fireBallManaCost = 1;
    /**
     * The four stat-scaling values are read near the end of loadPrices from keys with the same
     * names as the fields.
     */
    public static double StrengthPhysicalDamage = 0.1;
    public static double StrengthPhysicalDefense = 0.1;
    public static double AgilityPhysicalDamage = 0.1;
    public static double IntelligenceMagicDefense = 0.1;
    /**
     * OnLoad never assigns pr, so it keeps its initial false unless code elsewhere sets it.
     */
    public static boolean pr = false;
    public static boolean AllowOneActiveSkill = true;
    /**
     * Changes only when ShopGUIBackColor is present; without the key the current pane stays, which
     * is this white pane on the first load or the last loaded color after that.
     */
    public static Material shop_background = Material.WHITE_STAINED_GLASS_PANE;

    /**
     * Each key is read with getDouble, getInt, getBoolean or getString; a key the configuration
     * lacks gives Bukkit's 0, false or null unless the configuration supplies a default for it.
     */
    public void OnLoad(FileConfiguration config){
        xp_multiplier = config.getDouble("XP_multiplier");
        PlayerKillXP = config.getDouble("PlayerKillXP");
        AnimalKillXP = config.getDouble("AnimalKillXP");
        ZombieKillXP = config.getDouble("ZombieKillXP");
        SpiderKillXP = config.getDouble("SpiderKillXP");
        CreeperKillXP = config.getDouble("CreeperKillXP");
        SkeletonKillXP = config.getDouble("SkeletonKillXP");
        EndermanKillXP = config.getDouble("EndermanKillXP");
        BlazeKillXP = config.getDouble("BlazeKillXP");
        DragonKillXP = config.getDouble("DragonKillXP");
        NetherBossKillXP = config.getDouble("NetherBossKillXP");
        WardenKillXP = config.getDouble("WardenKillXP");
        OtherMobKillXP = config.getDouble("OtherMobKillXP");
        HarvestCropsXPGain = config.getDouble("HarvestCropsXPGain");
        SkillPointXP = config.getDouble("SkillPointXP");
        SkillPointMultiplier = config.getDouble("SkillPointMultiplier");
        VillagerKillXP = config.getDouble("VillagerKillXP");
        ShowLevelOnChat = config.getBoolean("ShowLevelOnChat");
        GuardianXP = config.getDouble("GuardianXP");
        ElderGuardianXP = config.getDouble("ElderGuardianXP");
        // Matching ignores case, so Red or RED both pick the red pane; any other name, such as
        // orange, falls back to the white pane.
        String background = config.getString("ShopGUIBackColor");
        if (background !=null){
            if (background.equalsIgnoreCase("red")){
                shop_background = Material.RED_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("blue")){
                shop_background = Material.BLUE_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("green")){
                shop_background = Material.GREEN_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("lime")){
                shop_background = Material.LIME_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("yellow")){
                shop_background = Material.YELLOW_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("brown")){
                shop_background = Material.BROWN_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("black")){
                shop_background = Material.BLACK_STAINED_GLASS_PANE;
            }else if (background.equalsIgnoreCase("pink")){
                shop_background = Material.PINK_STAINED_GLASS_PANE;
            }else{
                // An unknown name resets the pane to white even if an earlier load had set another
                // color.
                shop_background = Material.WHITE_STAINED_GLASS_PANE;
            }
        }
        // verify has to run after the reads above because it clamps the values they just loaded;
        // everything loadPrices reads afterwards is taken as it comes.
        verify();
        loadPrices(config);
    }
    private void verify(){
        // Both bounds are strict: 0.5 becomes 1, 2.5 is kept, and 3.0 becomes 1.
        xp_multiplier = xp_multiplier > 0.5 && xp_multiplier < 3.0 ? xp_multiplier : 1;
        // Same bounds as xp_multiplier but with a fallback of 1.5, so 4 or a missing value of 0
        // both become 1.5.
        SkillPointMultiplier = SkillPointMultiplier > 0.5 && SkillPointMultiplier < 3.0 ? SkillPointMultiplier : 1.5;
        // The lower bound is strict and the upper one inclusive: 100 becomes 1500, 15000 is kept,
        // and 15001 becomes 1500.
        SkillPointXP = SkillPointXP > 100 && SkillPointXP <=  15000 ? SkillPointXP : 1500;
    }
    private void loadPrices(FileConfiguration c){
        lifeStealPrice = c.getInt("LifeSteal");
        bleedPrice = c.getInt("Bleed");
        criticalPrice = c.getInt( "Critical");
        poisonPrice = c.getInt( "Poison");
        mana_steal_price = c.getInt( "ManaSteal");
        executePrice = c.getInt( "Execute");
        lightSpiritPrice = c.getInt( "LightSpirit");
        soulEaterPrice = c.getInt( "SoulEater");
        lightSpiritManaCost = c.getDouble( "LightSpiritManaCost");
        // Read here with the prices rather than with the experience values in OnLoad, so this
        // multiplier also skips verify.
        ManaCostMultiplierPerLevel = c.getDouble( "ManaCostMultiplierPerLevel");
        windStrikeManaCost = c.getDouble( "WindStrikeManaCost");
        windStrikePrice = c.getInt( "WindStrike");
        suddenBlowPrice = c.getInt("SuddenBlow");
        hailStormCooldown = c.getInt( "HailStormCoolDown");
        hailStormPrice = c.getInt( "HailStorm");
        hailStormManaCost = c.getDouble( "HailStormManaCost");
        magicResistPrice = c.getInt( "MagicResist");
        tankPrice = c.getInt( "Tank");
        regainPrice = c.getInt( "Regain");
        regainCooldown = c.getInt( "RegainCoolDown");
        poisonousThornsPrice = c.getInt( "PoisonousThorns");
        freezePrice = c.getInt( "Freeze");
        omnivampPrice = c.getInt( "OmniVamp");
        blindnessPrice = c.getInt( "Blindness");
        doubleJumpPrice = c.getInt( "DoubleJump");
        doubleJumpManaCost = c.getDouble( "DoubleJumpManaCost");
        ManaPotionEnergy = c.getDouble( "ManaPotionEnergy");
        autoFarmPrice = c.getInt( "AutoFarm");
        veinMinerPrice = c.getInt( "VeinMiner");
        deforestationPrice = c.getInt( "Deforestation");
        // The potion's price; ManaPotionEnergy, read just above, is the mana it gives.
        manaPotion = c.getInt( "ManaPotion");
        autoRepairPrice = c.getInt( "AutoRepair");
        superNovaCoolDown = c.getInt( "SuperNovaCoolDown");
        superNovaPrice = c.getInt( "SuperNova");
        superNovaManaCost = c.getDouble( "SuperNovaManaCost");
        lightningPrice = c.getInt( "Lightning");
        lightningCoolDown = c.getInt( "LightningCoolDown");
        lightningManaCost = c.getDouble( "LightningManaCost");
        healingPrice = c.getInt( "Healing");
        healingCoolDown = c.getInt( "HealingCoolDown");
        healingManaCost = c.getDouble( "HealingManaCost");
        levitatePrice = c.getInt( "Levitate");
        levitateCoolDown =c.getInt( "LevitateCoolDown");
        levitateManaCost = c.getDouble( "LevitateManaCost");
        nebulaManaCost = c.getDouble( "NebulaManaCost");
        nebulaPrice = c.getInt( "Nebula");
        nebulaCoolDown = c.getInt( "NebulaCoolDown");
        sharpArrowPrice = c.getInt( "SharpArrow");
        stunPrice = c.getInt( "Stun");
        frostArrowPrice = c.getInt( "FrostArrow");
        focusFirePrice = c.getInt( "FocusFire");
        deathAngelPrice = c.getInt( "DeathAngel");
        deathAngelCoolDown = c.getInt( "DeathAngelCoolDown");
        deathAngelManaCost = c.getDouble( "DeathAngelManaCost");
        implantPrice = c.getInt( "Implant");
        manaShieldPrice = c.getInt( "ManaShield");
        stormPrice = c.getInt( "Storm");
        stormCoolDown = c.getInt( "StormCoolDown");
        stormManaCost = c.getDouble( "StormManaCost");
        manaBurnManaCost = c.getDouble( "ManaBurnManaCost");
        manaBurnPrice = c.getInt( "ManaBurn");
        manaBurnCoolDown = c.getInt( "ManaBurnCoolDown");
        sturdyPrice = c.getInt( "Sturdy");
        resetElixirPrice = c.getInt( "ResetElixir");
        deathRayPrice = c.getInt( "DeathRay");
        blinkPrice = c.getInt( "Blink");
        juggernautPrice = c.getInt( "Juggernaut");
        windSlasherPrice = c.getInt( "WindSlasher");
        fireBallPrice = c.getInt( "FireBall");
        fireBallManaCost = c.getDouble( "FireBallManaCost");
        StrengthPhysicalDamage = c.getDouble( "StrengthPhysicalDamage");
        StrengthPhysicalDefense = c.getDouble( "StrengthPhysicalDefense");
        AgilityPhysicalDamage = c.getDouble( "AgilityPhysicalDamage");
        IntelligenceMagicDefense = c.getDouble( "IntelligenceMagicDefense");
        // The enchantment limit and removal cost are read here with the prices; a missing key
        // gives 0 unless defaults supply a value.
        EnchantLimit = c.getInt("EnchantLimit");
        RemoveEnchantmentCost = c.getInt("RemoveEnchantmentCost");
        // The initial value of 700 only applies if OnLoad never runs. Otherwise this key
        // replaces it.
        SelectQuestCoolDown = c.getInt("SelectQuestCoolDown");
        ExpEarnedPerQuest = c.getDouble("ExpEarnedPerQuest");
        // A missing key makes this false rather than the initial true, unless the configuration
        // supplies a default.
        AllowOneActiveSkill = c.getBoolean("AllowOneActiveSkill");

    }
}
