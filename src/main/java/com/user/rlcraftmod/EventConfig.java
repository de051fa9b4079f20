/*
 * Holds the event-system configuration in public static fields that the rest of the program reads
 * directly, and keeps them in step with a pretty-printed JSON file. load records the directory and
 * seeds a missing file, first from a same-named copy in the parent directory and otherwise from
 * built-in defaults. It then rebuilds every section with initializeDefaults and lays the sections
 * found in the file over them through copyFrom; reload repeats this for the last directory.
 * buildConfigMap and ConfigData share the same snake_case keys, so a written file reads back into
 * the same sections. The static helpers read these fields or player achievement data: kill counts
 * by key, perk summaries, and hex colour and opacity arithmetic.
 */
package com.user.rlcraftmod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the enventConfig.json configuration file for the event system.
 * This file controls:
 * - System overrides for vanilla limits
 * - Progression milestones and rewards
 * - Boss special abilities
 * - On-kill triggers
 * - Killstreak frenzy mechanics
 * - HUD settings
 */
public final class EventConfig {
    
    /**
     * The same name is used for the file inside the config directory and for the fallback file in
     * its parent, so both lookups in load depend on it.
     */
    private static final String CONFIG_NAME = "enventConfig.json";
    /**
     * One Gson instance serves both reading and writing. Pretty printing makes the generated
     * default file multi-line and editable by hand. serializeNulls is not set, so null fields such
     * as an unset trigger sound are left out of written JSON.
     */
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .create();
    
    // System overrides for vanilla limits
    public static SystemOverrides systemOverrides = new SystemOverrides();
    
    // Progression milestones
    public static List<ProgressionMilestone> progressionMilestones = new ArrayList<>();
    
    // Boss special abilities
    public static Map<String, BossSpecialAbility> bossSpecialAbilities = new HashMap<>();
    
    // On-kill triggers
    public static Map<String, KillTrigger> onKillTriggers = new HashMap<>();
    
    // Killstreak frenzy system
    public static KillstreakSystem killstreakSystem = new KillstreakSystem();
    
    // HUD settings
    public static HudSettings hudSettings = new HudSettings();

    // Party revive timer in seconds
    public static int partyReviveSeconds = 30;

    /**
     * Set at the start of every load, before the null check. load(null) therefore clears it, and
     * reload does nothing until load is given a real directory again.
     */
    private static File lastConfigDirectory;
    
    /**
     * Inner classes for structured configuration
     */
    public static final class SystemOverrides {
        /**
         * These field initializers act as defaults. Gson builds this class through its no-argument
         * constructor, so any key missing from the file's system_overrides object keeps the value
         * written here.
         */
        @SerializedName("enable_limit_breaker")
        public boolean enableLimitBreaker = true;
        @SerializedName("max_attack_damage")
        public double maxAttackDamage = 100000.0D;
        @SerializedName("max_health")
        public double maxHealth = 100000.0D;
        @SerializedName("damage_reduction_hard_cap")
        public double damageReductionHardCap = 0.98D; // 98% cap
        /**
         * Serialized like the other fields, so it appears in the written file as an informational
         * key; nothing in this class reads it.
         */
        public String description = "Overrides Minecraft 1.12.2 default limits";
    }
    
    /**
     * One unlock rule, made of kill thresholds plus attached rewards. id is the key that
     * getPerksSummary(IPlayerAchievementData) matches against the player's claimed milestones.
     */
    public static final class ProgressionMilestone {
        public String id;
        public String name;
        public Conditions conditions;
        public Rewards rewards;
        
        /**
         * Keys absent from the JSON stay 0, and each default sets only the counters it depends on.
         * For example, rank_lost_city_ready sets parasite_kills 500 and blight_kills 50 and leaves
         * the other six at 0.
         */
        public static final class Conditions {
            @SerializedName("total_kills")
            public int totalKills;
            @SerializedName("parasite_kills")
            public int parasiteKills;
            @SerializedName("blight_kills")
            public int blightKills;
            @SerializedName("dragon_kills")
            public int dragonKills;
            @SerializedName("champion_kills")
            public int championKills;
            @SerializedName("infernal_kills")
            public int infernalKills;
            @SerializedName("hostile_kills")
            public int hostileKills;
            @SerializedName("boss_kills")
            public int bossKills;
        }
        
        /**
         * perks and effects start as empty lists, so a Rewards built without them still has lists
         * to add to. getPerksSummary checks perks for null anyway before use.
         */
        public static final class Rewards {
            public List<String> perks = new ArrayList<>();
            public List<Effect> effects = new ArrayList<>();
            @SerializedName("damage_cap")
            public double damageCap;
            @SerializedName("viral_resistance")
            public double viralResistance;
            public String description;
        }
    }
    
    /**
     * Value type of bossSpecialAbilities; the map key names the boss entry. unlockCondition is a
     * free-form string such as "kill_count_1" or "dragon_kill_1", which this class stores but
     * never parses.
     */
    public static final class BossSpecialAbility {
        @SerializedName("unlock_condition")
        public String unlockCondition;
        public String ability;
        public String description;
    }
    
    /**
     * Value type of onKillTriggers, keyed by event names such as "blight_kill" or
     * "milestone_reached". Unset sound and title stay null and are therefore omitted from the
     * written file, and the booleans default to false.
     */
    public static final class KillTrigger {
        public List<Effect> effects = new ArrayList<>();
        public boolean broadcast;
        public String sound;
        public String title;
        @SerializedName("title_display")
        public boolean titleDisplay;
    }
    
    /**
     * These initializers match the values initializeDefaults sets explicitly, except frenzyStates.
     * That list starts empty here and is filled only by initializeDefaults or by the file.
     */
    public static final class KillstreakSystem {
        public boolean enabled = true;
        @SerializedName("streak_timeout_ticks")
        public int streakTimeoutTicks = 100;
        @SerializedName("frenzy_states")
        public List<FrenzyState> frenzyStates = new ArrayList<>();
    }
    
