/*
 * Holds achievement reward settings as public static fields with built-in defaults. Each field is
 * non-final, so any code can overwrite it and every reader sees the latest value.
 */
package com.user.rlcraftmod.client;

public class AchievementConfigClient {
    /**
     * Most fields come in groups named for a mob or an action: an enable flag, a count per
     * milestone, an amount per milestone and a cap. The hostile group, for instance, defaults to
     * true, 500, 1 and 30.
     */
    public static int killMilestone = 2000;
    public static boolean enableTotalKillMilestones = true;
    /**
     * Unlike the other thresholds, this is one comma-separated string, so it must be split and
     * parsed as numbers before use; the default lists seven ascending counts.
     */
    public static String totalKillMilestones = "10,25,50,100,250,500,1000";
    public static int blightKillMilestone = 50;
    public static int blightMagicResistanceMilestone = 10;
    public static int infernalArmorKillMilestone = 20;
    public static int championKillMilestone = 20;
    public static boolean enableHostileDamageReductionReward = true;
    public static int hostileKillMilestone = 500;
    public static int hostileDamageReductionBonus = 1;
    public static int hostileDamageReductionMax = 30;
    public static boolean enableBlightDamageReward = true;
    /**
     * A plain string rather than a flag, defaulting to blight.
     */
    public static String damageRewardMobScope = "blight";
    public static int blightDamageBonusPerMilestone = 1;
    public static int blightDamageBonusMax = 50;
    public static boolean enableBlightMagicResistanceReward = true;
    public static int blightMagicResistanceBonus = 1;
    public static int blightMagicResistanceBonusMax = 50;
    public static boolean enableInfernalArmorReward = true;
    public static int infernalArmorBonus = 1;
    public static int infernalArmorBonusMax = 50;
    public static int parasiteKillMilestone = 100;
    public static int parasiteAttackSpeedBonus = 2;
    public static int parasiteAttackSpeedBonusMax = 50;
    public static boolean enableDragonMaxHealthReward = true;
    /**
     * The dragon reward has two separate health amounts, 2 and 4 by default, that share the single
     * cap below of 100.
     */
    public static int dragonStage4HealthBonus = 2;
    public static int dragonStage5HealthBonus = 4;
    public static int maxHealthBonusMax = 100;
    public static boolean enableLightningArmorPenetrationReward = true;
    public static int lightningDragonMilestone = 5;
    public static int lightningDragonArmorPenetrationBonus = 5;
    public static int lightningDragonArmorPenetrationBonusMax = 100;
    public static boolean enableTotalKillDamageBonusReward = true;
    public static int totalKillDamageBonusThreshold = 10000;
    public static int totalKillDamageBonusPercent = 10;
    public static int totalKillDamageBonusPercentMax = 100;
    public static boolean enableKillstreakDamageBonus = true;
    /**
     * The killstreak reward has a threshold and a percent but no cap field, unlike the groups
     * around it.
     */
    public static int killstreakDamageBonusThreshold = 10;
    public static int killstreakDamageBonusPercent = 5;
    public static boolean enableBlightShield = true;
    /**
     * The blight shield group mixes a kill count, a cooldown in seconds and a percent. The sense
     * group after it has a kill count, a range and a cooldown in seconds, but no enable flag of
     * its own.
     */
    public static int blightShieldKillsRequired = 100;
    public static int blightShieldCooldownSeconds = 120;
    public static int blightShieldMinDamagePercent = 50;
    public static int blightSenseKillsRequired = 200;
    public static int blightSenseDetectionRange = 15;
    public static int blightSenseWarnCooldownSeconds = 5;
    public static boolean enableBlightLifestealReward = true;
    public static int blightLifestealMilestone = 500;
    public static int blightLifestealBonusPerMilestone = 1;
    public static int blightLifestealBonusMax = 10;
    public static boolean enableChupacabraLifestealReward = true;
    public static int chupacabraLifestealMilestone = 500;
    public static int chupacabraLifestealBonusPerMilestone = 1;
    public static int chupacabraLifestealBonusMax = 10;
    public static boolean enableBlocksWalkedMoveSpeedReward = true;
    public static int blocksWalkedPerMilestone = 1000;
    public static int blocksWalkedMoveSpeedBonus = 1;
    public static int blocksWalkedMoveSpeedBonusMax = 50;
    public static boolean enableAttackHitsMoveSpeedReward = true;
    public static int attackHitsPerMilestone = 10000;
    public static int attackHitsAttackSpeedBonus = 1;
    public static int attackHitsAttackSpeedBonusMax = 50;
}
