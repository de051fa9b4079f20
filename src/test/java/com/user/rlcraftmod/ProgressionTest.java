/*
 * Replaces the progression config with its own ranks, triggers and killstreak settings, then kills
 * mobs through TestGame to check which ranks each player claims and what those claims set off. It
 * checks the perks, effects and client sync of a claim, thresholds that must all be met, boss
 * kills counted by listed id, and the unlock colour of each tier. It also checks the blight
 * on-kill trigger, the frenzy at a streak of 3 with its timeout, and the fallback to defaults on a
 * broken file. Wendy logs in first as the watcher whose client receives broadcasts and
 * notifications; most other tests log in their own player so that kill counts start at zero.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.user.rlcraftmod.client.ClientEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.Game;
import standin.TestGame;

/** Progression ranks, on-kill triggers, the killstreak frenzy and title badges (issue 5). */
public class ProgressionTest {
    /**
     * Spawn spec whose kill counts as a blight kill, both for rank_combo's blight_kills and for
     * the blight_kill trigger.
     */
    private static final String BLIGHT = "minecraft:zombie ForgeCaps.scalinghealth:difficulty.is_blight=1";
    /** Ranks claimed by a champion kill, and the colour their tier (from the id) gives. */
    private static final String[] TIER_RANKS = {"rank_rookie_t", "rank_survivor_t", "rank_seasoned_t", "rank_ascendant_t", "rank_mystery_t", "elite_t"};
    /**
     * Parallel to TIER_RANKS: entry i is the colour expected for rank i, and the last two ranks
     * expect the same colour.
     */
    private static final int[] TIER_COLOURS = {-8336129, -8323124, -32513, -10496, -21920, -21920};
    /** enventConfig.json, written with ' for ". */
    private static final String CONFIG = ("{'progression_milestones': ["
            + rank("rank_hunter_duo", "'total_kills': 2",
                    "'perks': ['duo_perk'], 'effects': [{'id': 'minecraft:strength', 'amplifier': 1, 'duration': 30}]")
            + "," + rank("rank_combo", "'total_kills': 3, 'blight_kills': 1, 'parasite_kills': 0", "")
            + "," + rank("boss_slayer", "'boss_kills': 1", "")
            + tierRanks() + "], 'boss_special_abilities': {'TestMod:BigBoss': {'ability': 'x', 'description': 'Big.'}},"
            + " 'on_kill_triggers': {'blight_kill': {'effects': [{'id': 'minecraft:regeneration', 'amplifier': 0, 'duration': 5}],"
            + " 'broadcast': true, 'sound': 'entity.player.levelup', 'title': 'Blight Slain', 'title_display': true}},"
            + " 'killstreak_system': {'enabled': true, 'streak_timeout_ticks': 100, 'frenzy_states': [{'id': 'f3', 'required_kills': 3,"
            + " 'effects': [{'id': 'minecraft:speed', 'amplifier': 1, 'duration': 10}], 'visuals': {'overlay_text': 'FRENZY!'}}]}}")
            .replace('\'', '"');
    /**
     * Kept so the malformed-config test can overwrite the file and then restore CONFIG.
     */
    private static Path configFile;

    private static String tierRanks() {
        StringBuilder json = new StringBuilder();
        // Each rank is prefixed with a comma because the result is appended directly after
        // boss_slayer inside the array. An empty TIER_RANKS would add nothing.
        for (String id : TIER_RANKS) json.append(",").append(rank(id, "'champion_kills': 1", ""));
        return json.toString();
    }

    /** A rank named as its id. */
    private static String rank(String id, String conditions, String rewards) {
        // Conditions and rewards are pasted in as they are, so an empty string gives an empty
        // object. The single quotes are swapped for double quotes only in CONFIG, so an id must
        // not contain an apostrophe.
        return "{'id': '" + id + "', 'name': '" + id + "', 'conditions': {" + conditions + "}, 'rewards': {" + rewards + "}}";
    }

    @BeforeClass
    public static void boot() throws Exception {
        File dir = TestGame.boot();
        configFile = new File(dir, "config/slayer_ascendance/enventConfig.json").toPath();
        // The file is written before the first login, so every player in the class plays under
        // CONFIG.
        Files.write(configFile, CONFIG.getBytes(StandardCharsets.UTF_8));
        TestGame.run("login Wendy"); // the watcher, and the local client's player
    }


    private static void kill(String player, String mob) throws Exception {
        // The damage of 1000 is meant to kill in one hit, so each call adds exactly one kill and
        // one step to the streak.
        TestGame.run("attack " + player + " " + TestGame.spawn(mob) + " 1000");
    }

    private static Set<String> claimed(String player) { return TestGame.server(player).getClaimedMilestones(); }