    /**
     * A streak tier: requiredKills and durationSeconds hold numbers such as the defaults
     * berserk_mode (15 kills, 10 seconds) and god_mode_temporary (50 kills, 5 seconds).
     */
    public static final class FrenzyState {
        public String id;
        public String name;
        @SerializedName("required_kills")
        public int requiredKills;
        @SerializedName("duration_seconds")
        public int durationSeconds;
        public List<Effect> effects = new ArrayList<>();
        public Visuals visuals;
        
        /**
         * Plain strings for the visual cues. screenTint uses the "#RRGGBB" form that parseColor
         * accepts. The whole object is null when a frenzy state in the file omits visuals.
         */
        public static final class Visuals {
            public String particle;
            @SerializedName("screen_tint")
            public String screenTint;
            @SerializedName("overlay_text")
            public String overlayText;
        }
    }
    
    /**
     * HudSettings defaults exist only in these initializers, because initializeDefaults just
     * creates a fresh instance. themeColor is in the hex form parseColor reads, and renderOpacity
     * is a 0 to 1 value of the kind applyOpacity takes; 0.8 yields alpha 204.
     */
    public static final class HudSettings {
        @SerializedName("theme_color")
        public String themeColor = "#4B0082";
        @SerializedName("show_perks_active")
        public boolean showPerksActive = true;
        @SerializedName("render_opacity")
        public double renderOpacity = 0.8D;
    }
    
    /**
     * Effect entry shared by milestone rewards, kill triggers and frenzy states: a registry id, an
     * amplifier and a duration, all stored exactly as given. Gson uses the no-argument constructor
     * when reading, and the three-argument one builds defaults in code.
     */
    public static final class Effect {
        public String id;
        public int amplifier;
        public int duration;
        
        public Effect() {}
        
        public Effect(String id, int amplifier, int duration) {
            this.id = id;
            this.amplifier = amplifier;
            this.duration = duration;
        }
    }
    
    /**
     * Everything is static, so the class is never instantiated.
     */
    private EventConfig() {}
    
