/*
 * Drives combat through TestGame commands and checks the resulting health numbers. Boot lowers
 * every reward milestone to one or two kills, so killing a couple of named blight zombies unlocks
 * each bonus. The helpers spawn zombies, kill blight zombies and measure how much health one hit
 * removes from a full-health player. All tests share one booted server and config, and most log in
 * their own player so kill counts don't carry between tests; the shield cooldown test reuses Alice
 * from boot.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.ClientEventHandler;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.CombatRules;
import standin.Game;
import standin.TestGame;

/** Incoming and outgoing damage, Blight Shield and Blight Sense, played through the stand-in game. */
public class CombatTest {
    /**
     * Tolerance for float health checks, since the chained multiplications can differ in the last
     * bits.
     */
    private static final float EPS = 0.001F;

    @BeforeClass
    public static void boot() throws Exception {
        File dir = TestGame.boot();
        // Name and value pairs written into the rewards config before any player logs in.
        String[][] rewards = {{"hostileKillMilestone", "1"}, {"hostileDamageReductionBonus", "20"},
                {"blightMagicResistanceMilestone", "1"}, {"blightMagicResistanceBonus", "25"},
                {"blightKillMilestone", "1"}, {"blightDamageBonusPerMilestone", "10"},
                {"blightLifestealMilestone", "1"}, {"blightLifestealBonusPerMilestone", "50"}, {"blightLifestealBonusMax", "50"},
                {"killstreakDamageBonusThreshold", "1"}, {"killstreakDamageBonusPercent", "5"},
                {"blightShieldKillsRequired", "2"}, {"blightShieldCooldownSeconds", "5"}, {"blightSenseKillsRequired", "2"}};
        for (String[] kv : rewards) TestGame.setConfig(dir, "slayer_ascendance-rewards.cfg", kv[0], kv[1]);
        TestGame.run("login Alice");
    }

    /** Spawns a mob beside the local player and returns its entity id. */
    private static String spawn(String... keys) throws Exception {
        return TestGame.spawn("minecraft:zombie " + String.join(" ", keys));
    }

    private static void killBlight(String player, int count) throws Exception {
        // Each kill uses a fresh zombie named Blight_Zombie and deals 100 damage, enough for one
        // hit. The name is what marks it as blight here, and each kill also counts as a hostile
        // kill.
        for (int i = 0; i < count; i++) TestGame.run("attack " + player + " " + spawn("name=Blight_Zombie") + " 100");
    }

    /** A zombie hits the player at full health; returns the health lost. */
    private static float hit(String player, float amount, boolean magic) throws Exception {
        // Health is reset to max first, so the returned loss is exactly the damage that got
        // through, whatever earlier hits did.
        Game.player(player).func_70606_j(Game.player(player).func_110138_aP());
        TestGame.run("attack " + spawn() + " " + player + " " + amount + (magic ? " magic" : ""));
        return Game.player(player).func_110138_aP() - Game.player(player).func_110143_aJ();
    }

    @Test
    public void incomingDamageIsReducedByKillRewards() throws Exception {
        TestGame.run("login Bea");
        killBlight("Bea", 1); // one hostile and one blight kill: 20% damage reduction, 25% magic resistance
        // Trace: 10 with 20% reduction gives 8. A magic hit first loses 25% to resistance (7.5),
        // then 20% to reduction (6).
        assertEquals(10 * 0.8F, hit("Bea", 10, false), EPS);
        assertEquals(10 * 0.75F * 0.8F, hit("Bea", 10, true), EPS);
    }

    @Test
    public void estimatedDamageCountsStrengthOnce() throws Exception {
        TestGame.run("login Sam");
        float plain = PlayerStatsUtils.calculateEstimatedDamageDealt(Game.player("Sam"));
        // Amplifier 1 is level II, valued at +6 by the note. An estimate that counted the potion
        // on top of an attribute that already includes it would come out 6 higher.
        Game.player("Sam").func_70690_d(new PotionEffect(MobEffects.field_76420_g, 600, 1)); // +6 attack damage
        assertEquals(plain + 6, PlayerStatsUtils.calculateEstimatedDamageDealt(Game.player("Sam")), EPS);
    }

    @Test
    public void outgoingDamageGetsBonusesArmorPenetrationAndLifesteal() throws Exception {
        TestGame.run("login Otto");
        killBlight("Otto", 2); // 2 x 10% blight damage bonus, a streak of 2 (+5%), 50% lifesteal
        Game.player("Otto").func_70606_j(10);
        String id = spawn("health=100");
        TestGame.run("attack Otto " + id + " 8");
        EntityLivingBase mob = (EntityLivingBase) Game.entity(id);
        // Trace: 8 times (1 + 2 × 0.10 + 0.05) = 8 × 1.25 = 10, so the mob drops from 100 to 90.
        // Half of the 10 dealt heals Otto from 10 to 15.
        assertEquals(100 - 8 * 1.25F, mob.func_110143_aJ(), EPS);
        assertEquals(10 + 8 * 1.25F * 0.5F, Game.player("Otto").func_110143_aJ(), EPS);

        TestGame.server("Otto").setArmorPenetrationBonus(50);
        mob.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(10);
        float before = mob.func_110143_aJ();
        TestGame.run("attack Otto " + id + " 8");
        // The raw damage is again 10, the 8 after the 1.25 bonus. Against 10 armor, "absorbed" is
        // the part armor removes. 50% penetration hands half of that back as extra raw damage, and
        // armor then applies to 10 + absorbed/2.
        float absorbed = 10 - CombatRules.func_189427_a(10, 10, 0);
        assertEquals(CombatRules.func_189427_a(10 + absorbed * 0.5F, 10, 0), before - mob.func_110143_aJ(), EPS);
    }

