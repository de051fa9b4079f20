/*
 * Keeps the achievement reward settings as public static fields that start at built-in defaults
 * and are overwritten from a Forge Configuration file. load creates the Configuration and calls
 * sync. sync reloads the file and reads each setting from the rewards, blight_shield or
 * blight_sense category, using the field's current value as the default. It then derives the
 * parsed total-kill milestone array and saves the file when the Configuration reports a change.
 * encodeToNBT packs the current values into a fresh NBT compound, and getConfigElements exposes
 * the same three categories as GUI elements. Before load runs, sync and getConfigElements return
 * without reading anything, so readers see the initializer values.
 */
package com.user.rlcraftmod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.config.IConfigElement;

/**
 * Holds tunable numbers for all achievements. Values are loaded from a Forge
 * {@link Configuration} file.
 */
public final class AchievementConfig {

        /**
         * Fallback for the parsed milestone array. It holds the same numbers as the default
         * totalKillMilestones string, so an empty or wholly unparseable setting behaves like the
         * shipped default.
         */
        private static final int[] DEFAULT_TOTAL_KILL_MILESTONES = {10, 25, 50, 100, 250, 500, 1000};

        public static boolean enableTotalKillMilestones = true;
        /**
         * Raw comma-separated text as read from the file. Code that needs numbers should use
         * totalKillMilestonesParsed, which sync refreshes right after reading this string.
         */
        public static String totalKillMilestones = "10,25,50,100,250,500,1000";
        /**
         * Once parsed, this holds only positive values, sorted ascending with no duplicates. It
         * may be the very DEFAULT_TOTAL_KILL_MILESTONES array rather than a copy, so writing into
         * its elements would also change the fallback used by later parses.
         */
        public static int[] totalKillMilestonesParsed = DEFAULT_TOTAL_KILL_MILESTONES;
	public static int killMilestone = 2000;

	public static boolean enableHostileDamageReductionReward = true;
	/**
	 * Unlike most kill-milestone counts here, sync lets this one be 0, because its minimum is 0
	 * rather than 1.
	 */
	public static int hostileKillMilestone = 500;
	public static int hostileDamageReductionBonus = 1;
	public static int hostileDamageReductionMax = 30;

	public static int championKillMilestone = 20;

        public static boolean enableBlightDamageReward = true;
	public static int blightKillMilestone = 50;
	public static int blightDamageBonusPerMilestone = 1;
	public static int blightDamageBonusMax = 50;

	public static boolean enableBlightMagicResistanceReward = true;
	public static int blightMagicResistanceMilestone = 10;
	public static int blightMagicResistanceBonus = 1;
	public static int blightMagicResistanceBonusMax = 50;

	public static boolean enableInfernalArmorReward = true;
	/**
	 * The cap for this group may be configured up to 200 in sync, while most percentage caps stop
	 * at 100.
	 */
	public static int infernalArmorKillMilestone = 20;
	public static int infernalArmorBonus = 1;
	public static int infernalArmorBonusMax = 50;

        public static int parasiteKillMilestone = 100;
        public static int parasiteAttackSpeedBonus = 2;
        public static int parasiteAttackSpeedBonusMax = 50;

        public static boolean enableDragonMaxHealthReward = true;
        /**
         * maxHealthBonusMax shares the wider 0 to 200 range with infernalArmorBonusMax; the two
         * per-stage bonuses are limited to 0 to 100.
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
	/**
	 * After reading, sync lowers this value to totalKillDamageBonusPercentMax when the configured
	 * percent is higher, so the two can never be stored out of order.
	 */
	public static int totalKillDamageBonusPercent = 10;
	public static int totalKillDamageBonusPercentMax = 100;

	public static boolean enableKillstreakDamageBonus = true;
	public static int killstreakDamageBonusThreshold = 10;
	public static int killstreakDamageBonusPercent = 5;

	/** Which mobs count toward DMG bonus milestones: blight | hostile | all. */
	public static String damageRewardMobScope = "blight";

