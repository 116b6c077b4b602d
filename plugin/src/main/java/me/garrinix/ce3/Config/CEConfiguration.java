/*
 * Loads the plugin's tunable numbers into public static fields: experience rates, enchant prices,
 * mana costs, cooldowns, attribute prerequisites, loot chances and shop settings. OnLoad is the
 * single entry point. It reads the experience values and the mob and block experience tables from
 * a separate ExpConfig, picks the shop background pane, clamps three experience values in verify,
 * and then copies the remaining values from the passed FileConfiguration in loadConfigYML. The
 * fields are static and are overwritten on each call, so the most recent OnLoad decides what every
 * reader sees. The nested Version and VER types turn a version string into an ordinal level, so
 * supportVersion and supportVersionUntil can compare the running server with a requested release.
 */
package me.garrinix.ce3.Config;

import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.WorldUtility;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state. An instance exists only to run OnLoad, and every value it writes lands
 * in static fields shared by all callers.
 */
public class CEConfiguration {

    /**
     * Initializer values here and below only hold until OnLoad runs; after that each field holds
     * what the config returned. verify later clamps xp_multiplier into a range, but
     * HarvestCropsXPGain is kept exactly as read.
     */
    public static double xp_multiplier = 1d, HarvestCropsXPGain = 2d;
    /**
     * SkillPointXP starts at 1000, but verify falls back to 1500 rather than this value when the
     * loaded number is out of range. SkillPointMultiplier falls back to the same 1.5 it starts
     * with.
     */
    public static double SkillPointXP = 1000, SkillPointMultiplier = 1.5;
    public static int EnchantLimit = 5, RemoveEnchantmentCost = 20,
            SelectQuestCoolDown = 700;
    /**
     * ExpEarnedPerQuest is read from the main configuration in loadConfigYML, not from the
     * ExpConfig file, and has no range check.
     */
    public static double ExpEarnedPerQuest = 100;

    public static boolean ShowLevelOnChat = false;
    public static double ManaCostMultiplierPerLevel = 1.2;
    public static boolean CustomLootingAllowed = false;

    /**
     * The six rarity chances start at 0 and are filled from CommonChance through LegendaryChance
     * in loadConfigYML. Nothing in this class checks that they are non-negative or that they add
     * up to any total.
     */
    public static double CommonChance = 0;
    public static double UncommonChance = 0;
    public static double RareChance = 0;
    public static double VeryRareChance = 0;
    public static double EpicChance = 0;
    public static double LegendaryChance = 0;
    /**
     * Price fields without an initializer, from farmlandPrice onward, start at 0. Every price in
     * this declaration, initialized or not, is reassigned in loadConfigYML.
     */
    public static int lifeStealPrice = 25, bleedPrice = 25, criticalPrice = 35,
            poisonPrice = 18, mana_steal_price = 15, executePrice = 25,
            lightSpiritPrice = 45, soulEaterPrice = 50, windStrikePrice = 20,
            suddenBlowPrice = 15, hailStormPrice = 45, magicResistPrice = 15,
            tankPrice = 15, regainPrice = 30, poisonousThornsPrice = 15,
            freezePrice = 17, omnivampPrice = 25, blindnessPrice = 10,
            doubleJumpPrice = 25, autoFarmPrice = 8, veinMinerPrice = 10,
            deforestationPrice = 12, manaPotion = 2, autoRepairPrice = 10,
            superNovaPrice = 25, lightningPrice = 17, healingPrice = 18,
            levitatePrice = 20, nebulaPrice = 30, sharpArrowPrice = 17,
            stunPrice = 18, frostArrowPrice = 13, focusFirePrice = 20,
            deathAngelPrice = 30, implantPrice = 40,
            manaShieldPrice = 20, stormPrice = 25,
            manaBurnPrice = 28, sturdyPrice = 17, resetElixirPrice = 500,
            deathRayPrice = 50, blinkPrice = 30, juggernautPrice = 65,
            windSlasherPrice = 45, fireBallPrice = 20, stellaPrice = 200,
            farmlandPrice, blackHolePrice, fallingStarPrice,
            telepathyPrice, confusionPrice, dragonBreathPrice, heistPriceRACO,
            antiHeistPriceRACO, magneticPriceRaco,
            brilliancePriceRaco,
            gooeyPrice, companionHealingPrice;

