/*
 * Runs a booted game through TestGame's scripted commands and checks walk and hit rewards, the
 * soulbound and anti-sticky perks, the system caps on health and attack, and how progress survives
 * death, travel, relogin and a restart. boot() lowers the reward thresholds and rewrites the caps
 * so that a few actions cross them, then logs Alice in. All tests share that one game. Most use a
 * freshly logged-in player so their counts start at zero, while Alice, the local client's player,
 * builds up progress over several tests. Server-side data comes from TestGame.server and the local
 * client's copy from TestGame.client.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.capability.PlayerAchievementData;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import standin.Game;
import standin.TestGame;

/** Walk and hit rewards, death perks, system overrides and progress kept across death, travel and logins. */
public class PerksAndProgressTest {
    /**
     * Tolerance for attribute values that come from multiplication, such as 0.1 * 1.05, which are
     * not exact in binary floating point.
     */
    private static final double EPS = 1e-9;
    /**
     * Game directory from boot(), kept so the crash test can boot a second game on the same saved
     * files.
     */
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        dir = TestGame.boot();
        // With these values a walk milestone falls every 20 blocks and adds 5 move speed, up to
        // 17. Every 2 hits add 10 attack speed, and every hostile kill adds 10 damage reduction.
        String[][] rewards = {{"blocksWalkedPerMilestone", "20"}, {"blocksWalkedMoveSpeedBonus", "5"},
                {"blocksWalkedMoveSpeedBonusMax", "17"}, {"attackHitsPerMilestone", "2"}, {"attackHitsAttackSpeedBonus", "10"},
                {"hostileKillMilestone", "1"}, {"hostileDamageReductionBonus", "10"}};
        for (String[] kv : rewards) TestGame.setConfig(dir, "slayer_ascendance-rewards.cfg", kv[0], kv[1]);
        Path json = new File(dir, "config/slayer_ascendance/enventConfig.json").toPath();
        // The 100000.0 caps are cut to 16 health and 0.5 attack damage, below a normal player's
        // values, so the override has visible work to do. String.replace changes nothing unless
        // the file holds exactly these spaced texts.
        String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8)
                .replace("\"max_health\": 100000.0", "\"max_health\": 16.0")
                .replace("\"max_attack_damage\": 100000.0", "\"max_attack_damage\": 0.5");
        Files.write(json, text.getBytes(StandardCharsets.UTF_8));
        // Alice logs in first, and the later checks of TestGame.client() against her figures rely
        // on her being the local client's player.
        TestGame.run("login Alice");
    }

    /**
     * Spawns a zombie with the given key=value settings, joined by spaces, and returns the id that
     * attack commands take.
     */
    private static String spawn(String... keys) throws Exception {
        return TestGame.spawn("minecraft:zombie " + String.join(" ", keys));
    }

    /**
     * Reads the attribute's full value, which the tests compare against boosted figures such as
     * 4.0 * 1.1.
     */
    private static double attribute(String player, IAttribute attribute) {
        return Game.player(player).func_110148_a(attribute).func_111126_e();
    }

    /**
     * Reads the base value, which the cap tests expect to be held at 16 or 0.5.
     */
    private static double base(String player, IAttribute attribute) {
        return Game.player(player).func_110148_a(attribute).func_111125_b();
    }

    /**
     * Lists the main inventory in slot order as stack strings such as "1x minecraft:arrow". Stacks
     * the check rejects are left out, so an emptied inventory gives "[]".
     */
    private static String items(String player) {
        List<String> items = new ArrayList<>();
        for (ItemStack stack : Game.player(player).field_71071_by.field_70462_a) if (!stack.func_190926_b()) items.add(stack.toString());
        return items.toString();
    }

    /** Walks, then ticks long enough for the player's next slow pass, where walk milestones are paid. */
    private static int walk(String player, int blocks) throws Exception {
        // The return value is the server's bonus after the pass, so a call with 0 blocks only lets
        // already-earned milestones be paid.
        TestGame.run("walk " + player + " " + blocks, "tick 100");
        return TestGame.server(player).getMoveSpeedBonus();
    }

    @Test
    public void walkingRaisesMoveSpeed() throws Exception {
        TestGame.run("login Walker");
        walk("Walker", 20);
        assertEquals(0.1 * 1.05, attribute("Walker", SharedMonsterAttributes.field_111263_d), EPS);
        // Alice may already hold a bonus from other tests, so the client's figure is measured
        // before her walk rather than assumed to be zero.
        int before = TestGame.client().getMoveSpeedBonus();
        assertEquals(before + 5, walk("Alice", 20));
        assertEquals("the local client sees it without a kill", before + 5, TestGame.client().getMoveSpeedBonus());
    }

    @Test
    public void ridingIsNotWalking() throws Exception {
        TestGame.run("login Rider");
        Game.player("Rider").func_184220_m(Game.entity(TestGame.spawn("minecraft:horse")));
        assertEquals(0, walk("Rider", 20));
        assertEquals(0, TestGame.server("Rider").getBlocksWalkedTotal());
    }

    @Test
    public void walkMilestonesArePaidPerStepUpToTheCap() throws Exception {
        TestGame.run("login Hiker");
        IPlayerAchievementData data = TestGame.server("Hiker");
        assertEquals(0, walk("Hiker", 19));
        assertEquals(5, walk("Hiker", 1));
        assertEquals(20 * 100, data.getBlocksWalkedTotal());     // counted in centimetres
        // 6000 cm is 60 blocks, or three milestones, and only one has been claimed so far, so the
        // next pass pays two: 5 + 10 = 15.
        data.setBlocksWalkedTotal(60 * 100);
        assertEquals(15, walk("Hiker", 0));                      // two milestones paid at once
        assertEquals(17, walk("Hiker", 20));                     // cut to the cap
        assertEquals(4, data.getBlocksWalkedMilestonesClaimed());
        assertEquals(17, walk("Hiker", 20));                     // at the cap the milestone is still used up
        assertEquals(5, data.getBlocksWalkedMilestonesClaimed());
    }

    @Test
    public void hitsRaiseAttackSpeed() throws Exception {
        TestGame.run("login Hitter");
        String id = spawn("health=100");
        TestGame.run("attack Hitter " + id + " 1");
        assertEquals(4.0, attribute("Hitter", SharedMonsterAttributes.field_188790_f), EPS);
        TestGame.run("attack Hitter " + id + " 1");
        assertEquals(4.0 * 1.1, attribute("Hitter", SharedMonsterAttributes.field_188790_f), EPS);
    }

    @Test
    public void soulboundKeepsTheInventoryAndAntiStickyStopsTosses() throws Exception {
        // Both players unlock the same perks, but only Keeper's stay switched on, so any
        // difference comes from the enabled flag alone. Each player holds 2 arrows, 5 apples and 1
        // stick.
        TestGame.run("login Keeper", "login Loser");
        TestGame.server("Keeper").unlockAbility("keep_inventory_soulbound");
        TestGame.server("Keeper").unlockAbility("anti_sticky");
        for (String perk : new String[] {"keep_inventory_soulbound", "anti_sticky"}) {
            TestGame.server("Loser").unlockAbility(perk);
            TestGame.server("Loser").setAbilityEnabled(perk, false); // switched OFF on page 3
        }
        for (String name : new String[] {"Keeper", "Loser"}) {
            TestGame.run("give " + name + " minecraft:arrow 2", "give " + name + " minecraft:apple 5", "give " + name + " minecraft:stick");
        }
        int mark = TestGame.mark();
        // The tosses run before the deaths, so the refused arrow is already back when Keeper dies.
        // Because it returns as a separate one-arrow stack after the stick, the inventory list
        // shows two arrow entries.
        TestGame.run("toss Keeper", "toss Loser", "die Keeper", "die Loser", "respawn Keeper", "respawn Loser");
        assertTrue(TestGame.printed(mark, "Keeper cannot toss 1x minecraft:arrow"));
        assertTrue(TestGame.printed(mark, "Loser tossed 1x minecraft:arrow"));
        assertFalse(TestGame.printed(mark, "Keeper dropped"));
        assertTrue(TestGame.printed(mark, "Loser dropped 5x minecraft:apple"));
        // the arrow whose toss was refused is back in the inventory
        assertEquals("[1x minecraft:arrow, 5x minecraft:apple, 1x minecraft:stick, 1x minecraft:arrow]", items("Keeper"));
        // Loser tossed one arrow, and death dropped everything else, so nothing is left after
        // respawn.
        assertEquals("[]", items("Loser"));
    }

    @Test
    public void systemOverridesCapHealthAndAttackOnLoginCloneTravelAndDamage() throws Exception {
        TestGame.run("login Capped");
        assertEquals(16, base("Capped", SharedMonsterAttributes.field_111267_a), EPS);
        assertEquals(0.5, base("Capped", SharedMonsterAttributes.field_111264_e), EPS);
        TestGame.run("die Capped", "respawn Capped");
        assertEquals(16, base("Capped", SharedMonsterAttributes.field_111267_a), EPS);
        // The call with 30 puts the health attribute above the 16 cap, so the next dimension
        // change has something to pull back down.
        Game.player("Capped").func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30);
        TestGame.run("dimension Capped -1");
        assertEquals(16, base("Capped", SharedMonsterAttributes.field_111267_a), EPS);
        Game.player("Capped").func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30);
        Game.player("Capped").func_70606_j(30);
        // Attack commands name the attacker first: here the zombie hits Capped for 1.
        TestGame.run("attack " + spawn() + " Capped 1");
        assertEquals(16, base("Capped", SharedMonsterAttributes.field_111267_a), EPS);
        assertEquals(16 - 1, Game.player("Capped").func_110143_aJ(), EPS); // pulled down to 16 before the hit lands
    }

    @Test
    public void progressIsKeptAcrossDeathTravelAndRelogin() throws Exception {
        // Two 1-damage hits on the sturdy zombie make one hit milestone (attack speed 10) without
        // a kill. The two 100-damage kills add two hostile kills (reduction 20), two more hits
        // (attack speed 20) and two zombies.
        String sturdy = spawn("health=100");
        TestGame.run("attack Alice " + sturdy + " 1", "attack Alice " + sturdy + " 1");
        assertEquals("the hit reward reaches the client without a kill", 10, TestGame.client().getAttackSpeedBonus());
        for (int i = 0; i < 2; i++) TestGame.run("attack Alice " + spawn() + " 100");
        String expected = progress(TestGame.server("Alice"));
        assertEquals("kills 2/2, reduction 20, attack speed 20, zombies 2", expected);
        // The joined step is used as the assertion message, so a failure names the step that lost
        // progress. Each step must leave the server copy, the client copy and the 4.0 * 1.2 attack
        // speed unchanged.
        for (String[] step : new String[][] {{"die Alice", "respawn Alice"}, {"dimension Alice -1"}, {"logout Alice", "login Alice"}}) {
            TestGame.run(step);
            assertEquals(String.join(", ", step), expected, progress(TestGame.server("Alice")));
            assertEquals(String.join(", ", step), expected, progress(TestGame.client()));
            assertEquals(4.0 * 1.2, attribute("Alice", SharedMonsterAttributes.field_188790_f), EPS);
        }
        // Brings Alice back to dimension 0 after the last step left her in -1.
        TestGame.run("dimension Alice 0");
    }

    @Test
    public void legacyProgressIsTakenOverOnce() throws Exception {
        TestGame.run("login Veteran");
        IPlayerAchievementData old = new PlayerAchievementData();
        old.setTotalKills(5);
        Game.player("Veteran").getEntityData().func_74782_a("RLCraftMobKillStats", old.writeToNBT(new NBTTagCompound()));
        TestGame.run("attack Veteran " + spawn() + " 100");
        assertEquals(6, TestGame.server("Veteran").getTotalKills());
    }

    @Test
    public void progressSavedBeforeACrashOutlivesTheLastLogoutCopy() throws Exception {
        // The first logout leaves a copy with 0 kills. The kill after the second login is on disk
        // only through "save".
        TestGame.run("login Crasher", "logout Crasher", "login Crasher", "attack Crasher " + spawn() + " 100", "save");
        Game.boot(dir); // the server dies after the autosave, with no logout, and starts again on its files
        // Alice logs in first again, as in boot(). Crasher's 1 kill shows that the saved data
        // beats the older copy from the logout.
        TestGame.run("login Alice", "login Crasher");
        assertEquals(1, TestGame.server("Crasher").getTotalKills());
    }

    private static String progress(IPlayerAchievementData data) {
        // Formats the compared figures into one string, so a mismatch shows every field at once. A
        // missing zombie entry prints as "null".
        return "kills " + data.getTotalKills() + "/" + data.getHostileKills() + ", reduction " + data.getDamageReductionBonus()
                + ", attack speed " + data.getAttackSpeedBonus() + ", zombies " + data.getKillsByType().get("zombie");
    }
}