	// ── Blight Shield ────────────────────────────────────────────────────────
	/** Unlock the Blight Shield passive skill when the player has killed enough blight mobs. */
	public static boolean enableBlightShield = true;
	/**
	 * Read from the blight_shield category rather than rewards, and getConfigElements shows that
	 * category as its own GUI section.
	 */
	public static int blightShieldKillsRequired = 100;
	/** Cooldown in seconds after the shield absorbs a hit before it can proc again. */
	public static int blightShieldCooldownSeconds = 120;
	/** Minimum incoming damage (as % of max HP) required to trigger the shield. */
	public static int blightShieldMinDamagePercent = 50;

	// ── Blight Sense ─────────────────────────────────────────────────────────
	/** Unlock Blight Sense (proximity special-mob warning) at this many blight kills. */
	public static int blightSenseKillsRequired = 200;
	/** Block radius within which Blight Sense detects special mobs. */
	public static int blightSenseDetectionRange = 15;
	/** Minimum seconds between consecutive Blight Sense warnings. */
	public static int blightSenseWarnCooldownSeconds = 5;

	/**
	 * Each per-milestone count in this and the next group has a minimum of 1, while their bonus
	 * and cap values may be set to 0.
	 */
	public static boolean enableBlocksWalkedMoveSpeedReward = true;
	public static int blocksWalkedPerMilestone = 1000;
	public static int blocksWalkedMoveSpeedBonus = 1;
	public static int blocksWalkedMoveSpeedBonusMax = 50;

	public static boolean enableAttackHitsMoveSpeedReward = true;
	public static int attackHitsPerMilestone = 10000;
	public static int attackHitsAttackSpeedBonus = 1;
	public static int attackHitsAttackSpeedBonusMax = 50;

	// ── Lifesteal ────────────────────────────────────────────────────────
	public static boolean enableBlightLifestealReward = true;
	/**
	 * The lifesteal milestone counts must be at least 1 in sync, and their bonus and cap values
	 * are bounded to 0 to 100.
	 */
	public static int blightLifestealMilestone = 500;
	public static int blightLifestealBonusPerMilestone = 1;
	public static int blightLifestealBonusMax = 10;

	public static boolean enableChupacabraLifestealReward = true;
	public static int chupacabraLifestealMilestone = 500;
	public static int chupacabraLifestealBonusPerMilestone = 1;
	public static int chupacabraLifestealBonusMax = 10;

	/**
	 * Null until load runs. sync returns early and getConfigElements returns an empty list while
	 * it is null, so neither throws before initialisation.
	 */
	private static Configuration config;

	private AchievementConfig() {
		// Utility class
	}

	/**
	 * Binds the settings to the given file and fills every field from it at once, so after this
	 * returns the static fields reflect the file contents.
	 */
	public static void load(File configFile) {
		System.out.println("[AchievementConfig] Loading config from: " + configFile.getAbsolutePath());
		// Each call replaces any earlier Configuration, so later sync, GUI and getConfig calls all
		// work on the file passed most recently.
		config = new Configuration(configFile);
		sync();
	}