    /**
     * Load configuration from disk, or create default if not exists.
     */
    public static void load(final File configDirectory) {
        // Recorded before anything else, so reload can repeat exactly this call.
        lastConfigDirectory = configDirectory;
        if (configDirectory == null) {
            return;
        }

        // The result of mkdirs is not checked. If the directory cannot be created, the later write
        // and read fail with an IOException, which is only logged.
        if (!configDirectory.exists()) {
            configDirectory.mkdirs();
        }

        final File configFile = new File(configDirectory, CONFIG_NAME);
        // A same-named file one level up seeds the directory. For a directory a/b, the fallback is
        // a/enventConfig.json. The fallback is null when configDirectory has no parent.
        final File fallbackRootFile = configDirectory.getParentFile() == null
            ? null
            : new File(configDirectory.getParentFile(), CONFIG_NAME);

        // The copy happens only when the directory has no file of its own, so a file already in
        // the directory wins over the parent's copy. Files.copy leaves the parent file in place.
        if (!configFile.exists() && fallbackRootFile != null && fallbackRootFile.exists()) {
            try {
                copyFile(fallbackRootFile, configFile);
            } catch (IOException e) {
                // After a failed copy, control falls through to the next block. If the copy left
                // no file behind, that block writes the defaults instead.
                System.err.println("[SlayerAscendance] Failed to copy existing root config to mod config folder: " + e.getMessage());
            }
        }

        if (!configFile.exists()) {
            // Built before writing so the new file holds the default set rather than values left
            // in the fields by an earlier load.
            initializeDefaults();
            try {
                saveConfig(configFile);
            } catch (IOException e) {
                System.err.println("[SlayerAscendance] Failed to create default config file: " + e.getMessage());
            }
        }

        // Rebuilt on every load, even right after a file was written. Sections the file omits or
        // sets to null then fall back to defaults rather than to values from a previous load.
        // partyReviveSeconds is not reset here, so it keeps its previous value (30 at first start)
        // when the file lacks party_revive_seconds.
        initializeDefaults();

        // FileReader and FileWriter use the platform default charset. A read error or a malformed
        // file is reported and leaves the defaults built above in place.
        try (FileReader reader = new FileReader(configFile)) {
            // Gson returns null for an empty file, hence the null check. A file with only some
            // keys yields a ConfigData whose missing sections are null.
            final ConfigData parsed = GSON.fromJson(reader, ConfigData.class);
            if (parsed != null) {
                copyFrom(parsed);
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            // JsonParseException covers malformed JSON and type mismatches. copyFrom runs only
            // after a complete parse, so a failure partway through leaves every section at the
            // defaults just built.
            System.err.println("[SlayerAscendance] Failed to load enventConfig.json: " + e.getMessage());
        }
    }

    /**
     * Re-runs load on the directory from the last load call. Every section is replaced with new
     * objects, so lists or maps that other code took from the fields before the reload still point
     * at the old objects.
     */
    public static void reload() {
        if (lastConfigDirectory != null) {
            load(lastConfigDirectory);
        }
    }

    private static void saveConfig(final File file) throws IOException {
        // load never hits this case, since it always builds configFile from a non-null directory.
        if (file == null) {
            return;
        }

        // Creates the parent directory when missing, so FileWriter is not handed a path whose
        // directory does not exist.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // FileWriter truncates an existing file. An exception during the write propagates to load,
        // which logs it.
        try (FileWriter writer = new FileWriter(file)) {
            // This serializes whatever the static fields currently hold. load only calls it right
            // after initializeDefaults, so the file written there is the default set.
            writer.write(GSON.toJson(buildConfigMap()));
        }
    }

    private static Map<String, Object> buildConfigMap() {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("system_overrides", systemOverrides);
        map.put("progression_milestones", progressionMilestones);
        map.put("boss_special_abilities", bossSpecialAbilities);
        map.put("on_kill_triggers", onKillTriggers);
        map.put("killstreak_system", killstreakSystem);
        map.put("hud_settings", hudSettings);
        // The int is autoboxed and written as a plain JSON number.
        map.put("party_revive_seconds", partyReviveSeconds);
        return map;
    }

    /**
     * Read-side mirror of buildConfigMap. Every field is a reference type, partyReviveSeconds
     * included as Integer, so a missing key arrives as null and copyFrom can keep the default
     * instead of taking 0.
     */
    private static class ConfigData {
        @SerializedName("system_overrides")
        public SystemOverrides systemOverrides;
        @SerializedName("progression_milestones")
        public List<ProgressionMilestone> progressionMilestones;
        @SerializedName("boss_special_abilities")
        public Map<String, BossSpecialAbility> bossSpecialAbilities;
        @SerializedName("on_kill_triggers")
        public Map<String, KillTrigger> onKillTriggers;
        @SerializedName("killstreak_system")
        public KillstreakSystem killstreakSystem;
        @SerializedName("hud_settings")
        public HudSettings hudSettings;
        @SerializedName("party_revive_seconds")
        public Integer partyReviveSeconds;
    }

    /**
     * Called only by load, to seed the config directory from the parent-level file.
     * REPLACE_EXISTING would overwrite a target, but load calls this only when the target is
     * absent.
     */
    private static void copyFile(final File source, final File target) throws IOException {
        if (source == null || target == null) {
            return;
        }

        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }

        // Copies the bytes as they are, with no parsing; the result is validated only when load
        // reads it afterward.
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Replaces every section except partyReviveSeconds with freshly built objects, so nothing is
     * shared with an earlier config. Milestones are added in a fixed order, which is the order of
     * the default file and of the getPerksSummary walk. The order is not by threshold: rank_hunter
     * at 2000 total kills follows rank_legend at 1000, and the blight ranks start again at 1
     * blight kill.
     */
    private static void initializeDefaults() {
        systemOverrides = new SystemOverrides();
        progressionMilestones = new ArrayList<>();
        
        // Each milestone replaces the empty lists that Rewards already created with new empty
        // lists before adding its entries.
        final ProgressionMilestone firstBlood = new ProgressionMilestone();
        firstBlood.id = "rank_rookie";
        firstBlood.name = "First Blood, Finally";
        firstBlood.conditions = new ProgressionMilestone.Conditions();
        firstBlood.conditions.totalKills = 10;
        firstBlood.rewards = new ProgressionMilestone.Rewards();
        firstBlood.rewards.perks = new ArrayList<>();
        firstBlood.rewards.effects = new ArrayList<>();
        // Effect arguments are (id, amplifier, duration). An amplifier of 0 is the first effect
        // level under Minecraft's convention.
        firstBlood.rewards.effects.add(new Effect("minecraft:speed", 0, 300));
        firstBlood.rewards.description = "Your first kills earned - welcome to the battlefield!";
        progressionMilestones.add(firstBlood);
        
        final ProgressionMilestone fear = new ProgressionMilestone();
        fear.id = "rank_survivor";
        fear.name = "They Can Smell Fear";
        fear.conditions = new ProgressionMilestone.Conditions();
        fear.conditions.totalKills = 50;
        fear.rewards = new ProgressionMilestone.Rewards();
        fear.rewards.perks = new ArrayList<>();
        fear.rewards.effects = new ArrayList<>();
        fear.rewards.effects.add(new Effect("minecraft:strength", 0, 400));
        fear.rewards.description = "You've survived longer and your enemies know it.";
        progressionMilestones.add(fear);
        
        final ProgressionMilestone alive = new ProgressionMilestone();
        alive.id = "rank_warrior";
        alive.name = "Certified Not Dead";
        alive.conditions = new ProgressionMilestone.Conditions();
        alive.conditions.totalKills = 100;
        alive.rewards = new ProgressionMilestone.Rewards();
        alive.rewards.perks = new ArrayList<>();
        alive.rewards.effects = new ArrayList<>();
        alive.rewards.effects.add(new Effect("minecraft:resistance", 0, 400));
        alive.rewards.description = "You're a true warrior, battle-hardened and resilient.";
        progressionMilestones.add(alive);
        
        final ProgressionMilestone bleeds = new ProgressionMilestone();
        bleeds.id = "rank_slayer";
        bleeds.name = "This World Bleeds";
        bleeds.conditions = new ProgressionMilestone.Conditions();
        bleeds.conditions.totalKills = 250;
        bleeds.rewards = new ProgressionMilestone.Rewards();
        bleeds.rewards.perks = new ArrayList<>();
        bleeds.rewards.effects = new ArrayList<>();
        bleeds.rewards.effects.add(new Effect("minecraft:strength", 1, 500));
        bleeds.rewards.effects.add(new Effect("minecraft:speed", 1, 500));
        bleeds.rewards.viralResistance = 0.1;
        bleeds.rewards.description = "You've become a true Slayer - death follows your blade.";
        progressionMilestones.add(bleeds);
        
        final ProgressionMilestone remembers = new ProgressionMilestone();
        remembers.id = "rank_reaper";
        remembers.name = "The Ground Remembers";
        remembers.conditions = new ProgressionMilestone.Conditions();
        remembers.conditions.totalKills = 500;
        remembers.rewards = new ProgressionMilestone.Rewards();
        remembers.rewards.perks = new ArrayList<>();
        // Perks are plain string keys. With the defaults, "anti_sticky" appears at three ranks,
        // and getPerksSummary merges it into one entry.
        remembers.rewards.perks.add("anti_sticky");
        remembers.rewards.effects = new ArrayList<>();
        remembers.rewards.effects.add(new Effect("minecraft:strength", 1, 600));
        remembers.rewards.effects.add(new Effect("minecraft:speed", 1, 600));
        remembers.rewards.damageCap = 2.0;
        remembers.rewards.viralResistance = 0.2;
        remembers.rewards.description = "The Reaper walks among mortals. Your legend spreads.";
        progressionMilestones.add(remembers);
        
        final ProgressionMilestone legend = new ProgressionMilestone();
        legend.id = "rank_legend";
        legend.name = "RLCraft? More Like MyWorld";
        legend.conditions = new ProgressionMilestone.Conditions();
        legend.conditions.totalKills = 1000;
        legend.rewards = new ProgressionMilestone.Rewards();
        legend.rewards.perks = new ArrayList<>();
        legend.rewards.perks.add("anti_sticky");
        legend.rewards.effects = new ArrayList<>();
        legend.rewards.effects.add(new Effect("minecraft:strength", 2, 600));
        legend.rewards.effects.add(new Effect("minecraft:speed", 2, 600));
        legend.rewards.effects.add(new Effect("minecraft:regeneration", 1, 600));
        legend.rewards.damageCap = 4.0;
        legend.rewards.viralResistance = 0.3;
        legend.rewards.description = "You are a LEGEND. This world bends to your will.";
        progressionMilestones.add(legend);
        
        final ProgressionMilestone hunter = new ProgressionMilestone();
        hunter.id = "rank_hunter";
        hunter.name = "Seasoned Hunter";
        hunter.conditions = new ProgressionMilestone.Conditions();
        hunter.conditions.totalKills = 2000;
        hunter.rewards = new ProgressionMilestone.Rewards();
        hunter.rewards.perks = new ArrayList<>();
        hunter.rewards.perks.add("anti_sticky");
        hunter.rewards.effects = new ArrayList<>();
        hunter.rewards.effects.add(new Effect("minecraft:speed", 0, 600));
        hunter.rewards.description = "Immune to weapon disarming and permanently faster movement speed.";
        progressionMilestones.add(hunter);
        
        final ProgressionMilestone lostCity = new ProgressionMilestone();
        lostCity.id = "rank_lost_city_ready";
        lostCity.name = "Adaptive Body";
        lostCity.conditions = new ProgressionMilestone.Conditions();
        // Sets two counters, parasite_kills and blight_kills, and leaves total_kills at 0.
        lostCity.conditions.parasiteKills = 500;
        lostCity.conditions.blightKills = 50;
        lostCity.rewards = new ProgressionMilestone.Rewards();
        lostCity.rewards.perks = new ArrayList<>();
        lostCity.rewards.effects = new ArrayList<>();
        lostCity.rewards.damageCap = 6.0;
        lostCity.rewards.viralResistance = 0.5;
        lostCity.rewards.description = "Caps incoming damage to 3 hearts and reduces Viral duration by 50%.";
        progressionMilestones.add(lostCity);
        
        final ProgressionMilestone ascended = new ProgressionMilestone();
        ascended.id = "rank_ascended";
        ascended.name = "Transcendent";
        ascended.conditions = new ProgressionMilestone.Conditions();
        ascended.conditions.totalKills = 10000;
        ascended.conditions.bossKills = 3;
        ascended.rewards = new ProgressionMilestone.Rewards();
        ascended.rewards.perks = new ArrayList<>();
        ascended.rewards.perks.add("keep_inventory_soulbound");
        ascended.rewards.effects = new ArrayList<>();
        ascended.rewards.description = "Ultimate milestone: Keep inventory on death.";
        progressionMilestones.add(ascended);
        
        // Blight milestones
        final ProgressionMilestone blightRookie = new ProgressionMilestone();
        // Among the blight ranks, only rank_blight_blood_moon and rank_blight_bane add effects.
        // The XP and items named in the descriptions exist only as description text in this class.
        blightRookie.id = "rank_blight_rookie";
        blightRookie.name = "The Purple Flame";
        blightRookie.conditions = new ProgressionMilestone.Conditions();
        blightRookie.conditions.blightKills = 1;
        blightRookie.rewards = new ProgressionMilestone.Rewards();
        blightRookie.rewards.perks = new ArrayList<>();
        blightRookie.rewards.effects = new ArrayList<>();
        blightRookie.rewards.description = "Your journey into the violet fire begins. +100 XP granted.";
        progressionMilestones.add(blightRookie);
        
        final ProgressionMilestone blightPoacher = new ProgressionMilestone();
        blightPoacher.id = "rank_blight_poacher";
        blightPoacher.name = "Poacher";
        blightPoacher.conditions = new ProgressionMilestone.Conditions();
        blightPoacher.conditions.blightKills = 5;
        blightPoacher.rewards = new ProgressionMilestone.Rewards();
        blightPoacher.rewards.perks = new ArrayList<>();
        blightPoacher.rewards.effects = new ArrayList<>();
        blightPoacher.rewards.description = "Hunt them from afar. +500 XP granted for projectile kills.";
        progressionMilestones.add(blightPoacher);
        
        final ProgressionMilestone blightBlood = new ProgressionMilestone();
        blightBlood.id = "rank_blight_blood_moon";
        blightBlood.name = "Blood Moon Eclipse";
        blightBlood.conditions = new ProgressionMilestone.Conditions();
        blightBlood.conditions.blightKills = 10;
        blightBlood.rewards = new ProgressionMilestone.Rewards();
        blightBlood.rewards.perks = new ArrayList<>();
        blightBlood.rewards.effects = new ArrayList<>();
        blightBlood.rewards.effects.add(new Effect("minecraft:luck", 1, 1200));
        blightBlood.rewards.description = "Survive the crimson night. Reward: Heart Shard and massive XP.";
        progressionMilestones.add(blightBlood);
        
        final ProgressionMilestone blightHunter = new ProgressionMilestone();
        blightHunter.id = "rank_blight_hunter";
        blightHunter.name = "Fearless";
        blightHunter.conditions = new ProgressionMilestone.Conditions();
        blightHunter.conditions.blightKills = 50;
        blightHunter.rewards = new ProgressionMilestone.Rewards();
        blightHunter.rewards.perks = new ArrayList<>();
        blightHunter.rewards.perks.add("blight_hunter_damage");
        blightHunter.rewards.effects = new ArrayList<>();
        blightHunter.rewards.description = "Title: Blight Hunter. Deal 5% extra damage to all Blight creatures.";
        progressionMilestones.add(blightHunter);
        
        final ProgressionMilestone blightExtinct = new ProgressionMilestone();
        blightExtinct.id = "rank_blight_extinction";
        blightExtinct.name = "Extinction Event";
        blightExtinct.conditions = new ProgressionMilestone.Conditions();
        blightExtinct.conditions.blightKills = 200;
        blightExtinct.rewards = new ProgressionMilestone.Rewards();
        blightExtinct.rewards.perks = new ArrayList<>();
        blightExtinct.rewards.effects = new ArrayList<>();
        blightExtinct.rewards.description = "You've industrialised the slaughter. Rare bauble drop unlocked.";
        progressionMilestones.add(blightExtinct);
        
        final ProgressionMilestone blightBane = new ProgressionMilestone();
        blightBane.id = "rank_blight_bane";
        blightBane.name = "The Blightbane";
        blightBane.conditions = new ProgressionMilestone.Conditions();
        blightBane.conditions.blightKills = 500;
        blightBane.conditions.bossKills = 1;
        blightBane.rewards = new ProgressionMilestone.Rewards();
        blightBane.rewards.perks = new ArrayList<>();
        blightBane.rewards.perks.add("blight_aura_particles");
        blightBane.rewards.effects = new ArrayList<>();
        // The duration of -1 is stored as given. It is the only negative duration among the
        // defaults.
        blightBane.rewards.effects.add(new Effect("minecraft:strength", 2, -1));
        blightBane.rewards.viralResistance = 0.5;
        blightBane.rewards.description = "Master of the plague. Permanent purple aura unlocked.";
        progressionMilestones.add(blightBane);
        
        final ProgressionMilestone parasiteNovice = new ProgressionMilestone();
        parasiteNovice.id = "rank_parasite_novice";
        parasiteNovice.name = "Viral Resistance";
        parasiteNovice.conditions = new ProgressionMilestone.Conditions();
        parasiteNovice.conditions.parasiteKills = 10;
        parasiteNovice.rewards = new ProgressionMilestone.Rewards();
        parasiteNovice.rewards.perks = new ArrayList<>();
        parasiteNovice.rewards.effects = new ArrayList<>();
        parasiteNovice.rewards.viralResistance = 0.1;
        parasiteNovice.rewards.description = "Survived your first encounters with the parasitic swarms. +0.1 viral resistance.";
        progressionMilestones.add(parasiteNovice);
        
        final ProgressionMilestone parasiteExter = new ProgressionMilestone();
        parasiteExter.id = "rank_parasite_exterminator";
        parasiteExter.name = "Exterminator";
        parasiteExter.conditions = new ProgressionMilestone.Conditions();
        parasiteExter.conditions.parasiteKills = 50;
        parasiteExter.rewards = new ProgressionMilestone.Rewards();
        parasiteExter.rewards.perks = new ArrayList<>();
        parasiteExter.rewards.perks.add("parasite_immunity_boost");
        parasiteExter.rewards.effects = new ArrayList<>();
        parasiteExter.rewards.effects.add(new Effect("minecraft:poison_resistance", 0, 600));
        parasiteExter.rewards.viralResistance = 0.2;
        parasiteExter.rewards.description = "You've become immune to parasitic corruption. +0.2 viral resistance, poison immunity.";
        progressionMilestones.add(parasiteExter);
        
        final ProgressionMilestone parasiteSwarm = new ProgressionMilestone();
        parasiteSwarm.id = "rank_parasite_swarm_master";
        parasiteSwarm.name = "Swarm Master";
        parasiteSwarm.conditions = new ProgressionMilestone.Conditions();
        parasiteSwarm.conditions.parasiteKills = 200;
        parasiteSwarm.rewards = new ProgressionMilestone.Rewards();
        parasiteSwarm.rewards.perks = new ArrayList<>();
        parasiteSwarm.rewards.perks.add("parasite_attraction_reduced");
        parasiteSwarm.rewards.effects = new ArrayList<>();
        parasiteSwarm.rewards.effects.add(new Effect("minecraft:strength", 1, 600));
        parasiteSwarm.rewards.viralResistance = 0.35;
        parasiteSwarm.rewards.description = "Master of the swarms. Parasites are less attracted to you. +0.35 viral resistance.";
        progressionMilestones.add(parasiteSwarm);
        
        final ProgressionMilestone champHunter = new ProgressionMilestone();
        champHunter.id = "rank_champion_hunter";
        champHunter.name = "Champion's Challenge";
        champHunter.conditions = new ProgressionMilestone.Conditions();
        champHunter.conditions.championKills = 5;
        champHunter.rewards = new ProgressionMilestone.Rewards();
        champHunter.rewards.perks = new ArrayList<>();
        champHunter.rewards.effects = new ArrayList<>();
        champHunter.rewards.damageCap = 0.5;
        champHunter.rewards.description = "You've begun hunting the champions. Damage reduction improved.";
        progressionMilestones.add(champHunter);
        
        final ProgressionMilestone champSlayer = new ProgressionMilestone();
        champSlayer.id = "rank_champion_slayer";
        champSlayer.name = "Champion Slayer";
        champSlayer.conditions = new ProgressionMilestone.Conditions();
        champSlayer.conditions.championKills = 25;
        champSlayer.rewards = new ProgressionMilestone.Rewards();
        champSlayer.rewards.perks = new ArrayList<>();
        champSlayer.rewards.perks.add("champion_damage_boost");
        champSlayer.rewards.effects = new ArrayList<>();
        champSlayer.rewards.effects.add(new Effect("minecraft:strength", 1, 600));
        champSlayer.rewards.damageCap = 1.5;
        champSlayer.rewards.description = "Champions fall before you. Deal 8% extra damage to champions. +1.5 damage cap.";
        progressionMilestones.add(champSlayer);
        
        final ProgressionMilestone infernalSurv = new ProgressionMilestone();
        infernalSurv.id = "rank_infernal_survivor";
        infernalSurv.name = "Infernal Survivor";
        infernalSurv.conditions = new ProgressionMilestone.Conditions();
        infernalSurv.conditions.infernalKills = 10;
        infernalSurv.rewards = new ProgressionMilestone.Rewards();
        infernalSurv.rewards.perks = new ArrayList<>();
        infernalSurv.rewards.effects = new ArrayList<>();
        infernalSurv.rewards.effects.add(new Effect("minecraft:fire_resistance", 0, 600));
        infernalSurv.rewards.description = "Survived the infernal flames. Permanent fire resistance granted.";
        progressionMilestones.add(infernalSurv);
        
        final ProgressionMilestone infernalWar = new ProgressionMilestone();
        infernalWar.id = "rank_infernal_warrior";
        infernalWar.name = "Infernal Warrior";
        infernalWar.conditions = new ProgressionMilestone.Conditions();
        infernalWar.conditions.infernalKills = 50;
        infernalWar.rewards = new ProgressionMilestone.Rewards();
        infernalWar.rewards.perks = new ArrayList<>();
        infernalWar.rewards.perks.add("infernal_damage_reduced");
        infernalWar.rewards.effects = new ArrayList<>();
        infernalWar.rewards.effects.add(new Effect("minecraft:strength", 1, 600));
        infernalWar.rewards.effects.add(new Effect("minecraft:fire_resistance", 0, 600));
        infernalWar.rewards.damageCap = 2.0;
        infernalWar.rewards.description = "Master of infernal combat. Infernal damage reduced by 20%. +2.0 damage cap.";
        progressionMilestones.add(infernalWar);
        
        final ProgressionMilestone dragonSlayer = new ProgressionMilestone();
        dragonSlayer.id = "rank_dragon_slayer";
        dragonSlayer.name = "Dragon Slayer";
        dragonSlayer.conditions = new ProgressionMilestone.Conditions();
        dragonSlayer.conditions.dragonKills = 1;
        dragonSlayer.rewards = new ProgressionMilestone.Rewards();
        dragonSlayer.rewards.perks = new ArrayList<>();
        dragonSlayer.rewards.perks.add("dragon_scales");
        dragonSlayer.rewards.effects = new ArrayList<>();
        dragonSlayer.rewards.effects.add(new Effect("minecraft:strength", 2, 600));
        dragonSlayer.rewards.effects.add(new Effect("minecraft:resistance", 1, 600));
        dragonSlayer.rewards.damageCap = 3.0;
        dragonSlayer.rewards.description = "You've slain a dragon. Gain dragon scales for protection. +3.0 damage cap.";
        progressionMilestones.add(dragonSlayer);
        
        final ProgressionMilestone dragonConq = new ProgressionMilestone();
        dragonConq.id = "rank_dragon_conqueror";
        dragonConq.name = "Dragon Conqueror";
        dragonConq.conditions = new ProgressionMilestone.Conditions();
        dragonConq.conditions.dragonKills = 5;
        dragonConq.rewards = new ProgressionMilestone.Rewards();
        dragonConq.rewards.perks = new ArrayList<>();
        dragonConq.rewards.perks.add("dragon_flight_awareness");
        dragonConq.rewards.effects = new ArrayList<>();
        dragonConq.rewards.effects.add(new Effect("minecraft:strength", 3, 600));
        dragonConq.rewards.effects.add(new Effect("minecraft:resistance", 2, 600));
        dragonConq.rewards.effects.add(new Effect("minecraft:speed", 1, 600));
        dragonConq.rewards.damageCap = 5.0;
        dragonConq.rewards.description = "Multiple dragons have fallen to your might. You are a true Dragon Conqueror. +5.0 damage cap.";
        progressionMilestones.add(dragonConq);

        // Boss special abilities
        bossSpecialAbilities = new HashMap<>();
        
        // The map keys "amalgalich", "rahovart", "dragon_boss", "infernal_boss" and
        // "champion_boss" are the lookup names. Because this is a HashMap, the written file may
        // list them in any order.
        final BossSpecialAbility amalga = new BossSpecialAbility();
        amalga.unlockCondition = "kill_count_1";
        amalga.ability = "gravity_anchor";
        amalga.description = "Fully immune to Amalgalich's knockback force.";
        bossSpecialAbilities.put("amalgalich", amalga);
        
        final BossSpecialAbility rahovart = new BossSpecialAbility();
        rahovart.unlockCondition = "kill_count_1";
        rahovart.ability = "nether_skin";
        rahovart.description = "Resistant to all fire damage and burning effects from the Nether.";
        bossSpecialAbilities.put("rahovart", rahovart);
        
        final BossSpecialAbility dragonBoss = new BossSpecialAbility();
        dragonBoss.unlockCondition = "dragon_kill_1";
        dragonBoss.ability = "dragon_scales_armor";
        dragonBoss.description = "Gain permanent dragon scales for 30% damage reduction.";
        bossSpecialAbilities.put("dragon_boss", dragonBoss);
        
        final BossSpecialAbility infernalBoss = new BossSpecialAbility();
        infernalBoss.unlockCondition = "infernal_kill_5";
        infernalBoss.ability = "lava_immunity";
        infernalBoss.description = "Fully immune to lava and fire damage from infernal creatures.";
        bossSpecialAbilities.put("infernal_boss", infernalBoss);
        
        final BossSpecialAbility championBoss = new BossSpecialAbility();
        championBoss.unlockCondition = "champion_kill_10";
        championBoss.ability = "champion_reflexes";
        championBoss.description = "Increased attack speed and dodge chance against champion mobs.";
        bossSpecialAbilities.put("champion_boss", championBoss);

        // On-kill triggers
        onKillTriggers = new HashMap<>();
        
        // Trigger keys follow a "<type>_kill" pattern, with "milestone_reached" as the exception.
        // Each trigger gets a new effects list before it is filled.
        final KillTrigger blight = new KillTrigger();
        blight.effects = new ArrayList<>();
        blight.effects.add(new Effect("minecraft:resistance", 1, 600));
        blight.effects.add(new Effect("minecraft:regeneration", 2, 200));
        // The blight, parasite and infernal triggers set broadcast false and no sound or title, so
        // they carry only their effects.
        blight.broadcast = false;
        onKillTriggers.put("blight_kill", blight);
        
        final KillTrigger parasite = new KillTrigger();
        parasite.effects = new ArrayList<>();
        parasite.effects.add(new Effect("minecraft:regeneration", 1, 300));
        parasite.broadcast = false;
        onKillTriggers.put("parasite_kill", parasite);
        
        final KillTrigger champion = new KillTrigger();
        champion.effects = new ArrayList<>();
        champion.effects.add(new Effect("minecraft:strength", 1, 400));
        champion.effects.add(new Effect("minecraft:haste", 0, 300));
        champion.broadcast = true;
        // Sound event names are stored as plain strings with no validation.
        champion.sound = "entity.dragon.death";
        champion.titleDisplay = true;
        onKillTriggers.put("champion_kill", champion);
        
        final KillTrigger infernal = new KillTrigger();
        infernal.effects = new ArrayList<>();
        infernal.effects.add(new Effect("minecraft:fire_resistance", 0, 400));
        infernal.broadcast = false;
        onKillTriggers.put("infernal_kill", infernal);
        
        final KillTrigger dragon = new KillTrigger();
        dragon.effects = new ArrayList<>();
        dragon.effects.add(new Effect("minecraft:strength", 2, 600));
        dragon.effects.add(new Effect("minecraft:resistance", 1, 600));
        dragon.broadcast = true;
        dragon.sound = "entity.wither.death";
        dragon.titleDisplay = true;
        onKillTriggers.put("dragon_kill", dragon);
        
        // Milestone reached trigger
        final KillTrigger milestone = new KillTrigger();
        // This trigger never assigns effects, so it keeps the empty list from KillTrigger's
        // initializer and is written as an empty array, not null.
        milestone.broadcast = true;
        milestone.sound = "entity.experience_orb.pickup";
        milestone.titleDisplay = true;
        onKillTriggers.put("milestone_reached", milestone);

        // Killstreak system
        killstreakSystem = new KillstreakSystem();
        // These values repeat the KillstreakSystem initializers. The frenzy list is filled only in
        // this method.
        killstreakSystem.enabled = true;
        killstreakSystem.streakTimeoutTicks = 100;
        killstreakSystem.frenzyStates = new ArrayList<>();
        
        // Tiers are added in ascending requiredKills order, 15 then 50. copyFrom does not sort, so
        // a file that lists them differently keeps its own order.
        final FrenzyState berserk = new FrenzyState();
        berserk.id = "berserk_mode";
        berserk.name = "Berserk Mode";
        berserk.requiredKills = 15;
        berserk.durationSeconds = 10;
        berserk.effects = new ArrayList<>();
        // A duration of 200 equals berserk's durationSeconds of 10 at Minecraft's 20 ticks per
        // second. The divine tier pairs 100 with 5 the same way.
        berserk.effects.add(new Effect("minecraft:strength", 2, 200));
        berserk.effects.add(new Effect("minecraft:haste", 1, 200));
        berserk.effects.add(new Effect("minecraft:unluck", 0, 200));
        berserk.visuals = new FrenzyState.Visuals();
        berserk.visuals.particle = "flame";
        berserk.visuals.screenTint = "#FF0000";
        berserk.visuals.overlayText = "RAGE UNLEASHED!";
        killstreakSystem.frenzyStates.add(berserk);
        
        final FrenzyState god = new FrenzyState();
        god.id = "god_mode_temporary";
        god.name = "Divine State";
        god.requiredKills = 50;
        god.durationSeconds = 5;
        god.effects = new ArrayList<>();
        god.effects.add(new Effect("minecraft:invulnerability", 0, 100));
        god.effects.add(new Effect("minecraft:strength", 5, 100));
        god.visuals = new FrenzyState.Visuals();
        god.visuals.particle = "endRod";
        god.visuals.screenTint = "#FFFFFF";
        god.visuals.overlayText = "IMMORTAL FOR A MOMENT";
        killstreakSystem.frenzyStates.add(god);

        // HUD settings
        hudSettings = new HudSettings();
    }

    /**
     * Lays the parsed file over the defaults one section at a time. A non-null section replaces
     * the whole default object rather than merging with it field by field. A file whose
     * progression_milestones holds one entry leaves exactly that milestone, with all built-in ones
     * gone. A file with no system_overrides key keeps the default SystemOverrides.
     */
    private static void copyFrom(final ConfigData parsed) {
        if (parsed == null) {
            return;
        }

        systemOverrides = parsed.systemOverrides == null ? systemOverrides : parsed.systemOverrides;
        progressionMilestones = parsed.progressionMilestones == null ? progressionMilestones : parsed.progressionMilestones;
        bossSpecialAbilities = parsed.bossSpecialAbilities == null ? bossSpecialAbilities : parsed.bossSpecialAbilities;
        onKillTriggers = parsed.onKillTriggers == null ? onKillTriggers : parsed.onKillTriggers;
        killstreakSystem = parsed.killstreakSystem == null ? killstreakSystem : parsed.killstreakSystem;
        hudSettings = parsed.hudSettings == null ? hudSettings : parsed.hudSettings;
        // Null means the key was absent. Any number present, including 0 or a negative value, is
        // taken as given.
        if (parsed.partyReviveSeconds != null) {
            partyReviveSeconds = parsed.partyReviveSeconds;
        }
    }
    
    /**
     * Get kill count from player data by kill type.
     * @param killType The type of kill to get ("total_kills", "blight_kills", etc.)
     * @param data The player achievement data
     * @return The kill count for the specified type
     */
    public static int getKillCount(String killType, IPlayerAchievementData data) {
        // Maps a snake_case key to the matching accessor on the player data. Null data or a null
        // key yields 0 without any lookup.
        if (data == null || killType == null) return 0;
        
        switch (killType) {
            case "total_kills": return data.getTotalKills();
            case "hostile_kills": return data.getHostileKills();
            case "blight_kills": return data.getBlightKills();
            case "infernal_kills": return data.getInfernalKills();
            case "champion_kills": return data.getChampionKills();
            case "parasite_kills": return data.getParasiteKills();
            case "lightning_dragon_kills": return data.getLightningDragonKills();
            case "fire_dragon_kills": return data.getFireDragonKills();
            case "ice_dragon_kills": return data.getIceDragonKills();
            case "max_health_bonus": return data.getMaxHealthBonus();
            // Any key not listed above, including "dragon_kills" and "boss_kills" from Conditions,
            // returns getTotalKills() rather than 0.
            default: return data.getTotalKills();
        }
    }

    /**
     * Returns a compact summary of perks configured in the enventConfig.json.
     */
    public static String getPerksSummary() {
        // The HashSet removes duplicates across milestones but has no stable order, so the listed
        // perks may not follow milestone order.
        Set<String> perks = new HashSet<>();
        for (ProgressionMilestone milestone : progressionMilestones) {
            if (milestone != null && milestone.rewards != null && milestone.rewards.perks != null) {
                perks.addAll(milestone.rewards.perks);
            }
        }
        // Also reached when progressionMilestones is empty, for example after the file sets it to
        // [].
        if (perks.isEmpty()) {
            return "No configured perks";
        }
        return "Perks: " + String.join(", ", perks);
    }
    
    /**
     * Returns a summary of perks that the player has actually unlocked.
     */
    public static String getPerksSummary(IPlayerAchievementData data) {
        // A null or empty claimed collection returns the same text as finding no perks, without
        // walking the milestones.
        if (data == null || data.getClaimedMilestones() == null || data.getClaimedMilestones().isEmpty()) {
            return "No perks unlocked";
        }
        Set<String> perks = new HashSet<>();
        for (ProgressionMilestone milestone : progressionMilestones) {
            // A milestone counts when its id is in the claimed collection. The ids are compared
            // exactly, so a milestone whose id is changed in the file no longer matches earlier
            // claims.
            if (milestone != null && milestone.id != null && data.getClaimedMilestones().contains(milestone.id)) {
                if (milestone.rewards != null && milestone.rewards.perks != null) {
                    perks.addAll(milestone.rewards.perks);
                }
            }
        }
        if (perks.isEmpty()) {
            return "No perks unlocked";
        }
        return "Perks: " + String.join(", ", perks);
    }

    /**
     * Parse a hex color string to an integer color.
     * @param colorCode Hex color string (e.g., "#FF0000", "#AARRGGBB")
     * @param defaultColor Color to return if parsing fails
     * @return Integer color value
     */
    public static int parseColor(String colorCode, int defaultColor) {
        // Null or empty input returns the default without parsing.
        if (colorCode == null || colorCode.isEmpty()) return defaultColor;
        try {
            // Whitespace is trimmed and one leading "#" is dropped, so "  #FF0000 " and "FF0000"
            // parse alike.
            String normalized = colorCode.trim();
            if (normalized.startsWith("#")) {
                normalized = normalized.substring(1);
            }
            // Handle both 6-digit (RRGGBB) and 8-digit (AARRGGBB) colors
            if (normalized.length() == 6) {
                // Six digits gain an opaque alpha: "FF0000" becomes "FFFF0000". Other lengths are
                // parsed as they are, so a three-digit "F00" gives 0x00000F00, whose alpha is 0.
                normalized = "FF" + normalized; // Add alpha if missing
            }
            // Parsed as a long because values of 0x80000000 and above overflow a signed int parse.
            // The cast keeps the low 32 bits, so "FFFF0000" becomes the negative int 0xFFFF0000.
            // Non-hex characters, or a value too large for a long, throw and return the default.
            return (int) Long.parseLong(normalized, 16);
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }

    /**
     * Apply opacity to a color.
     * @param color RGB or ARGB color
     * @param opacity Opacity from 0.0 to 1.0
     * @return Color with updated alpha channel
     */
    public static int applyOpacity(int color, double opacity) {
        // Opacity of 0 or below clears the alpha byte and keeps the RGB bits.
        if (opacity <= 0.0) return color & 0x00FFFFFF; // Fully transparent
        // Opacity of 1 or above returns the input untouched, existing alpha included. A plain RGB
        // value such as 0x00FF0000 therefore stays at alpha 0 here, while any opacity strictly
        // between 0 and 1 sets a real alpha.
        if (opacity >= 1.0) return color; // No change
        // The cast truncates toward zero: 0.8 gives 204 (0xCC), and 0.5 gives 127.
        int alpha = (int) (opacity * 255.0);
        // Replaces the old alpha byte with the new one. Because the shift is done on an int, an
        // alpha of 128 or more makes the result negative, as usual for ARGB ints.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