    /*
    MANA COSTS
     */
    public static double lightSpiritManaCost = 10, windStrikeManaCost = 5,
            hailStormManaCost = 20, doubleJumpManaCost = 5, ManaPotionEnergy = 20, superNovaManaCost = 10,
            lightningManaCost = 8, healingManaCost = 12, levitateManaCost = 8, nebulaManaCost = 17.3,
            deathAngelManaCost = 8, stormManaCost = 14.5, manaBurnManaCost = 20, fireBallManaCost = 1,
            blackHoleManaCost, fallingStarManaCost;
    /*
    COOLDOWN
     */
    public static int hailStormCooldown = 200, regainCooldown = 300,
            superNovaCoolDown = 100, lightningCoolDown = 70,
            healingCoolDown = 50, levitateCoolDown = 35, nebulaCoolDown = 48,
            stormCoolDown = 50, manaBurnCoolDown = 250, deathAngelCoolDown = 30,
            blackHoleCoolDown, fallingStarCoolDown;

    /*
    ALL CLASS BONUSES
     */
    public static double StrengthPhysicalDamage = 0.1,
            StrengthPhysicalDefense = 0.1, AgilityPhysicalDamage = 0.1,
            IntelligenceMagicDefense = 0.1;

    /**
     * AllowOneActiveSkill starts as true, but loadConfigYML replaces it with getBoolean on every
     * load.
     */
    public static boolean pr = false, AllowOneActiveSkill = true;
    /*
    SKILL SET UP CLASS PREREQUISITE
     */
    public static int
            // STRENGTH
            LifeSteal_STRENGTH,
            ManaSteal_INTELLIGENCE, Execute_STRENGTH, LightSpirit_INTELLIGENCE,
            SoulEater_STRENGTH, WindStrike_AGILITY, Juggernaut_STRENGTH,
            WindSlasher_AGILITY, SuddenBlow_STRENGTH, HailStorm_INTELLIGENCE,
            ManaShield_INTELLIGENCE, Sturdy_STRENGTH, MagicResist_INTELLIGENCE,
            Tank_STRENGTH, Regain_STRENGTH,
            // AGILITY
            Blink_AGILITY, SharpArrow_AGILITY, DeathAngel_AGILITY, Implant_INTELLIGENCE,
            DeathRay_AGILITY,
            // INTELLIGENCE
            SuperNova_INTELLIGENCE, Lightning_INTELLIGENCE, Healing_INTELLIGENCE, Levitate_INTELLIGENCE,
            Nebula_INTELLIGENCE, Storm_INTELLIGENCE, ManaBurn_INTELLIGENCE, Fireball_INTELLIGENCE,
            BlackHole_INTELLIGENCE, FallingStar_INTELLIGENCE,
            DragonBreath_STRENGTH,
            Omnivamp_STRENGTH, Stella_AGILITY;

    /**
     * Read under the OTHER section of loadConfigYML; false until the first load.
     */
    public static boolean AllowUseAllEnchantDenyClass = false;

    /**
     * Declared apart from the COOLDOWN block, but loaded next to stellaPrice from the
     * StellaCoolDown key.
     */
    public static int stellaCoolDown;

    /**
     * Filled by getString, so it is null when RACOSign is absent, while the numeric fields become
     * 0 in that case.
     */
    public static String RACOSign;
    public static double MagicWandDamage;
    public static boolean AllowLootPlots;
    public static double LootPlotSpawnChance;
    public static double TreasureItemChance;
    public static double RACOrewardChance;
    public static boolean ShowActionBar;
    public static boolean EnableShopCommand;
    /**
     * Starts as the white pane and is replaced only when ShopGUIBackColor is present; OnLoad holds
     * the colour mapping.
     */
    public static Material shop_background = Material.WHITE_STAINED_GLASS_PANE;

