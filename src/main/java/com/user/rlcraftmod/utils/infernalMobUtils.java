/*
 * Detects infernal mobs from an NBT marker or from their name and records the kill. The handler
 * raises the infernal count, then adds the stored champion count to decide whether the shared
 * armour milestone is reached. The champion handler does the same, so both kinds of kill advance
 * one combined total.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class infernalMobUtils {
    
    /**
     * Detect infernal mob from various sources
     */
    public static boolean isInfernalMob(EntityLivingBase mob, NBTTagCompound fullNbt) {
        // A null mob is never infernal. The marker is looked for at the NBT root, then inside
        // ForgeData, and finally the name is checked.
        if (mob == null) return false;
        
        // Check for InfernalMobsMod NBT tag directly
        if (fullNbt.func_74764_b("InfernalMobsMod")) return true;
        
        // Check for ForgeData tag
        if (fullNbt.func_74764_b("ForgeData")) {
            NBTTagCompound forgeData = fullNbt.func_74775_l("ForgeData");
            if (forgeData.func_74764_b("InfernalMobsMod")) return true;
        }
        
        // Check mob name - case insensitive
        String name = mob.func_70005_c_().toLowerCase();
        if (name.contains("infernal") && !name.contains("champion")) return true;
        
        return false;
    }
    
    /**
     * Handle infernal mob achievement
     */
    public static void infernalMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, 
            EntityPlayerMP killer, IPlayerAchievementData data, LivingDeathEvent event, NBTTagCompound mobNbt) {
        if (isInfernalMob(event.getEntityLiving(), mobNbt)) {
            // Increment infernal kills
            int infernalKills = data.getInfernalKills() + 1;
            data.setInfernalKills(infernalKills);
            utils.applyKillTrigger(killer, "infernal_kill");
            
            // Infernal armor reward - combine infernal and champion kills
            if (AchievementConfig.enableInfernalArmorReward && AchievementConfig.infernalArmorKillMilestone > 0) {
                // For example, this 4th infernal kill plus 6 champion kills gives 10, and with a
                // milestone of 10 armour is granted.
                int totalArmorKills = infernalKills + data.getChampionKills();
                if (totalArmorKills % AchievementConfig.infernalArmorKillMilestone == 0) {
                    int oldArmor = data.getArmorBonus();
                    int newArmor = oldArmor + AchievementConfig.infernalArmorBonus;
                    if (AchievementConfig.infernalArmorBonusMax > 0 && newArmor > AchievementConfig.infernalArmorBonusMax) {
                        newArmor = AchievementConfig.infernalArmorBonusMax;
                    }
                    // When armour is already at the cap, nothing is saved or announced. The
                    // message shows the gain after clamping.
                    if (newArmor > oldArmor) {
                        data.setArmorBonus(newArmor);
                        utils.unlockAchievement(killer, "Infernal Bulwark", "+" + (newArmor - oldArmor) + " armor from infernal/champion milestone.");
                    }
                }
            }
        }
    }
}
