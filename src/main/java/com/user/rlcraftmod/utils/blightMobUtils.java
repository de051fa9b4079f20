/*
 * Recognises blight mobs and updates a player's achievement data when one dies. The handler asks
 * isBlight about the event's victim. For a blight kill it raises the stored blight kill count and
 * checks that new total against the magic resistance, shield, sense and lifesteal thresholds. Each
 * reward writes into the same data object and announces an achievement. Separately, a reward kill
 * counter advances for any kill that countsForDamageReward accepts, and
 * grantBlightMilestoneIfNeeded turns each multiple of the milestone into a capped damage bonus.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.BlightShieldSkill;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class blightMobUtils {
    
    /**
     * Detect blight mob from various sources
     */
    public static boolean isBlight(EntityLivingBase mob, NBTTagCompound fullNbt) {
        // A null mob is never blight. The checks run in order: the entity's persistent flag, then
        // the difficulty capability inside the serialized NBT, then the display name. The first
        // match wins.
        if (mob == null) return false;
        
        // Check ScalingHealth NBT
        if (mob.getEntityData().func_74767_n("ScalingHealth.IsBlight")) return true;
        
        // Check ScalingHealth ForgeCaps
        if (fullNbt.func_74764_b("ForgeCaps")) {
            NBTTagCompound caps = fullNbt.func_74775_l("ForgeCaps");
            if (caps.func_74764_b("scalinghealth:difficulty")) {
                NBTTagCompound diff = caps.func_74775_l("scalinghealth:difficulty");
                if (diff.func_74767_n("is_blight")) return true;
            }
        }
        
        // Check mob name
        if (mob.func_145748_c_().func_150260_c().toLowerCase().contains("blight")) return true;
        
        return false;
    }
    
    /**
     * Get blight kill count from player data
     */
    public static int getBlightKillCount(IPlayerAchievementData data) {
        // Null data yields zero rather than throwing.
        if (data == null) return 0;
        return data.getBlightKills();
    }
    
    /**
     * Check if blight kill counts for damage reward based on mob scope
     */
    public static boolean countsForDamageReward(EntityLivingBase mob, boolean isBlight) {
        // The scope is trimmed and lower-cased, so " ALL " matches "all". A null or unrecognised
        // scope falls through to counting blight kills only. For example, scope "hostile" with a
        // non-blight monster that implements IMob returns true.
        String scope = AchievementConfig.damageRewardMobScope == null ? "" : AchievementConfig.damageRewardMobScope.trim().toLowerCase();
        if ("all".equals(scope)) return true;
        if ("hostile".equals(scope)) return mob instanceof IMob;
        return isBlight;
    }
    
    /**
     * Grant blight milestone reward if needed
     */
    public static void grantBlightMilestoneIfNeeded(IPlayerAchievementData data, EntityPlayerMP player, int rewardKills) {
        // A non-positive milestone disables the reward, which also keeps the modulo below from
        // dividing by zero.
        if (data == null || player == null || AchievementConfig.blightKillMilestone <= 0) return;
        
        // The bonus is paid only on exact multiples: with a milestone of 10, reward counts 10, 20
        // and 30 grant it and 15 does not.
        if (rewardKills > 0 && rewardKills % AchievementConfig.blightKillMilestone == 0) {
            int bonus = AchievementConfig.blightDamageBonusPerMilestone;
            // The sum is clamped to the configured maximum: current 18, bonus 5 and max 20 store
            // 20, while the message still reports the full configured bonus.
            int newDamageBonus = Math.min(data.getDamageBonusPercent() + bonus, AchievementConfig.blightDamageBonusMax);
            data.setDamageBonusPercent(newDamageBonus);
            utils.unlockAchievement(player, "Blight Hunter", "+" + bonus + "% damage bonus earned from blight kill milestone.");
        }
    }
    
    /**
     * Handle blight kill achievement
     */
    public static void blightMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, 
            EntityPlayerMP killer, IPlayerAchievementData data, LivingDeathEvent event, NBTTagCompound mobNbt) {
        // Detection runs on the event's victim and on mobNbt, not on the mob and fullNbt
        // parameters.
        boolean isBlightKill = isBlight(event.getEntityLiving(), mobNbt);
        
        if (isBlightKill) {
            // The count is stored before any threshold check, so every reward below sees the total
            // after this kill.
            int blightKills = data.getBlightKills() + 1;
            data.setBlightKills(blightKills);
            utils.applyKillTrigger(killer, "blight_kill");
            
            // Magic resistance reward
            if (AchievementConfig.enableBlightMagicResistanceReward && 
                AchievementConfig.blightMagicResistanceMilestone > 0 && 
                blightKills > 0 && 
                blightKills % AchievementConfig.blightMagicResistanceMilestone == 0) {
                
                int newMagicResistance = data.getMagicResistanceBonus() + AchievementConfig.blightMagicResistanceBonus;
                // A max of zero or less means no cap. Otherwise current 9, bonus 2 and max 10
                // store 10.
                if (AchievementConfig.blightMagicResistanceBonusMax > 0 && 
                    newMagicResistance > AchievementConfig.blightMagicResistanceBonusMax) {
                    newMagicResistance = AchievementConfig.blightMagicResistanceBonusMax;
                }
                
                data.setMagicResistanceBonus(newMagicResistance);
                utils.unlockAchievement(killer, "Blight Ward", "+" + AchievementConfig.blightMagicResistanceBonus + "% magic resistance from blight kill milestone.");
            }
            
            // Blight Shield unlock
            if (blightKills == AchievementConfig.blightShieldKillsRequired && 
                !data.getUnlockedAbilities().contains("blight_shield")) {
                // Equality, not >=, means the shield unlocks only on the kill that hits the
                // configured count exactly. The contains check skips an ability that is already
                // held.
                data.unlockAbility("blight_shield");
                utils.unlockAchievement(killer, "Vong Ho Menh", "Blight Shield unlocked: absorbs one hit that exceeds 50% max HP. (CD: 120s)");
                if (killer instanceof EntityPlayerMP) {
                    // Pushes the new shield state to the client after the ability is recorded in
                    // the data.
                    BlightShieldSkill.syncToClient(killer);
                }
            }
            
            // Blight Sense unlock
            if (blightKills == AchievementConfig.blightSenseKillsRequired && 
                !data.getUnlockedAbilities().contains("blight_sense")) {
                data.unlockAbility("blight_sense");
                utils.unlockAchievement(killer, "Blight Sense", "Blight Sense unlocked: warns when special mobs (blight/champion/infernal/parasite) are within " + AchievementConfig.blightSenseDetectionRange + " blocks.");
                // Plays a sound at the killer's position to mark the sense unlock. The null player
                // argument leaves no player excluded from hearing it.
                killer.field_70170_p.func_184148_a(null, killer.field_70165_t, killer.field_70163_u, killer.field_70161_v, 
                    SoundEvents.field_187855_gD, SoundCategory.PLAYERS, 0.8F, 0.5F);
            }
            
            // Lifesteal reward, as the chupacabra one: stops once the max is reached.
            if (AchievementConfig.enableBlightLifestealReward && AchievementConfig.blightLifestealMilestone > 0) {
                int currentLifesteal = data.getLifestealPercent();
                int maxLifesteal = AchievementConfig.blightLifestealBonusMax;
                // This reward stops once stored lifesteal reaches the max. The field is shared
                // with the chupacabra reward, so either one can fill it. For example, current 8,
                // bonus 3 and max 10 store 10.
                if (currentLifesteal < maxLifesteal && blightKills % AchievementConfig.blightLifestealMilestone == 0) {
                    int bonus = AchievementConfig.blightLifestealBonusPerMilestone;
                    data.setLifestealPercent(Math.min(currentLifesteal + bonus, maxLifesteal));
                    utils.unlockAchievement(killer, "Blight Leech", "+" + bonus + "% lifesteal for killing " + blightKills + " blight mobs.");
                }
            }
        }

        // Milestone damage reward, for every kill in the configured scope, blight or not
        if (AchievementConfig.enableBlightDamageReward && 
            AchievementConfig.blightKillMilestone > 0 && 
            AchievementConfig.blightDamageBonusPerMilestone > 0) {
            
            // This counter is separate from the blight kill count and advances only when the scope
            // accepts the victim, so under "all" every kill moves it.
            int rewardKills = data.getBlightRewardKills();
            if (countsForDamageReward(event.getEntityLiving(), isBlightKill)) {
                rewardKills++;
                data.setBlightRewardKills(rewardKills);
                grantBlightMilestoneIfNeeded(data, killer, rewardKills);
            }
        }
    }
}
