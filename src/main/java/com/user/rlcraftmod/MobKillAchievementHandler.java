/*
 * Server-side Forge event listeners that keep each player's achievement progress in their
 * IPlayerAchievementData; the class itself holds no fields. A mob death credited to a player runs
 * the kill counting, the per-category handlers, skill and achievement evaluation, progression
 * milestones, the total-kill milestone, the killstreak, derived attributes and a client sync, in
 * that order. Login reloads both configs and pushes progress, the encoded achievement config, a
 * flattened copy of the progression milestones and the boss ids to the client. Each server tick
 * adds walking distance in centimetres, and each player hit raises a hit counter that turns every
 * full block of hits into a capped attack-speed bonus.
 */
package com.user.rlcraftmod;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.AchievementUnlockNotificationPacket;
import com.user.rlcraftmod.network.packet.MilestoneConfigSyncPacket;
import com.user.rlcraftmod.network.packet.ProgressionMilestoneSyncPacket;
import com.user.rlcraftmod.utils.blightMobUtils;
import com.user.rlcraftmod.utils.championMobUtils;
import com.user.rlcraftmod.utils.chupacabraMobUtils;
import com.user.rlcraftmod.utils.dragonMobUtils;
import com.user.rlcraftmod.utils.infernalMobUtils;
import com.user.rlcraftmod.utils.mobUtils;
import com.user.rlcraftmod.utils.parasiteMobUtils;
import com.user.rlcraftmod.utils.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Server-side event handler that tracks mob kills, walking distance and attack hits,
 * and grants achievements and progression milestones to players.
 */
public class MobKillAchievementHandler {

