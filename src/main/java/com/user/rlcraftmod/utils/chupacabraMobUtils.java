/*
 * Identifies one specific mob by its entity registry key. On its death the player's kill count for
 * it rises, and lifesteal may be granted at each milestone multiple until the configured ceiling
 * is reached.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class chupacabraMobUtils {
    
    /**
     * Class to track chupacabra mob detection results
     */
    public static class ChupacabraResult {
        public final boolean isChupacabraMob;
        
        public ChupacabraResult(boolean isChupacabraMob) {
            this.isChupacabraMob = isChupacabraMob;
        }
    }
    
    /**
     * Detect chupacabra mob by its entity registry key
     */
    public static ChupacabraResult isChupacabra(EntityLivingBase mob, NBTTagCompound fullNbt) {
        // A null mob never matches.
        if (mob == null) return new ChupacabraResult(false);
        
        // Use EntityList to get the entity's registry key
        ResourceLocation entityKey = EntityList.func_191301_a(mob);
        // When a registry key exists, the answer comes only from that key. The entity string is
        // consulted only when the key is null.
        if (entityKey != null) {
            String registryName = entityKey.toString();
            return new ChupacabraResult(registryName.equals("lycanitesmobs:chupacabra"));
        }
        
        // Fallback to the entity string
        String entityId = EntityList.func_75621_b(mob);
        // Putting the constant first lets equals handle a null entity string.
        return new ChupacabraResult("lycanitesmobs:chupacabra".equals(entityId));
    }
    
    /**
     * Handle chupacabra mob achievement
     */
    public static void chupacabraMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, 
            EntityPlayerMP killer, IPlayerAchievementData data, LivingDeathEvent event, NBTTagCompound mobNbt) {
        // Use the victim from the event
        EntityLivingBase victim = event.getEntityLiving();
        ChupacabraResult chupacabraResult = isChupacabra(victim, mobNbt);
        
        if (chupacabraResult.isChupacabraMob) {
            int newKills = data.getChupacabraKills() + 1;
            data.setChupacabraKills(newKills);
            
            if (AchievementConfig.enableChupacabraLifestealReward && 
                AchievementConfig.chupacabraLifestealMilestone > 0) {
                
                int milestone = AchievementConfig.chupacabraLifestealMilestone;
                int currentLifesteal = data.getLifestealPercent();
                int maxLifesteal = AchievementConfig.chupacabraLifestealBonusMax;
                
                // With milestone 5 and max 20, kills 5, 10, 15 and so on add the bonus until
                // lifesteal reaches 20. At or above the max the reward stops, even if blight
                // rewards raised the shared field.
                if (currentLifesteal < maxLifesteal && newKills % milestone == 0) {
                    int bonus = AchievementConfig.chupacabraLifestealBonusPerMilestone;
                    // The sum is clamped: current 18, bonus 5 and max 20 store 20, though the
                    // message states 5.
                    data.setLifestealPercent(Math.min(currentLifesteal + bonus, maxLifesteal));
                    
                    utils.unlockAchievement(killer, "Chupacabra's Embrace", "+" + bonus + "% lifesteal for killing " + newKills + " Chupacabras.");
                }
            }
        }
    }
}
