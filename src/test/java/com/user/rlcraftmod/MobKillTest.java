/*
 * Checks how kills are classified, counted and rewarded. Mobs are spawned through TestGame with
 * NBT or name keys and killed with 1000 damage. Boot lowers milestones to 2 kills and sets a bonus
 * of 3 capped at 5, so both growth and the cap show within six kills. Counters are read from the
 * server capability, or from the client copy where sync is what's tested. Each test uses its own
 * player except the first, which uses Alice.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToIntFunction;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.EntityDamageSource;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.Game;
import standin.TestGame;

/** Mob kills: kill tracking, category counters, milestone rewards and the progress sync (issue 4). */
public class MobKillTest {
    private static final String CFG = "slayer_ascendance-rewards.cfg";

    @BeforeClass
    public static void boot() throws Exception {
        File dir = TestGame.boot();
        for (String setting : new String[] {"hostileKillMilestone=2", "parasiteKillMilestone=2", "parasiteAttackSpeedBonus=3",
                "parasiteAttackSpeedBonusMax=5", "blightLifestealMilestone=2", "blightLifestealBonusPerMilestone=3",
                "blightLifestealBonusMax=5", "chupacabraLifestealMilestone=2", "chupacabraLifestealBonusPerMilestone=3",
                "chupacabraLifestealBonusMax=5", "damageRewardMobScope=hostile", "blightKillMilestone=2"}) {
            // Each setting is split at '=' into key and value; none of the values contain '='
            // themselves.
            TestGame.setConfig(dir, CFG, setting.split("=")[0], setting.split("=")[1]);
        }
        TestGame.run("login Alice"); // the local client's player
    }


    private static void kill(String player, String mob) throws Exception {
        // 1000 damage is taken to be lethal to every mob spawned here, so each call is exactly one
        // kill.
        TestGame.run("attack " + player + " " + TestGame.spawn(mob) + " 1000");
    }

    @Test
    public void killReachesTheClientsProgress() throws Exception {
        int mark = TestGame.mark();
        // Two zombies reach hostileKillMilestone=2. That earns the Hostile Slayer title and the 1
        // point of damage reduction checked below.
        kill("Alice", "minecraft:zombie");
        kill("Alice", "minecraft:zombie");
        assertTrue(TestGame.printed(mark, "Alice title: Hostile Slayer"));
        assertEquals(2, TestGame.client().getHostileKills());
        assertEquals(2, TestGame.client().getTotalKills());
        // The per-type key is the id without its namespace: zombie, not minecraft:zombie.
        assertEquals(Integer.valueOf(2), TestGame.client().getKillsByType().get("zombie"));
        assertEquals(1, TestGame.client().getDamageReductionBonus());
    }

    @Test
    public void categoriesAreFoundFromIdNameAndNbt() throws Exception {
        TestGame.run("login Erin");
        // None of these fit a special category: flags set to 0, a tier-0 champion, a dragon from
        // another namespace and a chupacabra from another mod. Only the cow is not hostile, so 4
        // of the 5 count as hostile.
        for (String miss : new String[] {"minecraft:cow", "minecraft:zombie ForgeCaps.scalinghealth:difficulty.is_blight=0",
                "minecraft:zombie ForgeCaps.champions:championship.tier=0", "somemod:dragon", "othermod:chupacabra"}) {
            kill("Erin", miss);
        }
        IPlayerAchievementData d = TestGame.server("Erin");
        assertEquals(5, d.getTotalKills());
        assertEquals(4, d.getHostileKills());
        assertEquals(0, d.getBlightKills() + d.getParasiteKills() + d.getInfernalKills() + d.getChampionKills()
                + d.getFireDragonKills() + d.getIceDragonKills() + d.getLightningDragonKills() + d.getChupacabraKills());

        // What follows: blight three ways (capability flag, ForgeData flag, name), parasite by mod
        // id and by parasitetype, infernal at top level and under ForgeData, a tier-3 champion,
        // two dragons, and a chupacabra by its mod id.
        kill("Erin", "minecraft:zombie ForgeCaps.scalinghealth:difficulty.is_blight=1");
        kill("Erin", "minecraft:husk ForgeData.ScalingHealth.IsBlight=1");
        kill("Erin", "minecraft:zombie name=Blighted_Zombie");
        kill("Erin", "srparasites:beckon");
        kill("Erin", "minecraft:zombie parasitetype=2");
        kill("Erin", "minecraft:skeleton InfernalMobsMod=1");
        kill("Erin", "minecraft:skeleton ForgeData.InfernalMobsMod=1");
        kill("Erin", "minecraft:zombie ForgeCaps.champions:championship.tier=3");
        kill("Erin", "iceandfire:dragon Variant=2 AgeTicks=2400000");
        kill("Erin", "iceandfire:dragon Variant=1 AgeTicks=1200000");
        kill("Erin", "lycanitesmobs:chupacabra");
        // The Variant=2 dragon counts as lightning at stage 5, and the Variant=1 dragon as ice at
        // stage 3, each stage coming from its AgeTicks.
        assertEquals(Arrays.asList(3, 2, 2, 1, 1, 1, 5, 1, 3, 1),
                Arrays.asList(d.getBlightKills(), d.getParasiteKills(), d.getInfernalKills(), d.getChampionKills(),
                        d.getChampionTier3Kills(), d.getLightningDragonKills(), d.getMaxLightningDragonStagesKilled(),
                        d.getIceDragonKills(), d.getMaxIceDragonStagesKilled(), d.getChupacabraKills()));
        // 16 = the earlier 5 plus the 11 kills here.
        assertEquals(16, d.getTotalKills());
        // 6 zombies: 2 from the first batch, then 4 here (is_blight, Blighted_Zombie, parasitetype
        // and tier 3).
        assertEquals(Integer.valueOf(6), d.getKillsByType().get("zombie"));
    }