	/**
	 * Re-reads all settings from the current Configuration into the static fields. It can be
	 * called again after the file or GUI changes values; without a prior load it leaves every
	 * field untouched.
	 */
	public static void sync() {
		if (config == null) {
			return;
		}
		// Reloads the file from disk first, so edits made since the last read are seen by the
		// getter calls below.
		config.load();
		// The finally block makes the change check and save run even if one of the reads throws
		// part way through.
		try {
			// Each getter passes the field's current value as the default, so after one load, a
			// key missing from the file falls back to the last value read rather than the
			// initializer. The two numbers after the default are the allowed minimum and maximum.
			killMilestone = config.getInt("killMilestone", "rewards", killMilestone, 1, Integer.MAX_VALUE,
					"Kills required per milestone.");
			championKillMilestone = config.getInt("championKillMilestone", "rewards", championKillMilestone, 1,
					Integer.MAX_VALUE, "Champion kills required per milestone.");

                        enableTotalKillMilestones = config.getBoolean("enableTotalKillMilestones", "rewards", enableTotalKillMilestones,
                                        "Enable announcements/achievement for total mob kill milestones.");
                        totalKillMilestones = config.getString("totalKillMilestones", "rewards", totalKillMilestones,
                                        "Comma-separated list of total-kill milestones (e.g. 10,25,50,100).");
                        // Must follow the getString call above, so the parsed array matches the
                        // text just read. For example, "100, 10,abc,10" becomes {10, 100}.
                        totalKillMilestonesParsed = parseMilestones(totalKillMilestones, DEFAULT_TOTAL_KILL_MILESTONES);

			enableHostileDamageReductionReward = config.getBoolean("enableHostileDamageReductionReward", "rewards",
					enableHostileDamageReductionReward,
					"Enable bonus damage reduction reward from hostile kill milestone.");
			// Minimum 0 here, so a configured 0 reaches the field unchanged. Most other milestone
			// counts in this method use 1 as their minimum.
			hostileKillMilestone = config.getInt("hostileKillMilestone", "rewards", hostileKillMilestone, 0,
					Integer.MAX_VALUE, "Hostile kills required to grant damage reduction bonus.");
			hostileDamageReductionBonus = config.getInt("hostileDamageReductionBonus", "rewards",
					hostileDamageReductionBonus, 0, 100,
					"Damage reduction bonus granted at hostile milestone (percent).");
			hostileDamageReductionMax = config.getInt("hostileDamageReductionMax", "rewards",
					hostileDamageReductionMax, 0, 100,
					"Maximum overall damage reduction bonus from hostile milestones (percent).");

			enableBlightDamageReward = config.getBoolean("enableBlightDamageReward", "rewards",
					enableBlightDamageReward, "Enable bonus damage reward from blight/infernal kills.");

			// Read as free text with no check against the three named options, so any string in
			// the file is stored as is.
			damageRewardMobScope = config.getString("damageRewardMobScope", "rewards",
					damageRewardMobScope,
					"Which mobs count toward DMG bonus milestones: blight | hostile | all.");

			blightKillMilestone = config.getInt("blightKillMilestone", "rewards", blightKillMilestone, 1,
					Integer.MAX_VALUE, "Kills per milestone for blight/infernal reward. Example: 50 means every 50 kills.");
			blightDamageBonusPerMilestone = config.getInt("blightDamageBonusPerMilestone", "rewards",
					blightDamageBonusPerMilestone, 0, 100,
					"Damage bonus gained per blight/infernal milestone (percent).");
			blightDamageBonusMax = config.getInt("blightDamageBonusMax", "rewards", blightDamageBonusMax, 0, 100,
					"Maximum cumulative damage bonus percent from blight/infernal milestones.");

			enableBlightMagicResistanceReward = config.getBoolean("enableBlightMagicResistanceReward", "rewards",
					enableBlightMagicResistanceReward, "Enable magic resistance bonus from blight kill milestones.");
			blightMagicResistanceMilestone = config.getInt("blightMagicResistanceMilestone", "rewards",
					blightMagicResistanceMilestone, 1, Integer.MAX_VALUE,
					"Blight kills required per magic resistance milestone.");
			blightMagicResistanceBonus = config.getInt("blightMagicResistanceBonus", "rewards",
					blightMagicResistanceBonus, 0, 100,
					"Magic resistance bonus granted per blight milestone (percent).");
			blightMagicResistanceBonusMax = config.getInt("blightMagicResistanceBonusMax", "rewards",
					blightMagicResistanceBonusMax, 0, 100,
					"Maximum cumulative magic resistance bonus percent from blight milestones.");

			enableInfernalArmorReward = config.getBoolean("enableInfernalArmorReward", "rewards",
					enableInfernalArmorReward, "Enable armor bonus from infernal/champion kill milestones.");
			infernalArmorKillMilestone = config.getInt("infernalArmorKillMilestone", "rewards",
					infernalArmorKillMilestone, 1, Integer.MAX_VALUE,
					"Infernal/champion kills required per armor milestone.");
			infernalArmorBonus = config.getInt("infernalArmorBonus", "rewards", infernalArmorBonus, 0, 100,
					"Armor bonus granted per infernal/champion milestone.");
			// Upper bound 200, twice the 100 used for most other caps in this method.
			infernalArmorBonusMax = config.getInt("infernalArmorBonusMax", "rewards", infernalArmorBonusMax, 0, 200,
					"Maximum cumulative armor bonus from infernal/champion milestones.");

			parasiteKillMilestone = config.getInt("parasiteKillMilestone", "rewards", parasiteKillMilestone, 1,
					Integer.MAX_VALUE, "Parasite kills required per attack speed milestone.");
			parasiteAttackSpeedBonus = config.getInt("parasiteAttackSpeedBonus", "rewards", parasiteAttackSpeedBonus,
					0, 100, "Attack speed bonus granted per parasite milestone (percent).");
			parasiteAttackSpeedBonusMax = config.getInt("parasiteAttackSpeedBonusMax", "rewards",
					parasiteAttackSpeedBonusMax, 0, 100,
					"Maximum cumulative attack speed bonus percent from parasite milestones.");

			enableDragonMaxHealthReward = config.getBoolean("enableDragonMaxHealthReward", "rewards",
					enableDragonMaxHealthReward, "Enable max health bonus from high-tier dragon kills.");
			dragonStage4HealthBonus = config.getInt("dragonStage4HealthBonus", "rewards", dragonStage4HealthBonus, 0,
					100, "Max health bonus granted for stage 4 dragon kills.");
			dragonStage5HealthBonus = config.getInt("dragonStage5HealthBonus", "rewards", dragonStage5HealthBonus, 0,
					100, "Max health bonus granted for stage 5+ dragon kills.");
                        maxHealthBonusMax = config.getInt("maxHealthBonusMax", "rewards", maxHealthBonusMax, 0, 200,
                                        "Maximum cumulative max health bonus from dragon rewards.");

			enableLightningArmorPenetrationReward = config.getBoolean("enableLightningArmorPenetrationReward",
					"rewards", enableLightningArmorPenetrationReward,
					"Enable armor penetration bonus from lightning dragon kills.");
			lightningDragonMilestone = config.getInt("lightningDragonMilestone", "rewards", lightningDragonMilestone,
					1, Integer.MAX_VALUE, "Lightning dragon kills required per armor penetration milestone.");
			lightningDragonArmorPenetrationBonus = config.getInt("lightningDragonArmorPenetrationBonus", "rewards",
					lightningDragonArmorPenetrationBonus, 0, 100,
					"Armor penetration bonus granted per lightning dragon milestone (percent).");
			lightningDragonArmorPenetrationBonusMax = config.getInt("lightningDragonArmorPenetrationBonusMax",
					"rewards",
					lightningDragonArmorPenetrationBonusMax, 0, 100,
					"Maximum cumulative armor penetration bonus percent from lightning dragon milestones.");

			enableTotalKillDamageBonusReward = config.getBoolean("enableTotalKillDamageBonusReward", "rewards",
					enableTotalKillDamageBonusReward,
					"Enable flat damage bonus when reaching a total kill threshold.");
			totalKillDamageBonusThreshold = config.getInt("totalKillDamageBonusThreshold", "rewards",
					totalKillDamageBonusThreshold, 1, Integer.MAX_VALUE,
					"Total kills required to grant the flat damage bonus.");
			totalKillDamageBonusPercent = config.getInt("totalKillDamageBonusPercent", "rewards",
					totalKillDamageBonusPercent, 0, 100,
					"Flat damage bonus percent granted when the total kill threshold is reached.");
			totalKillDamageBonusPercentMax = config.getInt("totalKillDamageBonusPercentMax", "rewards",
					totalKillDamageBonusPercentMax, 0, 100,
					"Maximum damage bonus percent allowed from total kill reward.");
			// Keeps the per-threshold percent within its cap. For example, a configured percent of
			// 30 with a max of 20 is stored as 20; a percent of 10 with a max of 100 is left
			// alone.
			if (totalKillDamageBonusPercent > totalKillDamageBonusPercentMax) {
				totalKillDamageBonusPercent = totalKillDamageBonusPercentMax;
			}

			enableKillstreakDamageBonus = config.getBoolean("enableKillstreakDamageBonus", "rewards",
					enableKillstreakDamageBonus, "Enable killstreak damage bonus beyond a threshold.");
			killstreakDamageBonusThreshold = config.getInt("killstreakDamageBonusThreshold", "rewards",
					killstreakDamageBonusThreshold, 1, Integer.MAX_VALUE,
					"Killstreak length required before granting the damage bonus.");
			killstreakDamageBonusPercent = config.getInt("killstreakDamageBonusPercent", "rewards",
					killstreakDamageBonusPercent, 0, 100,
					"Damage bonus percent granted for killstreaks beyond the threshold.");

			// ── Blight Shield ────────────────────────────────────────────────
			enableBlightShield = config.getBoolean("enableBlightShield", "blight_shield", enableBlightShield,
					"Enable the Blight Shield passive skill (unlock at blightShieldKillsRequired blight kills).");
			// The shield settings live in the blight_shield category, so their keys in the file
			// sit under a different heading from the rewards entries.
			blightShieldKillsRequired = config.getInt("blightShieldKillsRequired", "blight_shield",
					blightShieldKillsRequired, 1, Integer.MAX_VALUE,
					"Blight kills required to unlock the Blight Shield skill.");
			// The cooldown is limited to between 1 and 3600 seconds.
			blightShieldCooldownSeconds = config.getInt("blightShieldCooldownSeconds", "blight_shield",
					blightShieldCooldownSeconds, 1, 3600,
					"Cooldown in seconds after the shield absorbs a hit.");
			blightShieldMinDamagePercent = config.getInt("blightShieldMinDamagePercent", "blight_shield",
					blightShieldMinDamagePercent, 1, 100,
					"Minimum damage as percent of max HP required to trigger the shield (e.g. 50 = >50%).");

			// ── Blight Sense ─────────────────────────────────────────────────
			blightSenseKillsRequired = config.getInt("blightSenseKillsRequired", "blight_sense",
					blightSenseKillsRequired, 1, Integer.MAX_VALUE,
					"Blight kills required to unlock Blight Sense (proximity warning for special mobs).");
			// The detection radius is limited to 1 to 64 blocks, and the warning cooldown below to
			// 1 to 60 seconds.
			blightSenseDetectionRange = config.getInt("blightSenseDetectionRange", "blight_sense",
					blightSenseDetectionRange, 1, 64,
					"Block radius in which Blight Sense detects special mobs.");
			blightSenseWarnCooldownSeconds = config.getInt("blightSenseWarnCooldownSeconds", "blight_sense",
					blightSenseWarnCooldownSeconds, 1, 60,
					"Minimum seconds between consecutive Blight Sense proximity warnings.");

			// ── Move speed / attack speed rewards ────────────────────────────
			enableBlocksWalkedMoveSpeedReward = config.getBoolean("enableBlocksWalkedMoveSpeedReward", "rewards",
					enableBlocksWalkedMoveSpeedReward, "Grant move speed bonus every N blocks walked.");
			blocksWalkedPerMilestone = config.getInt("blocksWalkedPerMilestone", "rewards", blocksWalkedPerMilestone, 1, Integer.MAX_VALUE, "Blocks walked per movement-speed milestone.");
			blocksWalkedMoveSpeedBonus = config.getInt("blocksWalkedMoveSpeedBonus", "rewards", blocksWalkedMoveSpeedBonus, 0, 100, "Movement speed percent bonus per blocks-walked milestone.");
			// The minimum of 0 lets the cap be set to zero, as the entry's own comment text
			// describes.
			blocksWalkedMoveSpeedBonusMax = config.getInt("blocksWalkedMoveSpeedBonusMax", "rewards", blocksWalkedMoveSpeedBonusMax, 0, 100, "Max movement speed bonus from blocks-walked milestones (0 = unlimited).");

			enableAttackHitsMoveSpeedReward = config.getBoolean("enableAttackHitsMoveSpeedReward", "rewards",
					enableAttackHitsMoveSpeedReward, "Grant attack speed bonus every N attack hits.");
			attackHitsPerMilestone = config.getInt("attackHitsPerMilestone", "rewards", attackHitsPerMilestone, 1, Integer.MAX_VALUE, "Attack hits per attack-speed milestone.");
			attackHitsAttackSpeedBonus = config.getInt("attackHitsAttackSpeedBonus", "rewards", attackHitsAttackSpeedBonus, 0, 100, "Attack speed percent bonus per attack-hits milestone.");
			attackHitsAttackSpeedBonusMax = config.getInt("attackHitsAttackSpeedBonusMax", "rewards", attackHitsAttackSpeedBonusMax, 0, 100, "Max attack speed bonus from attack-hits milestones (0 = unlimited).");

			// ── Lifesteal ────────────────────────────────────────────────────
			enableBlightLifestealReward = config.getBoolean("enableBlightLifestealReward", "rewards",
					enableBlightLifestealReward, "Grant lifesteal bonus every N blight kills.");
			// Same layout as the other milestone rewards: enable flag, kills per step, bonus per
			// step, then cap.
			blightLifestealMilestone = config.getInt("blightLifestealMilestone", "rewards", blightLifestealMilestone, 1, Integer.MAX_VALUE, "Blight kills per lifesteal milestone.");
			blightLifestealBonusPerMilestone = config.getInt("blightLifestealBonusPerMilestone", "rewards", blightLifestealBonusPerMilestone, 0, 100, "Lifesteal percent bonus per blight milestone.");
			blightLifestealBonusMax = config.getInt("blightLifestealBonusMax", "rewards", blightLifestealBonusMax, 0, 100, "Max lifesteal percent from blight milestones.");

			enableChupacabraLifestealReward = config.getBoolean("enableChupacabraLifestealReward", "rewards",
					enableChupacabraLifestealReward, "Grant lifesteal bonus every N chupacabra kills.");
			chupacabraLifestealMilestone = config.getInt("chupacabraLifestealMilestone", "rewards", chupacabraLifestealMilestone, 1, Integer.MAX_VALUE, "Chupacabra kills per lifesteal milestone.");
			chupacabraLifestealBonusPerMilestone = config.getInt("chupacabraLifestealBonusPerMilestone", "rewards", chupacabraLifestealBonusPerMilestone, 0, 100, "Lifesteal percent bonus per chupacabra milestone.");
			chupacabraLifestealBonusMax = config.getInt("chupacabraLifestealBonusMax", "rewards", chupacabraLifestealBonusMax, 0, 100, "Max lifesteal percent from chupacabra milestones.");

                } finally {
                        // Writes the file only when the Configuration reports a change, so a plain
                        // re-sync with nothing new leaves the file untouched.
                        if (config.hasChanged()) {
                                config.save();
                        }
                }
        }