    public void OnLoad(FileConfiguration fileConfiguration, PluginCore core) {
        // starting point for every update of configuration data
        ExpConfig expConfig = new ExpConfig(core);

        // These four values come from the ExpConfig file rather than the passed configuration, and
        // verify later replaces any of xp_multiplier, SkillPointXP and SkillPointMultiplier that
        // fall out of range.
        xp_multiplier = expConfig.getConfig().getDouble("XP_multiplier");
        HarvestCropsXPGain = expConfig.getConfig().getDouble("HarvestCropsXPGain");
        SkillPointXP = expConfig.getConfig().getDouble("SkillPointXP");
        SkillPointMultiplier = expConfig.getConfig().getDouble("SkillPointMultiplier");
        // ShowLevelOnChat, unlike the four lines above, is read from the main configuration passed
        // in.
        ShowLevelOnChat = fileConfiguration.getBoolean("ShowLevelOnChat");

        //The values here are valid in-game names of EntityType
        //please always use Enum values of EntityType
        DataHolder.getMobEXPGain().clear();
        // Each list item is itself a map, so one YAML item may carry several entity names, and
        // each name/value pair is inserted on its own. Clearing the table first means a reload
        // drops names removed from the file instead of keeping their old gains.
        expConfig.getConfig().getMapList("ENTITY_KILL_EXP")
                .forEach(map -> map.forEach((type, value) -> {
                    try {
                        // The casts require a String key and an Integer value. A value such as 2.5
                        // is read back as a Double, so the cast throws ClassCastException, and
                        // only that pair is logged and skipped while the remaining pairs still
                        // load.
                        DataHolder.getMobEXPGain().put(((String) type), ((Integer) value));
                    } catch (Exception e) {
                        // JavaPlugin.getPlugin finds the running plugin instance statically, so
                        // the lambda does not use the core parameter. The message is written at
                        // info level with ANSI colour codes embedded in the text.
                        PluginCore.getPlugin(PluginCore.class).getLogger()
                                .info(ANSI_Color.RED + "[ERROR] " + ANSI_Color.CYAN
                                + "Failed to parse " + type + " (" + value
                                + ") " + "in PluginData/ExpConfig.yml [ENTITY_KILL_EXP] ");
                    }
                }));

        //The values here are valid in-game names of Material
        //please always use Enum values of Material
        DataHolder.getBlockBreakEXPGain().clear();
        // Parses the same way as the entity table, keyed by material names. A bad pair is skipped
        // and logged under its own section name, and the table is emptied first for the same
        // reload reason.
        expConfig.getConfig().getMapList("BLOCK_BREAKING_EXP")
                .forEach(map -> map.forEach((type, value) -> {
                    try {
                        DataHolder.getBlockBreakEXPGain().put(((String) type), ((Integer) value));
                    } catch (Exception e) {
                        PluginCore.getPlugin(PluginCore.class).getLogger()
                                .info(ANSI_Color.RED + "[ERROR] " + ANSI_Color.CYAN
                                        + "Failed to parse " + type + " (" + value
                                        + ") "
                                        + "in PluginData/ExpConfig.yml [BLOCK_BREAKING_EXP] ");
                    }
                }));

        // getString returns null when ShopGUIBackColor is absent. In that case shop_background
        // keeps whatever it held before, so a reload without the key does not reset it to white.
        String background = fileConfiguration.getString("ShopGUIBackColor");
        if (background != null) {
            // Matching ignores case, so RED and red both give the red pane. Any other non-null
            // name, such as purple, resets the field to the white pane.
            if (background.equalsIgnoreCase("red"))
                shop_background = Material.RED_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("blue"))
                shop_background = Material.BLUE_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("green"))
                shop_background = Material.GREEN_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("lime"))
                shop_background = Material.LIME_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("yellow"))
                shop_background = Material.YELLOW_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("brown"))
                shop_background = Material.BROWN_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("black"))
                shop_background = Material.BLACK_STAINED_GLASS_PANE;
            else if (background.equalsIgnoreCase("pink"))
                shop_background = Material.PINK_STAINED_GLASS_PANE;
            else
                shop_background = Material.WHITE_STAINED_GLASS_PANE;
        }
        // verify must run after the experience reads above because it checks the values just
        // loaded. It does not touch anything that loadConfigYML sets afterwards.
        verify();
        // Runs last and reads prices, costs, cooldowns, prerequisites and flags from the same
        // fileConfiguration passed to OnLoad.
        loadConfigYML(fileConfiguration);
    }

    // fall back to defaults when exp values are out of range
    private void verify() {
        // Both bounds are exclusive: 0.5 fails and becomes 1.0, and so does 3.0, while 2.99 is
        // kept. A value of 0.0, which getDouble gives for an absent key when no defaults exist,
        // also falls back.
        xp_multiplier = (xp_multiplier > 0.5 && xp_multiplier < 3.0)
                ? xp_multiplier : 1.0;
        // Uses the same exclusive 0.5 to 3.0 window, but the fallback is 1.5, so a read of 3.0
        // becomes 1.5.
        SkillPointMultiplier = (SkillPointMultiplier > 0.5 && SkillPointMultiplier < 3.0)
                ? SkillPointMultiplier : 1.5;
        // The lower bound is exclusive and the upper bound inclusive: 100 becomes 1500, 100.5
        // stays, 15000 stays and 15001 becomes 1500.
        SkillPointXP = (SkillPointXP > 100 && SkillPointXP <= 15000)
                ? SkillPointXP : 1500;
    }

    // Load .yml config file
    private void loadConfigYML(FileConfiguration fileConfiguration) {
        //PRICES
        lifeStealPrice = fileConfiguration.getInt("LifeSteal");
        // Every assignment in this method overwrites its field unconditionally. Bukkit's getInt,
        // getDouble and getBoolean return 0, 0.0 or false for a missing key when no defaults are
        // registered, so an omitted entry does not keep the field's initializer. Key names differ
        // from field names (LifeSteal feeds lifeStealPrice), so renaming a key means editing its
        // string here.
        bleedPrice = fileConfiguration.getInt("Bleed");
        criticalPrice = fileConfiguration.getInt("Critical");
        poisonPrice = fileConfiguration.getInt("Poison");
        mana_steal_price = fileConfiguration.getInt("ManaSteal");
        executePrice = fileConfiguration.getInt("Execute");
        lightSpiritPrice = fileConfiguration.getInt("LightSpirit");
        soulEaterPrice = fileConfiguration.getInt("SoulEater");
        lightSpiritManaCost = fileConfiguration.getDouble("LightSpiritManaCost");
        // Read among the prices and stored as given; no range check applies, unlike the clamped
        // experience values.
        ManaCostMultiplierPerLevel = fileConfiguration.getDouble("ManaCostMultiplierPerLevel");
        windStrikeManaCost = fileConfiguration.getDouble("WindStrikeManaCost");
        windStrikePrice = fileConfiguration.getInt("WindStrike");
        suddenBlowPrice = fileConfiguration.getInt("SuddenBlow");
        // Cooldown keys are spelled CoolDown even where the field is spelled Cooldown, as with
        // hailStormCooldown and regainCooldown.
        hailStormCooldown = fileConfiguration.getInt("HailStormCoolDown");
        hailStormPrice = fileConfiguration.getInt("HailStorm");
        hailStormManaCost = fileConfiguration.getDouble("HailStormManaCost");
        magicResistPrice = fileConfiguration.getInt("MagicResist");
        tankPrice = fileConfiguration.getInt("Tank");
        regainPrice = fileConfiguration.getInt("Regain");
        regainCooldown = fileConfiguration.getInt("RegainCoolDown");
        poisonousThornsPrice = fileConfiguration.getInt("PoisonousThorns");
        freezePrice = fileConfiguration.getInt("Freeze");
        omnivampPrice = fileConfiguration.getInt("OmniVamp");
        blindnessPrice = fileConfiguration.getInt("Blindness");
        doubleJumpPrice = fileConfiguration.getInt("DoubleJump");
        doubleJumpManaCost = fileConfiguration.getDouble("DoubleJumpManaCost");
        ManaPotionEnergy = fileConfiguration.getDouble("ManaPotionEnergy");
        autoFarmPrice = fileConfiguration.getInt("AutoFarm");
        veinMinerPrice = fileConfiguration.getInt("VeinMiner");
        deforestationPrice = fileConfiguration.getInt("Deforestation");
        // manaPotion is an int price read from ManaPotion. It is separate from ManaPotionEnergy,
        // which is read a few lines above as a double.
        manaPotion = fileConfiguration.getInt("ManaPotion");
        autoRepairPrice = fileConfiguration.getInt("AutoRepair");
        superNovaCoolDown = fileConfiguration.getInt("SuperNovaCoolDown");
        superNovaPrice = fileConfiguration.getInt("SuperNova");
        superNovaManaCost = fileConfiguration.getDouble("SuperNovaManaCost");
        lightningPrice = fileConfiguration.getInt("Lightning");
        lightningCoolDown = fileConfiguration.getInt("LightningCoolDown");
        lightningManaCost = fileConfiguration.getDouble("LightningManaCost");
        healingPrice = fileConfiguration.getInt("Healing");
        healingCoolDown = fileConfiguration.getInt("HealingCoolDown");
        healingManaCost = fileConfiguration.getDouble("HealingManaCost");
        levitatePrice = fileConfiguration.getInt("Levitate");
        levitateCoolDown = fileConfiguration.getInt("LevitateCoolDown");
        levitateManaCost = fileConfiguration.getDouble("LevitateManaCost");
        nebulaManaCost = fileConfiguration.getDouble("NebulaManaCost");
        nebulaPrice = fileConfiguration.getInt("Nebula");
        nebulaCoolDown = fileConfiguration.getInt("NebulaCoolDown");
        sharpArrowPrice = fileConfiguration.getInt("SharpArrow");
        stunPrice = fileConfiguration.getInt("Stun");
        frostArrowPrice = fileConfiguration.getInt("FrostArrow");
        focusFirePrice = fileConfiguration.getInt("FocusFire");
        deathAngelPrice = fileConfiguration.getInt("DeathAngel");
        deathAngelCoolDown = fileConfiguration.getInt("DeathAngelCoolDown");
        deathAngelManaCost = fileConfiguration.getDouble("DeathAngelManaCost");
        implantPrice = fileConfiguration.getInt("Implant");
        manaShieldPrice = fileConfiguration.getInt("ManaShield");
        stormPrice = fileConfiguration.getInt("Storm");
        stormCoolDown = fileConfiguration.getInt("StormCoolDown");
        stormManaCost = fileConfiguration.getDouble("StormManaCost");
        manaBurnManaCost = fileConfiguration.getDouble("ManaBurnManaCost");
        manaBurnPrice = fileConfiguration.getInt("ManaBurn");
        manaBurnCoolDown = fileConfiguration.getInt("ManaBurnCoolDown");
        sturdyPrice = fileConfiguration.getInt("Sturdy");
        resetElixirPrice = fileConfiguration.getInt("ResetElixir");
        deathRayPrice = fileConfiguration.getInt("DeathRay");
        blinkPrice = fileConfiguration.getInt("Blink");
        juggernautPrice = fileConfiguration.getInt("Juggernaut");
        windSlasherPrice = fileConfiguration.getInt("WindSlasher");
        fireBallPrice = fileConfiguration.getInt("FireBall");
        fireBallManaCost = fileConfiguration.getDouble("FireBallManaCost");
        StrengthPhysicalDamage = fileConfiguration.getDouble("StrengthPhysicalDamage");
        StrengthPhysicalDefense = fileConfiguration.getDouble("StrengthPhysicalDefense");
        AgilityPhysicalDamage = fileConfiguration.getDouble("AgilityPhysicalDamage");
        IntelligenceMagicDefense = fileConfiguration.getDouble("IntelligenceMagicDefense");
        EnchantLimit = fileConfiguration.getInt("EnchantLimit");
        RemoveEnchantmentCost = fileConfiguration.getInt("RemoveEnchantmentCost");
        SelectQuestCoolDown = fileConfiguration.getInt("SelectQuestCoolDown");
        ExpEarnedPerQuest = fileConfiguration.getDouble("ExpEarnedPerQuest");
        // With no defaults registered, a missing AllowOneActiveSkill key turns this flag false
        // despite its true initializer.
        AllowOneActiveSkill = fileConfiguration.getBoolean("AllowOneActiveSkill");

        stellaCoolDown = fileConfiguration.getInt("StellaCoolDown");
        stellaPrice = fileConfiguration.getInt("Stella");
        magneticPriceRaco = fileConfiguration.getInt("Magnetic");
        brilliancePriceRaco = fileConfiguration.getInt("Brilliance");
        gooeyPrice = fileConfiguration.getInt("Gooey");
        companionHealingPrice = fileConfiguration.getInt("CompanionHealing");

        //CLASS PREREQUISITE
        //STRENGTH
        LifeSteal_STRENGTH = fileConfiguration.getInt("LifeSteal_STRENGTH");
        // Each prerequisite key is the field name verbatim, suffix included, so renaming a field
        // without renaming its key leaves the value at 0.
        ManaSteal_INTELLIGENCE = fileConfiguration.getInt("ManaSteal_INTELLIGENCE");
        Execute_STRENGTH = fileConfiguration.getInt("Execute_STRENGTH");
        LightSpirit_INTELLIGENCE = fileConfiguration.getInt("LightSpirit_INTELLIGENCE");
        SoulEater_STRENGTH = fileConfiguration.getInt("SoulEater_STRENGTH");
        WindStrike_AGILITY = fileConfiguration.getInt("WindStrike_AGILITY");
        Juggernaut_STRENGTH = fileConfiguration.getInt("Juggernaut_STRENGTH");
        WindSlasher_AGILITY = fileConfiguration.getInt("WindSlasher_AGILITY");
        SuddenBlow_STRENGTH = fileConfiguration.getInt("SuddenBlow_STRENGTH");
        HailStorm_INTELLIGENCE = fileConfiguration.getInt("HailStorm_INTELLIGENCE");
        ManaShield_INTELLIGENCE = fileConfiguration.getInt("ManaShield_INTELLIGENCE");
        Sturdy_STRENGTH = fileConfiguration.getInt("Sturdy_STRENGTH");
        MagicResist_INTELLIGENCE = fileConfiguration.getInt("MagicResist_INTELLIGENCE");
        Tank_STRENGTH = fileConfiguration.getInt("Tank_STRENGTH");
        Regain_STRENGTH = fileConfiguration.getInt("Regain_STRENGTH");
        //AGILITY
        Blink_AGILITY = fileConfiguration.getInt("Blink_AGILITY");
        SharpArrow_AGILITY = fileConfiguration.getInt("SharpArrow_AGILITY");
        DeathAngel_AGILITY = fileConfiguration.getInt("DeathAngel_AGILITY");
        Implant_INTELLIGENCE = fileConfiguration.getInt("Implant_INTELLIGENCE");
        DeathRay_AGILITY = fileConfiguration.getInt("DeathRay_AGILITY");
        //INTELLIGENCE
        SuperNova_INTELLIGENCE = fileConfiguration.getInt("SuperNova_INTELLIGENCE");
        Lightning_INTELLIGENCE = fileConfiguration.getInt("Lightning_INTELLIGENCE");
        Healing_INTELLIGENCE = fileConfiguration.getInt("Healing_INTELLIGENCE");
        Levitate_INTELLIGENCE = fileConfiguration.getInt("Levitate_INTELLIGENCE");
        Nebula_INTELLIGENCE = fileConfiguration.getInt("Nebula_INTELLIGENCE");
        Storm_INTELLIGENCE = fileConfiguration.getInt("Storm_INTELLIGENCE");
        ManaBurn_INTELLIGENCE = fileConfiguration.getInt("ManaBurn_INTELLIGENCE");
        // The key here is Fireball_INTELLIGENCE with a lower-case b, while the matching price key
        // above is FireBall.
        Fireball_INTELLIGENCE = fileConfiguration.getInt("Fireball_INTELLIGENCE");
        // MISC
        Omnivamp_STRENGTH = fileConfiguration.getInt("Omnivamp_STRENGTH");
        Stella_AGILITY = fileConfiguration.getInt("Stella_AGILITY");

        //OTHER
        AllowUseAllEnchantDenyClass = fileConfiguration.getBoolean("AllowUseAllEnchantDenyClass");

        // May leave RACOSign null; callers get no substitute string from this method.
        RACOSign = fileConfiguration.getString("RACOSign");
        farmlandPrice = fileConfiguration.getInt("Farmland");
        blackHolePrice = fileConfiguration.getInt("BlackHole");
        blackHoleCoolDown = fileConfiguration.getInt("BlackHoleCoolDown");
        blackHoleManaCost = fileConfiguration.getDouble("BlackHoleManaCost");
        // The BlackHole and FallingStar prerequisites are loaded here beside their price, cooldown
        // and mana cost rather than in the INTELLIGENCE block. The order does not matter because
        // each read is independent.
        BlackHole_INTELLIGENCE = fileConfiguration.getInt("BlackHole_INTELLIGENCE");
        fallingStarPrice = fileConfiguration.getInt("FallingStar");
        fallingStarCoolDown = fileConfiguration.getInt("FallingStarCoolDown");
        fallingStarManaCost = fileConfiguration.getDouble("FallingStarManaCost");
        FallingStar_INTELLIGENCE = fileConfiguration.getInt("FallingStar_INTELLIGENCE");
        MagicWandDamage = fileConfiguration.getDouble("MagicWandDamage");
        telepathyPrice = fileConfiguration.getInt("Telepathy");

        CommonChance = fileConfiguration.getDouble("CommonChance");
        UncommonChance = fileConfiguration.getDouble("UncommonChance");
        RareChance = fileConfiguration.getDouble("RareChance");
        VeryRareChance = fileConfiguration.getDouble("VeryRareChance");
        EpicChance = fileConfiguration.getDouble("EpicChance");
        LegendaryChance = fileConfiguration.getDouble("LegendaryChance");

        CustomLootingAllowed = fileConfiguration.getBoolean("CustomLootingAllowed");
        LootPlotSpawnChance = fileConfiguration.getDouble("LootPlotSpawnChance");
        // LootPlotSpawnChance is read whether or not AllowLootPlots is true; this method does not
        // make one depend on the other.
        AllowLootPlots = fileConfiguration.getBoolean("AllowLootPlots");
        dragonBreathPrice = fileConfiguration.getInt("DragonBreath");
        confusionPrice = fileConfiguration.getInt("Confusion");
        DragonBreath_STRENGTH = fileConfiguration.getInt("DragonBreath_STRENGTH");

        heistPriceRACO = fileConfiguration.getInt("Heist");
        antiHeistPriceRACO = fileConfiguration.getInt("AntiHeist");

        TreasureItemChance = fileConfiguration.getDouble("TreasureItemChance");
        RACOrewardChance = fileConfiguration.getDouble("RACOrewardChance");

        ShowActionBar = fileConfiguration.getBoolean("ShowActionBar");

        EnableShopCommand = fileConfiguration.getBoolean("EnableShopCommand");

        // The contains guard means initiateWorlds runs only when CustomEnchantsWorld is present.
        // When the key is absent, no call is made at all, rather than a call with the empty list
        // that getStringList would give.
        if(fileConfiguration.contains("CustomEnchantsWorld")){
            WorldUtility.initiateWorlds(fileConfiguration.getStringList("CustomEnchantsWorld"));
        }
    }

    /**
     * Builds one Version from the server's Bukkit version string and one from ver, then compares
     * their levels. On a server reporting 1.20.4-R0.1-SNAPSHOT, supportVersion("1.18") compares 4
     * >= 2 and returns true.
     */
    public static boolean supportVersion(String ver) {
        //check if current version is at least ver
        //where current ver is inside jar (BukkitVersion)
        //ver is imported from the parameter
        return new Version(Bukkit.getBukkitVersion()).support(new Version(ver));
    }

    /**
     * Mirrors supportVersion with <= instead of >=. On the same 1.20 server,
     * supportVersionUntil("1.18") compares 4 <= 2 and returns false, while
     * supportVersionUntil("1.21") returns true.
     */
    public static boolean supportVersionUntil(String ver) {
        //check if current version is at most ver
        //where current ver is inside jar (BukkitVersion)
        //ver is imported from the parameter
        return new Version(Bukkit.getBukkitVersion()).supportUntil(new Version(ver));
    }


    /*
    Version manager for testing and core-accessibility scaling
     */
    private static class Version {
        /**
         * Set once by the constructor, so each Version maps to exactly one VER for its whole life.
         */
        private final VER ver;

        @SuppressWarnings("ALL")
        public Version(String version) {
            // Checks run from 1.16 upward and the first substring match wins, so "1.19.2" maps to
            // V_1_19. A string that matches none of the listed releases, such as "1.15.2", becomes
            // V_UNSUPPORTED.
            if (version.contains("1.16")) {
                ver = VER.V_1_16;
            } else if (version.contains("1.17")) {
                ver = VER.V_1_17;
            } else if (version.contains("1.18")) {
                ver = VER.V_1_18;
            } else if (version.contains("1.19")) {
                ver = VER.V_1_19;
            } else if (version.contains("1.20")) {
                ver = VER.V_1_20;
            } else if (version.contains("1.21")) {
                ver = VER.V_1_21;
            } else if (version.contains("1.22")) {
                ver = VER.V_1_22;
            } else if (version.contains("1.23")) {
                ver = VER.V_1_23;
            } else if (version.contains("1.24")) {
                ver = VER.V_1_24;
            } else if (version.contains("1.25")) {
                ver = VER.V_1_25;
            } else if (version.contains("1.26")) {
                ver = VER.V_1_26;
            } else
                ver = VER.V_UNSUPPORTED;
        }

        public VER getVersion() {
            return ver;
        }

        /**
         * Compares only the level numbers, and an unsupported string counts as -1. So support is
         * false for an unsupported server against any listed release, and true for any server
         * against an unsupported argument.
         */
        public boolean support(@NotNull Version v) {
            return ver.getVersionLevel() >= v.getVersion().getVersionLevel();
        }

        /**
         * With -1 for unsupported, an unsupported server passes every supportUntil check, and any
         * listed server fails against an unsupported argument.
         */
        public boolean supportUntil(@NotNull Version v) {
            return ver.getVersionLevel() <= v.getVersion().getVersionLevel();
        }

    }
    /**
     * Gives each release an ascending integer level, and only that level is compared. A new
     * release needs both the next number here and a matching contains branch in the Version
     * constructor.
     */
    enum VER{
        /**
         * -1 sits below every real level, so comparisons treat an unrecognised version as older
         * than 1.16.
         */
        V_UNSUPPORTED(-1),
        V_1_16(0),
        V_1_17(1),
        V_1_18(2),
        V_1_19(3),
        V_1_20(4),
        V_1_21(5),
        V_1_22(6),
        V_1_23(7),
        V_1_24(8),
        V_1_25(9),
        V_1_26(10),
        ;
        private final int v;
        VER(int v){
            this.v = v;
        }
        /**
         * Returns the ordinal level that support and supportUntil compare; the enum's own ordinal
         * is never used.
         */
        public int getVersionLevel(){
            return v;
        }
    }
}