    @Test
    public void claimedRankReachesAWatchersClient() throws Exception {
        TestGame.run("login Alice");
        kill("Alice", "minecraft:zombie");
        assertFalse(claimed("Alice").contains("rank_hunter_duo"));
        int mark = TestGame.mark();
        kill("Alice", "minecraft:zombie");
        assertTrue(TestGame.printed(mark, "Alice title: rank_hunter_duo"));
        assertTrue(TestGame.server("Alice").getUnlockedAbilities().contains("duo_perk"));
        PotionEffect strength = Game.player("Alice").func_70660_b(Potion.func_180142_b("minecraft:strength"));
        assertEquals(600, strength.func_76459_b());
        assertEquals(1, strength.func_76458_c());
        EntityPlayer aliceOnWendysClient = Minecraft.func_71410_x().field_71441_e.func_152378_a(Game.player("Alice").func_110124_au());
        assertTrue(PlayerStatsUtils.getAchievementData(aliceOnWendysClient).getClaimedMilestones().contains("rank_hunter_duo"));
    }

    @Test
    public void rankNeedsEverySetThresholdAndBossKillsCountById() throws Exception {
        TestGame.run("login Cole");
        for (int i = 0; i < 3; i++) kill("Cole", "minecraft:zombie");
        assertTrue(claimed("Cole").contains("rank_hunter_duo"));
        assertFalse(claimed("Cole").contains("rank_combo"));

        TestGame.run("login Cara");
        kill("Cara", BLIGHT);
        kill("Cara", "minecraft:zombie");
        assertFalse(claimed("Cara").contains("rank_combo"));
        kill("Cara", "minecraft:zombie");
        assertTrue(claimed("Cara").contains("rank_combo"));

        kill("Cara", "testmod:smallboss");
        assertFalse(claimed("Cara").contains("boss_slayer"));
        kill("Cara", "testmod:bigboss");
        assertTrue(claimed("Cara").contains("boss_slayer"));
    }

    @Test
    public void unlockColourFollowsTheTierInTheRankId() throws Exception {
        kill("Wendy", "minecraft:zombie ForgeCaps.champions:championship.tier=1");
        Map<String, Integer> recorded = recordedUnlockColours();
        for (int i = 0; i < TIER_RANKS.length; i++) assertEquals(TIER_RANKS[i], Integer.valueOf(TIER_COLOURS[i]), recorded.get(TIER_RANKS[i]));
    }

    /** The colours of the unlock notifications the local client recorded, by rank id. */
    private static Map<String, Integer> recordedUnlockColours() throws ReflectiveOperationException {
        Field field = ClientEventHandler.class.getDeclaredField("recentAchievementNotifications");
        field.setAccessible(true);
        Map<String, Integer> colours = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) field.get(null)).entrySet()) {
            Field colour = e.getValue().getClass().getDeclaredField("color");
            colour.setAccessible(true);
            colours.put((String) e.getKey(), colour.getInt(e.getValue()));
        }
        return colours;
    }

    @Test
    public void blightKillFiresItsTrigger() throws Exception {
        TestGame.run("login Tina");
        int mark = TestGame.mark();
        kill("Tina", BLIGHT);
        assertTrue(TestGame.printed(mark, "Tina title: Blight Slain"));
        assertTrue(TestGame.printed(mark, "Tina sound: minecraft:entity.player.levelup"));
        assertTrue(TestGame.printed(mark, "Wendy actionbar: [Global] A milestone has been reached!"));
        assertEquals(100, Game.player("Tina").func_70660_b(Potion.func_180142_b("minecraft:regeneration")).func_76459_b());
    }

    @Test
    public void frenzyStartsExactlyAtItsStreakAndTheStreakTimesOut() throws Exception {
        TestGame.run("login Fred");
        int mark = TestGame.mark();
        kill("Fred", "minecraft:zombie");
        kill("Fred", "minecraft:zombie");
        assertFalse(TestGame.printed(mark, "Fred actionbar: FRENZY!"));
        kill("Fred", "minecraft:zombie");
        assertTrue(TestGame.printed(mark, "Fred actionbar: FRENZY!"));
        assertEquals(200, Game.player("Fred").func_70660_b(Potion.func_180142_b("minecraft:speed")).func_76459_b());
        mark = TestGame.mark();
        kill("Fred", "minecraft:zombie");
        assertFalse(TestGame.printed(mark, "FRENZY!"));
        TestGame.run("tick 101");
        kill("Fred", "minecraft:zombie");
        assertEquals(1, TestGame.server("Fred").getCurrentKillStreak());
    }

    @Test
    public void malformedConfigLeavesTheDefaults() throws Exception {
        // The truncated JSON cannot be parsed. After Mal's login the first milestone and frenzy
        // are the built-in defaults (rank_rookie, 15 kills), which CONFIG does not contain. The
        // finally block restores CONFIG and reloads it even when an assertion fails, so later
        // tests keep their ranks.
        try {
            Files.write(configFile, "{\"progression_milestones\": [ {\"id\": ".getBytes(StandardCharsets.UTF_8));
            TestGame.run("login Mal");
            assertEquals("rank_rookie", EventConfig.progressionMilestones.get(0).id);
            assertEquals(15, EventConfig.killstreakSystem.frenzyStates.get(0).requiredKills);
        } finally {
            Files.write(configFile, CONFIG.getBytes(StandardCharsets.UTF_8));
            EventConfig.reload();
        }
    }
}