    @SubscribeEvent
    public void onMobKilled(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityLivingBase)) return;
        if (event.getSource() == null) return;

        // A death with no player resolved as its killer is ignored, so kills by other mobs or the
        // environment change no stats.
        EntityPlayerMP killer = utils.resolveKillerPlayer(event);
        if (killer == null) return;

        // Killed players do not count towards kill achievements
        if (event.getEntityLiving() instanceof EntityPlayer) return;

        // Everything below writes into this one data object, so a player without achievement data
        // gets no kill credit at all.
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(killer);
        if (data == null) return;

        // serialize killed mob
        NBTTagCompound mobNbt = new NBTTagCompound();
        // The mob is written out once here and the same compound is handed to every category
        // handler below.
        event.getEntityLiving().func_189511_e(mobNbt);

        //━━━━━━━━━ BASIC UTILS ━━━━━━━━━━
        // count the kill under its mob id
        mobUtils.countKillByMobId(event.getEntityLiving(), data, killer);
        // calculate hostile mob kills
        mobUtils.hostileMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);

        //━━━━━━━━━ ADVANCED UTILS ━━━━━━━━━━
        // calculate blight mob kills
        blightMobUtils.blightMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);
        // calculate parasite mob kills
        parasiteMobUtils.parasiteMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);
        // calculate infernal mob kills
        infernalMobUtils.infernalMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);
        // calculate champion mob kills
        championMobUtils.championMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);
        // calculate dragon mob kills
        dragonMobUtils.dragonMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);
        // calculate chupacabra mob kills
        chupacabraMobUtils.chupacabraMobAchievementHandler(event.getEntityLiving(), mobNbt, killer, data, event, mobNbt);

        //━━━━━━━━━ IMPORTANT UTILS ━━━━━━━━━━
        // calculate unlocked skills and achievements
        mobUtils.calculateSkillAndAchievement(event.getEntityLiving(), mobNbt, killer, data);

        // apply configured progression milestones (based on accumulated kills)
        applyProgressionMilestones(killer, data);

        // check total kill milestones
        checkTotalKillMilestones(killer, data);

        //━━━━━━━━━ CALCULATE DERIVED STATS ━━━━━━━━━━
        // update killstreak and update max streak
        utils.updateKillstreak(killer, data);
        // update all derived stats from achievements and skills
        PlayerStatsUtils.updateAchievementDerivedAttributes(killer);
        // update all infos derived from the achievements
        utils.syncProgress(killer, data);
    }

    /**
     * Unlocks the "Slayer" achievement when the player's total kill count equals
     * one of the configured total-kill milestones.
     */
    private void checkTotalKillMilestones(EntityPlayerMP player, IPlayerAchievementData data) {
        // A missing parsed list is treated like the feature being switched off.
        if (!AchievementConfig.enableTotalKillMilestones || AchievementConfig.totalKillMilestonesParsed == null) {
            return;
        }
        int total = data.getTotalKills();
        // The match is exact equality, so the achievement fires on the kill that makes the total
        // equal a milestone; with milestones [100, 500] and a total of 500, "Slayer" is unlocked
        // once with 500, and the break stops a repeated entry from unlocking it twice.
        for (int milestone : AchievementConfig.totalKillMilestonesParsed) {
            if (total == milestone) {
                utils.unlockAchievement(player, "Slayer", "Đã tiêu diệt tổng cộng " + milestone + " quái vật!");
                break;
            }
        }
    }

    // EventHandler: send milestone config and progression milestones on login
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Both configs are re-read before anything is sent, so the packets below carry the values
        // on disk at login time.
        if (!(event.player instanceof EntityPlayerMP)) return;
        AchievementConfig.sync(); // ensure server re-reads config on login
        EventConfig.reload(); // ensure server re-reads event config on login
        System.out.println("[MobKillAchievementHandler.onPlayerLogin] killMilestone before sync packet = " + AchievementConfig.killMilestone);
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;
        utils.syncProgress(player, data);

        NetworkHandler.NETWORK.sendTo(new MilestoneConfigSyncPacket(AchievementConfig.encodeToNBT()), player);
        // Send progression milestones and boss abilities to client
        List<ProgressionMilestone> milestones = new ArrayList<>();
        // Each config milestone is copied into a fresh network object; a milestone with null
        // conditions or rewards still gets empty default Conditions and Rewards, so the client
        // receives the entry with its id and name.
        for (EventConfig.ProgressionMilestone m : EventConfig.progressionMilestones) {
            ProgressionMilestone netM = new ProgressionMilestone();
            netM.id = m.id;
            netM.name = m.name;
            netM.conditions = new ProgressionMilestone.Conditions();
            if (m.conditions != null) {
                netM.conditions.totalKills = m.conditions.totalKills;
                netM.conditions.parasiteKills = m.conditions.parasiteKills;
                netM.conditions.blightKills = m.conditions.blightKills;
                netM.conditions.dragonKills = m.conditions.dragonKills;
                netM.conditions.championKills = m.conditions.championKills;
                netM.conditions.infernalKills = m.conditions.infernalKills;
                netM.conditions.hostileKills = m.conditions.hostileKills;
                netM.conditions.bossKills = m.conditions.bossKills;
            }
            netM.rewards = new ProgressionMilestone.Rewards();
            if (m.rewards != null) {
                netM.rewards.description = m.rewards.description;
                netM.rewards.damageCap = m.rewards.damageCap;
                netM.rewards.viralResistance = m.rewards.viralResistance;
                // Perk and effect lists are appended only when present, leaving the defaults of
                // the freshly built Rewards otherwise.
                if (m.rewards.perks != null) netM.rewards.perks.addAll(m.rewards.perks);
                if (m.rewards.effects != null) netM.rewards.effects.addAll(m.rewards.effects);
            }
            milestones.add(netM);
        }
        // Only the keys of the boss ability map are sent; the abilities themselves stay on the
        // server.
        List<String> bossIds = new ArrayList<>(EventConfig.bossSpecialAbilities.keySet());
        System.out.println("[MobKillAchievementHandler] Sending " + milestones.size() + " milestones to " + player.func_70005_c_());
        for (ProgressionMilestone m : milestones) {
            System.out.println("  - " + m.id + ": " + m.name);
        }
        NetworkHandler.NETWORK.sendTo(
            new ProgressionMilestoneSyncPacket(milestones, bossIds),
            player
        );
    }

    /** Claims and awards every unclaimed progression milestone whose conditions are met. */
    private void applyProgressionMilestones(EntityPlayerMP player, IPlayerAchievementData data) {
        // This runs after the category handlers in onMobKilled, so the thresholds are checked
        // against the data as those handlers leave it.
        if (player == null || data == null || EventConfig.progressionMilestones == null) return;
        for (EventConfig.ProgressionMilestone milestone : EventConfig.progressionMilestones) {
            // The && chain short-circuits, so claimMilestone is called only after the id is
            // unclaimed and every condition holds, and the reward is given only when that claim
            // returns true.
            if (milestone != null && milestone.id != null && !data.getClaimedMilestones().contains(milestone.id)
                    && milestone.conditions != null && meetsMilestoneConditions(data, milestone.conditions)
                    && data.claimMilestone(milestone.id)) {
                awardProgressionMilestone(player, data, milestone);
            }
        }
    }

    /** Checks the milestone thresholds; a threshold of 0 or less is ignored. */
    private boolean meetsMilestoneConditions(IPlayerAchievementData data,
            EventConfig.ProgressionMilestone.Conditions conditions) {
        // All thresholds must hold together; a milestone whose thresholds are all 0 or less passes
        // on the first kill after it is loaded.
        if (conditions == null) return false;
        if (conditions.totalKills > 0 && data.getTotalKills() < conditions.totalKills) return false;
        if (conditions.parasiteKills > 0 && data.getParasiteKills() < conditions.parasiteKills) return false;
        if (conditions.blightKills > 0 && blightMobUtils.getBlightKillCount(data) < conditions.blightKills) return false;
        // Dragon kills are the sum of the fire, ice and lightning counters; with a threshold of 5,
        // counts of 2, 2 and 1 reach exactly 5 and pass.
        if (conditions.dragonKills > 0) {
            int totalDragons = data.getFireDragonKills() + data.getIceDragonKills() + data.getLightningDragonKills();
            if (totalDragons < conditions.dragonKills) return false;
        }
        if (conditions.championKills > 0 && data.getChampionKills() < conditions.championKills) return false;
        if (conditions.infernalKills > 0 && data.getInfernalKills() < conditions.infernalKills) return false;
        if (conditions.hostileKills > 0 && data.getHostileKills() < conditions.hostileKills) return false;
        if (conditions.bossKills > 0 && getBossKillCount(data) < conditions.bossKills) return false;
        return true;
    }

    /** Sums the player's kills of mobs listed in the boss special abilities config. */
    private int getBossKillCount(IPlayerAchievementData data) {
        // Each boss id is stored both lowercased and normalized, so a recorded kill key matches
        // when either its lowercase or its normalized form equals either form of a boss id.
        if (EventConfig.bossSpecialAbilities == null) return 0;
        Set<String> normalizedBossIds = new HashSet<>();
        for (String bossId : EventConfig.bossSpecialAbilities.keySet()) {
            String lower = bossId.toLowerCase();
            normalizedBossIds.add(lower);
            normalizedBossIds.add(mobUtils.normalizeMobId(lower));
        }
        int bossKills = 0;
        // The set makes each kill entry count once, even when it matches several boss ids.
        for (Map.Entry<String, Integer> entry : data.getKillsByType().entrySet()) {
            String key = entry.getKey().toLowerCase();
            if (!normalizedBossIds.contains(key) && !normalizedBossIds.contains(mobUtils.normalizeMobId(key))) continue;
            bossKills += entry.getValue();
        }
        return bossKills;
    }

    /** Applies the milestone's effects and perks, then notifies the player. */
    private void awardProgressionMilestone(EntityPlayerMP player, IPlayerAchievementData data,
            EventConfig.ProgressionMilestone milestone) {
        if (milestone == null || milestone.rewards == null) return;
        // The player's cached damage cap is dropped first, so a "damagecap:" ability unlocked
        // below is not hidden behind an old cached value.
        SystemOverrideHandler.invalidateDamageCapCache(player.func_110124_au());

        if (milestone.rewards.effects != null) {
            for (EventConfig.Effect effect : milestone.rewards.effects) {
                Potion potionType = Potion.func_180142_b(effect.id);
                // Unknown potion ids are skipped; a duration of 0 or less becomes 0 ticks,
                // otherwise seconds are multiplied by 20, and a negative amplifier is raised to 0.
                if (potionType != null) {
                    // duration is given in seconds
                    PotionEffect potion = new PotionEffect(potionType,
                            effect.duration > 0 ? effect.duration * 20 : 0, Math.max(0, effect.amplifier));
                    player.func_70690_d(potion);
                }
            }
        }
        if (data != null && milestone.rewards.perks != null) {
            for (String perk : milestone.rewards.perks) {
                data.unlockAbility(perk);
            }
        }
        // Only a marker ability "damagecap:" plus the milestone id is recorded here; the cap value
        // itself stays in the milestone config.
        if (data != null && milestone.rewards.damageCap > 0.0) {
            data.unlockAbility("damagecap:" + milestone.id);
        }

        // Example: with no description, perks [a, b], damage cap 0.5 and viral resistance 0, the
        // text becomes "Milestone reward unlocked. Perks: a, b [Damage cap=0.5, Viral
        // resistance=0.0]".
        String rewardText = milestone.rewards.description != null ? milestone.rewards.description
                : "Milestone reward unlocked.";
        if (milestone.rewards.perks != null && !milestone.rewards.perks.isEmpty()) {
            rewardText = rewardText + " Perks: " + String.join(", ", milestone.rewards.perks);
        }
        if (milestone.rewards.damageCap > 0.0 || milestone.rewards.viralResistance > 0.0) {
            rewardText = rewardText + " [Damage cap=" + milestone.rewards.damageCap + ", Viral resistance="
                    + milestone.rewards.viralResistance + "]";
        }

        // The tier only chooses the notification color; the unlock message after it uses the
        // milestone name and the reward text.
        int achievementTier = getAchievementTier(milestone.id);
        int color = getTierColor(achievementTier);
        System.out.println("[awardProgressionMilestone] Sending achievement notification: id=" + milestone.id
                + ", name=" + milestone.name + ", tier=" + achievementTier + ", color="
                + String.format("0x%08X", color));
        NetworkHandler.NETWORK.sendTo(new AchievementUnlockNotificationPacket(milestone.id, milestone.name, color),
                player);
        utils.unlockAchievement(player, milestone.name, rewardText);
    }

    /** Maps a "rank_<tier>_..." milestone id to a tier index; anything else is tier 2. */
    private int getAchievementTier(String milestoneId) {
        if (milestoneId.contains("rank_")) {
            // Every "rank_" is removed and the text up to the first underscore is the tier word;
            // "rank_hunter_2" gives "hunter", tier 3, while "x_rank_warrior" gives "x" and falls
            // to the default tier 2.
            String tierStr = milestoneId.replace("rank_", "").split("_")[0];
            switch (tierStr) {
                case "rookie":
                    return 0;
                case "survivor":
                    return 1;
                case "warrior":
                    return 2;
                case "seasoned":
                case "hunter":
                    return 3;
                case "ascendant":
                    return 4;
                default:
                    return 2;
            }
        }
        return 2;
    }

    /** Returns the ARGB display color for a tier. */
    private int getTierColor(int tier) {
        int[] TIER_COLORS = {-8336129, -8323124, -21920, -32513, -10496};
        // Tiers 0 to 4 pick one color each, and any larger tier is clamped to the last entry;
        // getAchievementTier only yields values in that range.
        return TIER_COLORS[Math.min(tier, TIER_COLORS.length - 1)];
    }

    /**
     * Accumulates the horizontal distance the player walks, in centimetres.
     * Only runs on server-side player tick.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end-of-tick pass on the server counts, so a tick is not added twice and clients
        // never change the stat.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side != Side.SERVER) return;
        if (!(event.player instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;

        if (!AchievementConfig.enableBlocksWalkedMoveSpeedReward) return;

        // Skip if dead, in water or in lava
        if (player.field_70128_L || player.func_70090_H() || player.func_180799_ab()) return;
        // Skip if flying, riding or gliding
        if (player.field_71075_bZ.field_75100_b || player.func_184218_aH() || player.func_184613_cA()) return;

        // Compute horizontal displacement from the previous tick position
        double dx = player.field_70165_t - player.field_70169_q;
        double dz = player.field_70161_v - player.field_70166_s;
        // The squared distance is compared directly: 0.0001 is 0.01 blocks squared and 2.25 is 1.5
        // blocks squared, which skips standing still and jumps such as teleports.
        double distSq = dx * dx + dz * dz;
        // Ignore negligible movement and displacements of 1.5 blocks or more in one tick
        if (distSq <= 0.0001 || distSq >= 2.25) return;

        double dist = Math.sqrt(distSq);
        // Convert to centimetres to avoid losing sub-block precision in the integer stat
        long addCm = (long)(dist * 100.0);
        // Example: dx 0.2 and dz 0.1 give a squared distance of 0.05, about 0.2236 blocks, which
        // is truncated to 22 cm.
        data.setBlocksWalkedTotal(data.getBlocksWalkedTotal() + addCm);
    }

    @SubscribeEvent
    public void onPlayerHit(LivingHurtEvent event) {
        if (!AchievementConfig.enableAttackHitsMoveSpeedReward) return;
        // Cancelled hits and hits of zero or less damage are not counted.
        if (event.isCanceled() || event.getAmount() <= 0.0f) return;
        // Only hits whose true source is a player count
        if (!(event.getSource().func_76346_g() instanceof EntityPlayerMP)) return;

        EntityPlayerMP attacker = (EntityPlayerMP) event.getSource().func_76346_g();
        if (attacker == null || attacker.field_70170_p.field_72995_K) return;

        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(attacker);
        if (data == null) return;

        // The hit is counted before the milestone size is checked, so a size of 0 or less still
        // tracks hits but grants no bonus.
        long hits = data.getAttackHitsTotal() + 1L;
        data.setAttackHitsTotal(hits);
        int milestoneSize = AchievementConfig.attackHitsPerMilestone;
        if (milestoneSize <= 0) return;
        // Integer division gives the number of full milestones reached; with 100 hits per
        // milestone, 250 hits give 2.
        int earned = (int)(hits / milestoneSize);
        int claimed = data.getAttackHitsMilestonesClaimed();
        if (earned <= claimed) return;

        int unclaimed = earned - claimed;
        int bonusPerStep = AchievementConfig.attackHitsAttackSpeedBonus;
        int maxBonus = AchievementConfig.attackHitsAttackSpeedBonusMax;
        int currentBonus = data.getAttackSpeedBonus();
        int toAdd = unclaimed * bonusPerStep;
        // A max of 0 or less means no cap; with a step of 5, a max of 8 and a current bonus of 5,
        // one new milestone adds min(5, 3) = 3, reaching 8.
        if (maxBonus > 0) toAdd = Math.min(toAdd, maxBonus - currentBonus);

        // Milestones are marked claimed even when nothing is added, so steps past the cap are not
        // paid out later if the cap is raised.
        data.setAttackHitsMilestonesClaimed(earned);
        if (toAdd <= 0) return; // cap already reached

        data.setAttackSpeedBonus(currentBonus + toAdd);
        PlayerStatsUtils.updateAchievementDerivedAttributes(attacker);
        utils.syncProgress(attacker, data);

        int newBonus = currentBonus + toAdd;
        utils.unlockAchievement(attacker, "Tốc Độ Đánh",
                "Đã đánh " + (earned * milestoneSize) + " đòn! Tốc độ đánh +" + newBonus + "%");
    }

}