	/**
	 * Builds a new NBT compound from the current static values each time it is called; nothing is
	 * cached between calls.
	 */
	public static NBTTagCompound encodeToNBT() {
		// A fresh compound per call, so callers may change the returned tag without affecting
		// later encodings.
		NBTTagCompound nbt = new NBTTagCompound();
		// Every key is spelled exactly like the field it carries, so a reader of this tag must use
		// the same strings.
		nbt.func_74768_a("killMilestone", killMilestone);

		nbt.func_74757_a("enableTotalKillMilestones", enableTotalKillMilestones);
		// The milestone list travels as the raw comma-separated string, not the parsed array, so
		// whoever reads this tag gets the text and must parse it.
		nbt.func_74778_a("totalKillMilestones", totalKillMilestones);

		nbt.func_74768_a("blightKillMilestone", blightKillMilestone);

		nbt.func_74768_a("blightMagicResistanceMilestone", blightMagicResistanceMilestone);

		nbt.func_74768_a("infernalArmorKillMilestone", infernalArmorKillMilestone);
		nbt.func_74768_a("championKillMilestone", championKillMilestone);

		nbt.func_74757_a("enableHostileDamageReductionReward", enableHostileDamageReductionReward);
		nbt.func_74768_a("hostileKillMilestone", hostileKillMilestone);
		nbt.func_74768_a("hostileDamageReductionBonus", hostileDamageReductionBonus);
		nbt.func_74768_a("hostileDamageReductionMax", hostileDamageReductionMax);

		nbt.func_74757_a("enableBlightDamageReward", enableBlightDamageReward);
		// The scope string is copied as read from the file, including any value outside blight,
		// hostile or all.
		nbt.func_74778_a("damageRewardMobScope", damageRewardMobScope);
		nbt.func_74768_a("blightDamageBonusPerMilestone", blightDamageBonusPerMilestone);
		nbt.func_74768_a("blightDamageBonusMax", blightDamageBonusMax);

		nbt.func_74757_a("enableBlightMagicResistanceReward", enableBlightMagicResistanceReward);
		nbt.func_74768_a("blightMagicResistanceBonus", blightMagicResistanceBonus);
		nbt.func_74768_a("blightMagicResistanceBonusMax", blightMagicResistanceBonusMax);

		nbt.func_74757_a("enableInfernalArmorReward", enableInfernalArmorReward);
		nbt.func_74768_a("infernalArmorBonus", infernalArmorBonus);
		nbt.func_74768_a("infernalArmorBonusMax", infernalArmorBonusMax);

		nbt.func_74768_a("parasiteKillMilestone", parasiteKillMilestone);
		nbt.func_74768_a("parasiteAttackSpeedBonus", parasiteAttackSpeedBonus);
		nbt.func_74768_a("parasiteAttackSpeedBonusMax", parasiteAttackSpeedBonusMax);

		nbt.func_74757_a("enableDragonMaxHealthReward", enableDragonMaxHealthReward);
		nbt.func_74768_a("dragonStage4HealthBonus", dragonStage4HealthBonus);
		nbt.func_74768_a("dragonStage5HealthBonus", dragonStage5HealthBonus);
		nbt.func_74768_a("maxHealthBonusMax", maxHealthBonusMax);

		nbt.func_74757_a("enableLightningArmorPenetrationReward", enableLightningArmorPenetrationReward);
		nbt.func_74768_a("lightningDragonMilestone", lightningDragonMilestone);
		nbt.func_74768_a("lightningDragonArmorPenetrationBonus", lightningDragonArmorPenetrationBonus);
		nbt.func_74768_a("lightningDragonArmorPenetrationBonusMax", lightningDragonArmorPenetrationBonusMax);

		nbt.func_74757_a("enableTotalKillDamageBonusReward", enableTotalKillDamageBonusReward);
		nbt.func_74768_a("totalKillDamageBonusThreshold", totalKillDamageBonusThreshold);
		nbt.func_74768_a("totalKillDamageBonusPercent", totalKillDamageBonusPercent);
		nbt.func_74768_a("totalKillDamageBonusPercentMax", totalKillDamageBonusPercentMax);

		nbt.func_74757_a("enableKillstreakDamageBonus", enableKillstreakDamageBonus);
		nbt.func_74768_a("killstreakDamageBonusThreshold", killstreakDamageBonusThreshold);
		nbt.func_74768_a("killstreakDamageBonusPercent", killstreakDamageBonusPercent);

		// Blight Shield
		nbt.func_74757_a("enableBlightShield", enableBlightShield);
		nbt.func_74768_a("blightShieldKillsRequired", blightShieldKillsRequired);
		nbt.func_74768_a("blightShieldCooldownSeconds", blightShieldCooldownSeconds);
		nbt.func_74768_a("blightShieldMinDamagePercent", blightShieldMinDamagePercent);

		// Blight Sense
		nbt.func_74768_a("blightSenseKillsRequired", blightSenseKillsRequired);
		nbt.func_74768_a("blightSenseDetectionRange", blightSenseDetectionRange);
		nbt.func_74768_a("blightSenseWarnCooldownSeconds", blightSenseWarnCooldownSeconds);

		// Move speed / attack speed rewards
		nbt.func_74757_a("enableBlocksWalkedMoveSpeedReward", enableBlocksWalkedMoveSpeedReward);
		nbt.func_74768_a("blocksWalkedPerMilestone", blocksWalkedPerMilestone);
		nbt.func_74768_a("blocksWalkedMoveSpeedBonus", blocksWalkedMoveSpeedBonus);
		nbt.func_74768_a("blocksWalkedMoveSpeedBonusMax", blocksWalkedMoveSpeedBonusMax);

		nbt.func_74757_a("enableAttackHitsMoveSpeedReward", enableAttackHitsMoveSpeedReward);
		nbt.func_74768_a("attackHitsPerMilestone", attackHitsPerMilestone);
		nbt.func_74768_a("attackHitsAttackSpeedBonus", attackHitsAttackSpeedBonus);
		nbt.func_74768_a("attackHitsAttackSpeedBonusMax", attackHitsAttackSpeedBonusMax);

		// Lifesteal
		nbt.func_74757_a("enableBlightLifestealReward", enableBlightLifestealReward);
		nbt.func_74768_a("blightLifestealMilestone", blightLifestealMilestone);
		nbt.func_74768_a("blightLifestealBonusPerMilestone", blightLifestealBonusPerMilestone);
		nbt.func_74768_a("blightLifestealBonusMax", blightLifestealBonusMax);
		nbt.func_74757_a("enableChupacabraLifestealReward", enableChupacabraLifestealReward);
		nbt.func_74768_a("chupacabraLifestealMilestone", chupacabraLifestealMilestone);
		nbt.func_74768_a("chupacabraLifestealBonusPerMilestone", chupacabraLifestealBonusPerMilestone);
		nbt.func_74768_a("chupacabraLifestealBonusMax", chupacabraLifestealBonusMax);

		// The returned compound reflects the fields at call time; values changed by a later sync
		// are not seen unless this is called again.
		return nbt;
	}

