/*
 * Classifies a mob as parasite, infernal, blight, champion or dragon, and updates a killer's
 * achievement data when a mob dies. getSpecialMobType answers from a string cached under
 * sa_mob_type in the entity's own data, and calls computeSpecialMobType, which serializes the
 * whole entity, only when nothing is cached. The kill handlers raise counters in
 * IPlayerAchievementData, compare them with AchievementConfig and EventConfig values, and show
 * rewards through utils.unlockAchievement, utils.announceMilestone and utils.applyKillTrigger. Ids
 * are reduced to their lowercase path by normalizeMobId before being counted or looked up as
 * bosses.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.EventConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public class mobUtils {
    /**
     * Key under which the computed type is stored in the entity's data; MOB_TYPE_NONE is written
     * for a null result, so a mob with no special type is also recognised as already checked.
     */
    private static final String MOB_TYPE_CACHE_KEY = "sa_mob_type";
    private static final String MOB_TYPE_NONE = "none";

    /**
     * Checks run in a fixed order and the first match wins, so a srparasites mob that also carries
     * infernal data reports "parasite". Registry and NBT evidence is tried before the display-name
     * guesses at the end, and null is returned when nothing matches.
     */
    public static String computeSpecialMobType(EntityLivingBase mob, NBTTagCompound entityData) {
        ResourceLocation rl = EntityList.func_191301_a(mob);
        String className = mob.getClass().getSimpleName().toLowerCase();
        String mobId = (rl != null) ? rl.func_110623_a().toLowerCase() : className;

        if (rl != null && rl.func_110624_b().equals("srparasites")) {
            return "parasite";
        }
        if (entityData.func_74764_b("InfernalMobsMod")) {
            return "infernal";
        }
        // The entity's full NBT is written into a fresh compound, which is the costly step the
        // cache avoids repeating; capability data is read from its ForgeCaps sub-compound.
        NBTTagCompound fullNbt = new NBTTagCompound();
        mob.func_189511_e(fullNbt);
        if (fullNbt.func_74764_b("ForgeCaps")) {
            NBTTagCompound caps = fullNbt.func_74775_l("ForgeCaps");
            if (caps.func_74764_b("scalinghealth:difficulty")) {
                NBTTagCompound diffCap = caps.func_74775_l("scalinghealth:difficulty");
                if (diffCap.func_74767_n("is_blight")) {
                    return "blight";
                }
            }
            if (caps.func_74764_b("champions:championship")) {
                int tier = caps.func_74775_l("champions:championship").func_74762_e("tier");
                if (tier > 0) {
                    return "champion";
                }
            }
        }
        // Infernal data is looked for in three places: the entity's own data above, the top level
        // of the full NBT, and its ForgeData sub-compound.
        if (fullNbt.func_74764_b("InfernalMobsMod")) {
            return "infernal";
        }
        if (fullNbt.func_74764_b("ForgeData") && fullNbt.func_74775_l("ForgeData").func_74764_b("InfernalMobsMod")) {
            return "infernal";
        }
        String name = mob.func_145748_c_().func_150260_c().toLowerCase();
        boolean hasDragonName;
        // "dragon" or "wyrm" in the id, class name or display name is only a hint; the mob counts
        // as a dragon only if the NBT also has Variant, FireBreathing or Hovering.
        if (mobId.contains("dragon") || className.contains("dragon") || name.contains("dragon")
            || mobId.contains("wyrm") || className.contains("wyrm") || name.contains("wyrm")) {
            hasDragonName = true;
        } else {
            hasDragonName = false;
        }
        if (hasDragonName) {
            boolean hasDragonNbt;
            if (fullNbt.func_74764_b("Variant") || fullNbt.func_74764_b("FireBreathing") || fullNbt.func_74764_b("Hovering")) {
                hasDragonNbt = true;
            } else {
                hasDragonNbt = false;
            }
            if (hasDragonNbt) {
                return "dragon";
            }
        }
        if (mobId.contains("seaserpent") || className.contains("seaserpent") || name.contains("sea serpent")) {
            return "dragon";
        }
        if (name.contains("blight")) {
            return "blight";
        }
        if (name.contains("infernal") && !name.contains("champion")) {
            return "infernal";
        }
        if (name.contains("parasite")) {
            return "parasite";
        }
        
        return null; // no special type identified
    }
    /**
     * Lowercases, then keeps only the text after the first colon, e.g. "Minecraft:Zombie" becomes
     * "zombie" while "zombie" comes back unchanged; null stays null.
     */
    public static String normalizeMobId(String mobId) {
        if (mobId == null)
            return null;
        mobId = mobId.toLowerCase();
        int index = mobId.indexOf(':');
        return index >= 0 ? mobId.substring(index + 1) : mobId; // use just the path part
    }

    public static String getSpecialMobType(EntityLivingBase mob) {
        if (mob == null) return null;

        NBTTagCompound entityData = mob.getEntityData();

        // The blight flag is read before the cache, so a mob cached as "none" that later gets this
        // flag still reports "blight".
        if (entityData.func_74767_n("ScalingHealth.IsBlight")) {
            return "blight";
        }
        // check if data is cached first due to using nbt to search
        if (entityData.func_74764_b(MOB_TYPE_CACHE_KEY)) {
            String cached = entityData.func_74779_i(MOB_TYPE_CACHE_KEY);
            return MOB_TYPE_NONE.equals(cached) ? null : cached;
        }
        String result = computeSpecialMobType(mob, entityData);
        entityData.func_74778_a(MOB_TYPE_CACHE_KEY, result != null ? result : MOB_TYPE_NONE); // cache result in entity NBT
        
        return result;
    }
    
    /**
     * Grants a boss ability only when unlockAbility returns true for the id: adds 4 to the max
     * health bonus and shows the configured description, or a generic text if the entry is null.
     * Any null argument, a missing ability table or an unknown id ends quietly.
     */
    private static void checkBossAbilityUnlock(EntityPlayerMP player, IPlayerAchievementData data, String mobId) {
        if (player == null || data == null || mobId == null || EventConfig.bossSpecialAbilities == null) {
            return;
        }

        String normalized = normalizeMobId(mobId);
        if (!EventConfig.bossSpecialAbilities.containsKey(normalized)) {
            normalized = mobId.toLowerCase(); // fallback
            if (!EventConfig.bossSpecialAbilities.containsKey(normalized)) {
                return;
            }
        }

        if (!data.unlockAbility(normalized)) {
            return;
        }

        data.setMaxHealthBonus(data.getMaxHealthBonus() + 4);
        EventConfig.BossSpecialAbility ability = EventConfig.bossSpecialAbilities.get(normalized);
        String rewardText = ability == null ? "Boss ability unlocked." : ability.description;
        utils.unlockAchievement(player, "Boss: " + normalized, rewardText + " +4 max health.");
    }

    /**
     * Counts the kill per mob id (path only) and checks boss unlocks.
     */
    public static String countKillByMobId(EntityLivingBase mob, IPlayerAchievementData data, EntityPlayerMP killer) {
        ResourceLocation entityKey = EntityList.func_191301_a(mob);
        String mobId;
        if (entityKey != null) {
            // Uses the registry key as text when present, otherwise the class name; either way the
            // count is stored under the lowercase path, so "minecraft:zombie" is counted as
            // "zombie".
            mobId = normalizeMobId(entityKey.toString());
        } else {
            mobId = normalizeMobId(mob.getClass().getSimpleName());
        }
        if (mobId != null) {
            // Example: with "zombie" at 3 in the map this stores 4; an id not yet present starts
            // at 1.
            int newMobKillCount = data.getKillsByType().getOrDefault(mobId, 0) + 1;
            data.getKillsByType().put(mobId, newMobKillCount);

            // check for boss ability unlock after updating kill count
            checkBossAbilityUnlock(killer, data, mobId);
        }
        return mobId;
    }

    /**
     * Only a kill count that is an exact positive multiple of a positive milestone earns the
     * bonus, clamped to the max when the max is positive. Example: milestone 100, bonus 5, max 20,
     * current 10 at 200 kills gives 15; with current already 20 it stays 20 and no title is shown.
     */
    public static void grantHostileMilestoneReward(IPlayerAchievementData data, EntityPlayerMP player, int hostileKills) {
        if (data == null || player == null) {
            return;
        }

        int milestone = AchievementConfig.hostileKillMilestone;
        if (milestone <= 0) {
            return;
        }

        if (hostileKills <= 0 || hostileKills % milestone != 0) {
            return;
        }

        int bonus = AchievementConfig.hostileDamageReductionBonus;
        int newValue = data.getDamageReductionBonus() + bonus;
        if (AchievementConfig.hostileDamageReductionMax > 0 && newValue > AchievementConfig.hostileDamageReductionMax) {
            newValue = AchievementConfig.hostileDamageReductionMax;
        }
        // Already at the cap nothing is gained, so nothing is announced.
        boolean gained = newValue > data.getDamageReductionBonus();

        data.setDamageReductionBonus(newValue);
        if (gained) utils.unlockAchievement(player, "Hostile Slayer", "+" + bonus + "% damage reduction earned from hostile kill milestone."); // reward visual 
    }


    /**
     * Only a dying entity that implements IMob is counted; the milestone reward is tried only when
     * it is enabled and both milestone and bonus are positive.
     */
    public static void hostileMobAchievementHandler(EntityLivingBase mob, NBTTagCompound fullNbt, EntityPlayerMP killer, IPlayerAchievementData data, net.minecraftforge.event.entity.living.LivingDeathEvent event,NBTTagCompound mobNbt) {
        // is this mob hostile? (IMob interface)
        if (event.getEntityLiving() instanceof net.minecraft.entity.monster.IMob) {
            // increment hostile kills counter
            int hostileKills = data.getHostileKills() + 1;
            data.setHostileKills(hostileKills);



            // grant damage reduction reward on hostile kill milestones
            if (AchievementConfig.enableHostileDamageReductionReward
                            && AchievementConfig.hostileKillMilestone > 0
                            && AchievementConfig.hostileDamageReductionBonus > 0) {
                grantHostileMilestoneReward(data, killer, hostileKills);
            } 
        }
    }
    /**
     * Adds one to total kills on every call. The damage bonus is set once kills reach the
     * threshold and only while the stored percent is lower, so it is raised but never lowered;
     * e.g. threshold 1000, percent 10: kill 1000 sets 10 and announces, later kills skip.
     */
    public static void calculateSkillAndAchievement(EntityLivingBase mob, NBTTagCompound fullNbt, EntityPlayerMP killer, IPlayerAchievementData data) {
        
        int totalKills = data.getTotalKills() + 1; // increment total kills counter
        data.setTotalKills(totalKills);
        
        if (AchievementConfig.enableTotalKillDamageBonusReward
        && AchievementConfig.totalKillDamageBonusThreshold > 0
                    && totalKills >= AchievementConfig.totalKillDamageBonusThreshold
                    && data.getDamageBonusPercent() < AchievementConfig.totalKillDamageBonusPercent) {
                data.setDamageBonusPercent(AchievementConfig.totalKillDamageBonusPercent);
                utils.unlockAchievement(killer, "Ascended Slayer", "+" + AchievementConfig.totalKillDamageBonusPercent
                        + "% damage bonus from " + AchievementConfig.totalKillDamageBonusThreshold + " total kills.");
            }
            
            // check total kill milestones
            if (AchievementConfig.enableTotalKillMilestones) {
                // Each milestone is claimed under a key such as "total_500", and the announcement
                // and trigger run only when claimMilestone returns true; because the test is >=,
                // an unclaimed milestone fires on the first kill at or past it.
                int[] milestones = AchievementConfig.totalKillMilestonesParsed;
                for (int i = 0; i < milestones.length; i++) {
                    int milestone = milestones[i];
                    String key = "total_" + milestone;
                    if (totalKills >= milestone && data.claimMilestone(key)) {
                        utils.announceMilestone(killer, milestone, totalKills);
                        utils.applyKillTrigger(killer, "milestone_reached"); // custom user-defined effects
                    }
                }
            }
        }
    }