    @Test
    public void blightShieldAbsorbsABigHitAndTheClientShowsTheCooldown() throws Exception {
        killBlight("Alice", 2);
        // printed and since search only lines after this mark, so output from earlier tests can't
        // satisfy the check.
        int mark = TestGame.mark();
        // 15 is more than half of the 20 max health, so the shield takes the whole hit.
        assertEquals(0, hit("Alice", 15, false), EPS);
        assertTrue(TestGame.printed(mark, "Alice chat: \u26ca Blight Shield absorbed 15 damage"));
        // Both read the client's copy, so passing shows the unlock and cooldown reached the
        // client, not just the server.
        assertTrue(ClientEventHandler.isBlightShieldUnlockedClient());
        long ms = ClientEventHandler.getBlightShieldCooldownRemainingMs();
        // The 4000 to 5000 ms window on the 5 s cooldown allows for time spent between the absorb
        // and this read.
        assertTrue("cooldown on the client: " + ms, ms > 4000 && ms <= 5000);
    }

    @Test
    public void blightSenseWarnsOfANearbyBlightMobAndMakesItGlow() throws Exception {
        TestGame.run("login Seer");
        killBlight("Seer", 2);
        // Marked blight by the ForgeData flag rather than by name.
        String id = spawn("ForgeData.ScalingHealth.IsBlight=true");
        int mark = TestGame.mark();
        // The warning, sound and glow are expected somewhere within these 40 ticks, not at a set
        // tick.
        TestGame.run("tick 40");
        assertTrue(TestGame.printed(mark, "Seer actionbar: [Blight Sense] \u2620 Blight within 15 blocks!"));
        assertTrue(TestGame.printed(mark, "Seer sound: minecraft:block.note.pling"));
        assertTrue(((EntityLivingBase) Game.entity(id)).func_70644_a(MobEffects.field_188423_x));
        TestGame.run("attack Seer " + id + " 100");
    }

    @Test
    public void reductionsStackInOrderWithTheirCaps() throws Exception {
        TestGame.run("login Tank");
        IPlayerAchievementData tank = TestGame.server("Tank");
        tank.setMagicResistanceBonus(40);
        tank.setDamageReductionBonus(30);
        // Plain hit: 10 × 0.7 = 7.
        assertEquals(7, hit("Tank", 10, false), EPS);            // magic resistance leaves plain hits alone
        // Magic hit: resistance first, 10 × 0.6 = 6, then reduction, 6 × 0.7 = 4.2.
        assertEquals(10 * 0.6F * 0.7F, hit("Tank", 10, true), EPS);
        tank.setMagicResistanceBonus(100);
        tank.setDamageReductionBonus(100);
        // 100 is clamped to 95, leaving 5% of 10 = 0.5. A magic hit is cut twice, to 0.025.
        assertEquals(10 * 0.05F, hit("Tank", 10, false), EPS);   // each reduction stops at 95%
        assertEquals(10 * 0.05F * 0.05F, hit("Tank", 10, true), EPS);

        TestGame.run("login Cap");
        IPlayerAchievementData cap = TestGame.server("Cap");
        cap.claimMilestone("rank_legend");                       // damage cap 4
        cap.claimMilestone("rank_reaper");                       // damage cap 2: the smallest claimed cap wins
        cap.setDamageReductionBonus(50);
        assertEquals(2, hit("Cap", 10, false), EPS);             // 10 -> 5 by reduction, then capped
        // 3 reduced by 50% is 1.5, already under the cap of 2, so it passes unchanged.
        assertEquals(1.5F, hit("Cap", 3, false), EPS);           // the cap bounds the reduced amount
        cap.setBlightKills(2);
        cap.unlockAbility("blight_shield");
        assertEquals(0, hit("Cap", 12, false), EPS);             // the shield sees the raw 12 (over 10), before all else
    }

    @Test
    public void blightShieldNeedsABigHitAndWaitsOutItsCooldown() throws Exception {
        TestGame.run("login Guard");
        killBlight("Guard", 2);                                  // also 30% damage reduction (its default max)
        // 10 is exactly half of 20, not more, so the shield stays off and 30% reduction leaves 7.
        assertEquals(7, hit("Guard", 10, false), EPS);           // exactly 50% of max health: not absorbed
        assertEquals(0, hit("Guard", 11, false), EPS);           // absorbed; 5 s cooldown starts
        TestGame.run("tick 99");
        // 99 of the 100 cooldown ticks have passed, so the shield is still cooling down and 11 ×
        // 0.7 = 7.7 gets through.
        assertEquals(7.7F, hit("Guard", 11, false), EPS);        // 1 tick of cooldown left
        TestGame.run("tick 1");
        assertEquals(0, hit("Guard", 11, false), EPS);
        // Waits out the full cooldown started by the absorb just before, so the next two hits fail
        // only for the reasons they test.
        TestGame.run("tick 100");
        TestGame.server("Guard").setAbilityEnabled("blight_shield", false);
        assertEquals(7.7F, hit("Guard", 11, false), EPS);        // switched off
        TestGame.server("Guard").setAbilityEnabled("blight_shield", true);
        TestGame.server("Guard").setBlightKills(1);
        assertEquals(7.7F, hit("Guard", 11, false), EPS);        // too few blight kills
    }
}