    @Test
    public void milestoneRewardsGrowUpToTheirCap() throws Exception {
        // Each player is fresh, so the parasite, blight and chupacabra rewards each start from
        // zero.
        assertRewardSteps("Bob", "srparasites:beckon", IPlayerAchievementData::getAttackSpeedBonus, "Parasite Purger");
        assertRewardSteps("Carol", "minecraft:zombie ForgeCaps.scalinghealth:difficulty.is_blight=1",
                IPlayerAchievementData::getLifestealPercent, "Blight Leech");
        assertRewardSteps("Dave", "lycanitesmobs:chupacabra", IPlayerAchievementData::getLifestealPercent, "Chupacabra's Embrace");
    }

    /** Milestone 2, bonus 3, cap 5: six kills give 0,3,3,5,5,5, and the reward is shown only when it grows. */
    private static void assertRewardSteps(String player, String mob, ToIntFunction<IPlayerAchievementData> reward, String title)
            throws Exception {
        TestGame.run("login " + player);
        int mark = TestGame.mark();
        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            kill(player, mob);
            steps.add(reward.applyAsInt(TestGame.server(player)));
        }
        assertEquals(title, Arrays.asList(0, 3, 3, 5, 5, 5), steps);
        // Only exact title lines for this player after the mark are counted, so titles shown to
        // other players don't interfere.
        assertEquals(title, 2, TestGame.since(mark).stream().filter(l -> l.equals(player + " title: " + title)).count());
    }

    @Test
    public void damageRewardScopeHostileCountsOrdinaryHostileKills() throws Exception {
        TestGame.run("login Gus");
        for (String mob : new String[] {"minecraft:cow", "minecraft:zombie", "minecraft:zombie"}) kill("Gus", mob);
        // With scope hostile, both zombies count as reward kills but the cow doesn't. Reaching
        // blightKillMilestone=2 then gives the 1% damage bonus.
        assertEquals(2, TestGame.server("Gus").getBlightRewardKills());
        assertEquals(1, TestGame.server("Gus").getDamageBonusPercent());
    }

    @Test
    public void projectileKillsCountForTheShooterAndMobKillsForNobody() throws Exception {
        TestGame.run("login Finn");
        EntityPlayerMP finn = Game.player("Finn");
        // One projectile of each kind, all owned by Finn. A kill through any of them must be
        // credited to Finn as the shooter.
        Entity[] projectiles = {new EntityArrow(finn.field_70170_p, finn), new EntityFireball(finn.field_70170_p, finn),
                new EntityThrowable(finn.field_70170_p, finn)};
        for (Entity projectile : projectiles) {
            EntityLivingBase mob = (EntityLivingBase) Game.entity(TestGame.spawn("minecraft:zombie"));
            // The projectile is the source entity and no separate attacker is given; Game.pump is
            // called before the next spawn.
            mob.func_70097_a(new EntityDamageSource("arrow", projectile, null), 1000.0F);
            Game.pump();
        }
        assertEquals(3, TestGame.server("Finn").getTotalKills());

        // Snapshot of every player's total, so the two mob-caused deaths below can be shown to add
        // nothing.
        int before = totalKillsOfEveryone();
        String zombie = TestGame.spawn("minecraft:zombie");
        TestGame.run("attack " + zombie + " " + TestGame.spawn("minecraft:zombie") + " 1000");
        EntityLivingBase skeleton = (EntityLivingBase) Game.entity(TestGame.spawn("minecraft:skeleton"));
        EntityLivingBase victim = (EntityLivingBase) Game.entity(TestGame.spawn("minecraft:zombie"));
        // The arrow is shot by the skeleton, though it is built in Finn's world, so no player is
        // credited.
        victim.func_70097_a(new EntityDamageSource("arrow", new EntityArrow(finn.field_70170_p, skeleton), skeleton), 1000.0F);
        assertFalse(victim.func_70089_S());
        assertEquals(before, totalKillsOfEveryone());
    }

    private static int totalKillsOfEveryone() {
        int sum = 0;
        // Sums getTotalKills over every player on the server's player list.
        for (EntityPlayerMP p : Game.server().func_184103_al().func_181057_v()) sum += TestGame.server(p.func_70005_c_()).getTotalKills();
        return sum;
    }
}
