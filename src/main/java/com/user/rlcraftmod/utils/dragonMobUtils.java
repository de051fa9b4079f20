/*
 * Classifies a dying mob as a dragon or sea serpent and turns dragon kills into achievement data.
 * isDragon combines name hints from the registry id, class name and display name with the presence
 * of dragon-style NBT keys, then asks determineDragonElement and determineDragonStage for the
 * details. The handler records the highest stage killed per element, grants max health for stage 4
 * and 5 kills, counts kills per element and gives armour penetration on lightning milestones.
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

public class dragonMobUtils {
    
    /**
     * Class to track dragon mob detection results
     */
    public static class DragonInfoResult {
        public final boolean isDragon;
        public final String element;
        public final int stage;
        
        public DragonInfoResult(boolean isDragon, String element, int stage) {
            this.isDragon = isDragon;
            this.element = element;
            this.stage = stage;
        }
    }
    
    /**
     * Determine dragon stage from AgeTicks or Age in NBT data
     */
    public static int determineDragonStage(NBTTagCompound fullNbt, NBTTagCompound entityData) {
        // Check for AgeTicks first
        if (fullNbt.func_74764_b("AgeTicks")) {
            // Ticks become whole days at 24000 ticks per day. For example, 1,300,000 ticks is 54
            // days, which is stage 3, and anything under 25 days is stage 1.
            long ticks = fullNbt.func_74763_f("AgeTicks");
            int days = (int)(ticks / 24000L);
            if (days >= 100) return 5;
            if (days >= 75) return 4;
            if (days >= 50) return 3;
            if (days >= 25) return 2;
            return 1;
        }
        
        // Applies the same thresholds to the entity's persistent data when the serialized NBT
        // lacks the key.
        if (entityData.func_74764_b("AgeTicks")) {
            long ticks = entityData.func_74763_f("AgeTicks");
            int days = (int)(ticks / 24000L);
            if (days >= 100) return 5;
            if (days >= 75) return 4;
            if (days >= 50) return 3;
            if (days >= 25) return 2;
            return 1;
        }
        
        // Check for Age (fallback)
        if (fullNbt.func_74764_b("Age")) {
            // An Age value does not change the outcome: both this branch and the fall-through
            // return stage 1.
            int age = fullNbt.func_74762_e("Age");
            if (age > 0) {
                return 1; // Default to stage 1
            }
        }
        
        return 1; // Default to stage 1 if unable to determine
    }
    
    /**
     * Determine dragon element from various sources
     */
    public static String determineDragonElement(String mobId, String className, String displayName, NBTTagCompound nbt) {
        // Check mob ID for element hints
        if (mobId.contains("fire") || className.contains("fire") || displayName.contains("fire")) {
            // Hints are checked in the order fire, ice, lightning, so a name containing both
            // "fire" and "ice" gives Fire. className and displayName arrive lower-cased from
            // isDragon, and "storm" is looked for only in the display name.
            return "Fire";
        }
        if (mobId.contains("ice") || className.contains("ice") || displayName.contains("ice")) {
            return "Ice";
        }
        if (mobId.contains("lightning") || className.contains("lightning") || displayName.contains("lightning") || displayName.contains("storm")) {
            return "Lightning";
        }
        
        // Fall back to the variant; unknown variants default to Fire
        if (nbt.func_74764_b("Variant")) {
            // Variant 1 is Ice and 2 is Lightning. Any other value, including 0 and negatives, is
            // Fire.
            int variant = nbt.func_74762_e("Variant");
            switch (variant) {
                case 1: return "Ice";
                case 2: return "Lightning";
                default: return "Fire";
            }
        }
        
        // With no hint and no Variant key the element is the generic "Dragon". recordDragonStage
        // and the per-element counters in the handler ignore that element.
        return "Dragon";
    }
    
    /**
     * Detect dragon entity and its details from various sources
     */
    public static DragonInfoResult isDragon(EntityLivingBase entity, NBTTagCompound fullNbt) {
        if (entity == null) {
            // A null entity yields not-a-dragon, element "Unknown" and stage 0.
            return new DragonInfoResult(false, "Unknown", 0);
        }
        
        NBTTagCompound entityData = entity.getEntityData();
        
        // Get entity registry ID
        ResourceLocation entityKey = EntityList.func_191301_a(entity);
        String className = entity.getClass().getSimpleName().toLowerCase();
        // When the entity has no registry key, the id falls back to the lower-cased simple class
        // name.
        String mobId = (entityKey != null) ? mobUtils.normalizeMobId(entityKey.toString()) : className;
        String displayName = entity.func_145748_c_().func_150260_c().toLowerCase();
        
        // Check for sea serpents
        if (mobId.contains("seaserpent") || className.contains("seaserpent") || 
            displayName.contains("sea serpent") || displayName.contains("sea_serpent")) {
            // Sea serpents are matched before the dragon test and need no NBT keys. Their stage is
            // 0, so the handler only fires the kill trigger for them.
            return new DragonInfoResult(true, "SeaSerpent", 0);
        }
        
        // Check for dragon-like names
        boolean hasDragonName = mobId.contains("dragon") || className.contains("dragon") || 
                                displayName.contains("dragon") ||
                                mobId.contains("wyrm") || className.contains("wyrm") ||
                                displayName.contains("wyrm");
        
        // Check for dragon-specific NBT tags
        boolean hasDragonAttribute = fullNbt.func_74764_b("Variant") || 
                                    fullNbt.func_74764_b("FireBreathing") || 
                                    fullNbt.func_74764_b("Hovering");
        
        // Both a name hint and at least one of the NBT keys are required, so a mob merely named
        // "dragon" is not counted.
        if (hasDragonName && hasDragonAttribute) {
            String element = determineDragonElement(mobId, className, displayName, fullNbt);
            int stage = determineDragonStage(fullNbt, entityData);
            return new DragonInfoResult(true, element, stage);
        }
        
        return new DragonInfoResult(false, "Unknown", 0);
    }
    
    /**
     * Record dragon stage kill for achievements
     */
    public static void recordDragonStage(EntityPlayerMP player, IPlayerAchievementData data, String element, int stage) {
        // Null inputs and stages of 0 or less, which includes sea serpents, are ignored.
        if (player == null || data == null || element == null || stage <= 0) return;
        
        String type = element.toLowerCase();
        int currentMaxStage = 0;
        
        // Only the highest stage per element is kept. Elements are matched case-insensitively, and
        // any element other than fire, ice or lightning is dropped.
        switch (type) {
            case "fire":
                currentMaxStage = data.getMaxFireDragonStagesKilled();
                if (stage > currentMaxStage) {
                    data.setMaxFireDragonStagesKilled(stage);
                }
                break;
            case "ice":
                currentMaxStage = data.getMaxIceDragonStagesKilled();
                if (stage > currentMaxStage) {
                    data.setMaxIceDragonStagesKilled(stage);
                }
                break;
            case "lightning":
                currentMaxStage = data.getMaxLightningDragonStagesKilled();
                if (stage > currentMaxStage) {
                    data.setMaxLightningDragonStagesKilled(stage);
                }
                break;
        }
    }
    
    /**
     * Handle dragon kill achievement
     */
    public static void dragonMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, 
            EntityPlayerMP killer, IPlayerAchievementData data, LivingDeathEvent event, NBTTagCompound mobNbt) {
        DragonInfoResult dragonInfo = isDragon(event.getEntityLiving(), mobNbt);
        
        // The kill trigger fires for every detected dragon or sea serpent before any stage or
        // element check.
        if (dragonInfo.isDragon) {
            // Apply kill triggers
            utils.applyKillTrigger(killer, "dragon_kill");
            
            // Record stage for achievements
            recordDragonStage(killer, data, dragonInfo.element, dragonInfo.stage);
            
            int stage = dragonInfo.stage;
            
            // Max health reward
            if (AchievementConfig.enableDragonMaxHealthReward && stage >= 4) {
                // Stages 4 and 5 use separate configured bonuses, and a non-positive bonus skips
                // the reward.
                int bonus = (stage >= 5) ? 
                    AchievementConfig.dragonStage5HealthBonus : 
                    AchievementConfig.dragonStage4HealthBonus;
                
                if (bonus > 0) {
                    int newMaxHealth = data.getMaxHealthBonus() + bonus;
                    // A max of zero or less means no cap. The message reports the configured bonus
                    // even when the stored value was clamped.
                    if (AchievementConfig.maxHealthBonusMax > 0 && newMaxHealth > AchievementConfig.maxHealthBonusMax) {
                        newMaxHealth = AchievementConfig.maxHealthBonusMax;
                    }
                    data.setMaxHealthBonus(newMaxHealth);
                    utils.unlockAchievement(killer, "Dragon Vitality", "+" + bonus + " max health from dragon slaying.");
                }
            }
            
            String element = dragonInfo.element;
            
            // Lightning dragon special reward
            if ("lightning".equalsIgnoreCase(element)) {
                // Lightning kills feed the armour penetration milestone: with a milestone of 3, it
                // pays on the 3rd, 6th and later multiples.
                int lightningKills = data.getLightningDragonKills() + 1;
                data.setLightningDragonKills(lightningKills);
                
                if (AchievementConfig.enableLightningArmorPenetrationReward &&
                    AchievementConfig.lightningDragonMilestone > 0 &&
                    lightningKills > 0 && 
                    lightningKills % AchievementConfig.lightningDragonMilestone == 0) {
                    
                    int newArmorPenetration = data.getArmorPenetrationBonus() + AchievementConfig.lightningDragonArmorPenetrationBonus;
                    // A max of zero or less means no cap. Otherwise the sum is clamped, while the
                    // message still states the configured bonus.
                    if (AchievementConfig.lightningDragonArmorPenetrationBonusMax > 0 && 
                        newArmorPenetration > AchievementConfig.lightningDragonArmorPenetrationBonusMax) {
                        newArmorPenetration = AchievementConfig.lightningDragonArmorPenetrationBonusMax;
                    }
                    
                    data.setArmorPenetrationBonus(newArmorPenetration);
                    utils.unlockAchievement(killer, "Storm Breaker", "+" + AchievementConfig.lightningDragonArmorPenetrationBonus + "% armor penetration from lightning dragons.");
                }
            }
            
            // Track fire dragon kills
            if ("fire".equalsIgnoreCase(element)) {
                // Fire and ice kills are only counted; no reward in this handler depends on them.
                data.setFireDragonKills(data.getFireDragonKills() + 1);
            }
            
            // Track ice dragon kills
            if ("ice".equalsIgnoreCase(element)) {
                data.setIceDragonKills(data.getIceDragonKills() + 1);
            }
        }
    }
}
