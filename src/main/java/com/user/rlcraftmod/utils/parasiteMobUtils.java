/*
 * Decides whether a dying entity is a parasite from its registry key, path-only id, display name
 * and a set of parasite NBT keys. On a parasite kill it raises the parasite kill counter, fires
 * the "parasite_kill" trigger and, at exact multiples of the configured milestone, grants a capped
 * attack speed bonus.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public class parasiteMobUtils {
    public static class ParasiteResult {
        public final boolean isParasiteMob;
        public ParasiteResult(boolean isParasiteMob) {
            this.isParasiteMob = isParasiteMob;
        }
    }
    /**
     * Any single sign is enough: a key in the srparasites namespace, "parasite" in the path-only
     * id or the lowercase display name, or any one of the listed NBT keys. A null entity gives
     * false; fullNbt has to be non-null.
     */
    public static boolean isParasiteMob(EntityLivingBase entity, NBTTagCompound fullNbt) {
        if (entity == null) return false;

        ResourceLocation entityKey = EntityList.func_191301_a(entity);
        String mobId = entityKey != null
                ? mobUtils.normalizeMobId(entityKey.toString())
                : mobUtils.normalizeMobId(entity.getClass().getSimpleName());
        String displayName = entity.func_145748_c_().func_150260_c().toLowerCase();

        boolean hasParasiteTag = false;
        if (mobId != null) {
            // normalizeMobId strips the namespace from mobId, so it is read from the registry key.
            hasParasiteTag = (entityKey != null && entityKey.toString().toLowerCase().startsWith("srparasites:"))
                            || mobId.contains("parasite");
        }
        if (displayName.contains("parasite")) hasParasiteTag = true;

        boolean hasNBT = fullNbt.func_74764_b("paracolony") 
                        || fullNbt.func_74764_b("parasitedespawn")
                        || fullNbt.func_74764_b("parasiteleftTendril") 
                        || fullNbt.func_74764_b("parasiterightTendril")
                        || fullNbt.func_74764_b("parasitetype") 
                        || fullNbt.func_74764_b("parasitecolob")
                        || fullNbt.func_74764_b("parasitecoldl") 
                        || fullNbt.func_74764_b("parasitekills");
        return hasParasiteTag || hasNBT;
    }
    public static void parasiteMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, EntityPlayerMP killer, IPlayerAchievementData data, net.minecraftforge.event.entity.living.LivingDeathEvent event,NBTTagCompound mobNbt) {
        // Tests the event's dying entity against mobNbt; the counter is raised and the trigger
        // fired before the milestone check, so every parasite kill runs the trigger.
        if (isParasiteMob(event.getEntityLiving(), mobNbt)) {
            int parasiteKills = data.getParasiteKills() + 1;
            data.setParasiteKills(parasiteKills);
            utils.applyKillTrigger(killer, "parasite_kill");

            // Attack speed reward on exact multiples of the milestone. A max of zero or less means
            // no cap.
            if (AchievementConfig.parasiteKillMilestone > 0 && parasiteKills % AchievementConfig.parasiteKillMilestone == 0) {
                int oldSpeed = data.getAttackSpeedBonus();
                int newSpeed = oldSpeed + AchievementConfig.parasiteAttackSpeedBonus;
                if (AchievementConfig.parasiteAttackSpeedBonusMax > 0 && newSpeed > AchievementConfig.parasiteAttackSpeedBonusMax) {
                    newSpeed = AchievementConfig.parasiteAttackSpeedBonusMax;
                }
                // Example: milestone 50, bonus 10, max 30, old 25 at kill 100 gives 35, clamped to
                // 30; the title shows the real gain "+5%", and an old value already at the cap
                // gains nothing and shows nothing.
                if (newSpeed > oldSpeed) {
                    data.setAttackSpeedBonus(newSpeed);
                    utils.unlockAchievement(killer, "Parasite Purger", "+" + (newSpeed - oldSpeed) + "% attack speed from parasite kill milestone.");
                }
            }
        }
    }
}