	/**
	 * Returns null until load has run.
	 */
	public static Configuration getConfig() {
		return config;
	}

	/**
	 * Produces the GUI element list from the live Configuration. It returns an empty, freshly
	 * built list when nothing has been loaded yet.
	 */
	public static List<IConfigElement> getConfigElements() {
		List<IConfigElement> elements = new ArrayList<IConfigElement>();
		if (config == null) {
			return elements;
		}
		// These category names must match the ones used in sync, or the settings read there would
		// not appear in the GUI.
		elements.add(new ConfigElement(config.getCategory("rewards")));
		elements.add(new ConfigElement(config.getCategory("blight_shield")));
		elements.add(new ConfigElement(config.getCategory("blight_sense")));
		return elements;
	}

	/**
	 * Turns a comma-separated list into a sorted, duplicate-free array of positive ints. For
	 * example, " 50, 10,abc,,10,-5, 25" becomes {10, 25, 50}. The fallback array itself is
	 * returned, not copied, for null, blank or wholly invalid input.
	 */
	private static int[] parseMilestones(String csv, int[] fallback) {
		// Null input is treated like an empty string and yields the fallback.
		if (csv == null) {
			return fallback;
		}
		String trimmed = csv.trim();
		if (trimmed.isEmpty()) {
			return fallback;
		}
		String[] parts = trimmed.split(",");
		// Sized to the raw part count, which is the most entries that can survive, so count never
		// runs past the end.
		int[] tmp = new int[parts.length];
		int count = 0;
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.isEmpty()) {
				continue;
			}
			try {
				// Numbers beyond the int range throw NumberFormatException here and are skipped
				// like any other non-numeric entry.
				int v = Integer.parseInt(p);
				// Zero and negative values are dropped. In the example above, -5 is discarded at
				// this step.
				if (v > 0) {
					tmp[count++] = v;
				}
			} catch (NumberFormatException ignored) {
				// skip invalid entries
			}
		}
		// Reached when every entry was blank, invalid or not positive, for example ",0,x".
		if (count == 0) {
			return fallback;
		}
		// sort (small arrays; simple insertion sort)
		for (int i = 1; i < count; i++) {
			// Insertion sort over the first count entries only, so leftover slots in tmp are never
			// read. For example, {50, 10, 10, 25} becomes {10, 10, 25, 50}.
			int key = tmp[i];
			int j = i - 1;
			while (j >= 0 && tmp[j] > key) {
				tmp[j + 1] = tmp[j];
				j--;
			}
			tmp[j + 1] = key;
		}
		// de-dup
		int uniqueCount = 1;
		// Because the array is sorted, equal values are adjacent, so comparing each value with the
		// last kept one removes every duplicate. For example, {10, 10, 25, 50} keeps 10, 25 and
		// 50, and uniqueCount ends at 3.
		for (int i = 1; i < count; i++) {
			if (tmp[i] != tmp[uniqueCount - 1]) {
				tmp[uniqueCount++] = tmp[i];
			}
		}
		// Copies out only the unique prefix, so the result length equals the number of distinct
		// milestones.
		int[] out = new int[uniqueCount];
		System.arraycopy(tmp, 0, out, 0, uniqueCount);
		return out;
	}
}
