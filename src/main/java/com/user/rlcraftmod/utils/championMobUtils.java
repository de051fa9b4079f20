/*
 * Detects champion mobs from the tier stored in a capability tag of the mob's serialized NBT and
 * records their kills. The handler counts each kill both overall and per tier. It then adds the
 * new champion total to the stored infernal count to decide whether the shared armour milestone
 * pays out. The infernal handler applies the same combined rule from its side.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class championMobUtils {
    
    /**
     * Class to track champion mob detection results
     */
    public static class ChampionResult {
        /**
         * The tier read from the capability, or -1 when no champion was found.
         */
        public final int tier;
        public final boolean isChampionMob;
        
        public ChampionResult(int tier, boolean isChampionMob) {
            this.tier = tier;
            this.isChampionMob = isChampionMob;
        }
    }
    
    /**
     * Detect champion mob and its tier
     */
    public static ChampionResult isChampionMob(EntityLivingBase mob, NBTTagCompound fullNbt) {
        // A null mob, a missing tag or a tier of zero or less all produce the result (-1, false).
        if (mob == null) return new ChampionResult(-1, false);
        
        // Check Champions ForgeCaps
        if (fullNbt.func_74764_b("ForgeCaps")) {
            NBTTagCompound caps = fullNbt.func_74775_l("ForgeCaps");
            if (caps.func_74764_b("champions:championship")) {
                NBTTagCompound championToken = caps.func_74775_l("champions:championship");
                // A missing tier key reads as 0, which the next check rejects.
                int tier = championToken.func_74762_e("tier");
                if (tier > 0) return new ChampionResult(tier, true);
            }
        }
        
        return new ChampionResult(-1, false);
    }
    
    /**
     * Handle champion mob achievement
     */
    public static void championMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, 
            EntityPlayerMP killer, IPlayerAchievementData data, LivingDeathEvent event, NBTTagCompound mobNbt) {
        ChampionResult championResult = isChampionMob(event.getEntityLiving(), mobNbt);
        
        if (championResult.isChampionMob) {
            // Increment general champion kills
            int championKills = data.getChampionKills() + 1;
            data.setChampionKills(championKills);
            utils.applyKillTrigger(killer, "champion_kill");
            
            // Update tier-specific kills
            switch (championResult.tier) {
                // Tiers 1 to 5 each have their own counter. A higher tier still adds to the total
                // but matches no case.
                case 1:
                    data.setChampionTier1Kills(data.getChampionTier1Kills() + 1);
                    break;
                case 2:
                    data.setChampionTier2Kills(data.getChampionTier2Kills() + 1);
                    break;
                case 3:
                    data.setChampionTier3Kills(data.getChampionTier3Kills() + 1);
                    break;
                case 4:
                    data.setChampionTier4Kills(data.getChampionTier4Kills() + 1);
                    break;
                case 5:
                    data.setChampionTier5Kills(data.getChampionTier5Kills() + 1);
                    break;
            }
            
            // Infernal armor reward - combine infernal and champion kills
            if (AchievementConfig.enableInfernalArmorReward && AchievementConfig.infernalArmorKillMilestone > 0) {
                // The count combines both kinds of kill: 3 infernal kills plus this 7th champion
                // make 10, which with a milestone of 5 grants armour.
                int totalArmorKills = data.getInfernalKills() + championKills;
                if (totalArmorKills % AchievementConfig.infernalArmorKillMilestone == 0) {
                    int oldArmor = data.getArmorBonus();
                    int newArmor = oldArmor + AchievementConfig.infernalArmorBonus;
                    // A max of zero or less means no cap.
                    if (AchievementConfig.infernalArmorBonusMax > 0 && newArmor > AchievementConfig.infernalArmorBonusMax) {
                        newArmor = AchievementConfig.infernalArmorBonusMax;
                    }
                    // Once capped, the new value equals the old one, so nothing is saved or
                    // announced. The message reports the actual gain after clamping.
                    if (newArmor > oldArmor) {
                        data.setArmorBonus(newArmor);
                        utils.unlockAchievement(killer, "Infernal Bulwark", "+" + (newArmor - oldArmor) + " armor from infernal/champion milestone.");
                    }
                }
            }
        }
    }
}
