/*
 * Declares the per-player record of kill counts, earned stat bonuses, walking and hit milestones,
 * kill streak, ability unlocks and toggles, and downed state, mostly as getter and setter pairs
 * plus a few set-based operations. Callers read and write each value through its own pair. Running
 * totals of blocks walked and attack hits are long, while their claimed-milestone counts are int.
 * A record can be copied from another instance, or read from and written to an NBT compound for
 * saving.
 */
package com.user.rlcraftmod.capability;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;

public interface IPlayerAchievementData {
    /**
     * Counters like this are plain int values per player; the interface enforces no range, so any
     * bounds are left to implementations and callers.
     */
    int getChupacabraKills();
    void setChupacabraKills(int kills);
    int getTotalKills();
    void setTotalKills(int kills);
    int getCombatPoints();
    void setCombatPoints(int points);
    int getHostileKills();
    void setHostileKills(int kills);
    int getBlightKills();
    void setBlightKills(int kills);
    /**
     * Kept apart from getBlightKills, so the two counts can differ; the interface does not tie one
     * to the other.
     */
    int getBlightRewardKills();
    void setBlightRewardKills(int kills);
    int getDamageReductionBonus();
    void setDamageReductionBonus(int bonus);
    int getDamageBonusPercent();
    void setDamageBonusPercent(int percent);
    int getInfernalKills();
    void setInfernalKills(int kills);
    int getInfernalRewardKills();
    void setInfernalRewardKills(int kills);
    int getChampionKills();
    void setChampionKills(int kills);
    /**
     * Tiers one to five each have their own pair alongside the overall count in getChampionKills.
     */
    int getChampionTier1Kills();
    void setChampionTier1Kills(int kills);
    int getChampionTier2Kills();
    void setChampionTier2Kills(int kills);
    int getChampionTier3Kills();
    void setChampionTier3Kills(int kills);
    int getChampionTier4Kills();
    void setChampionTier4Kills(int kills);
    int getChampionTier5Kills();
    void setChampionTier5Kills(int kills);
    int getFireDragonKills();
    void setFireDragonKills(int kills);
    /**
     * Holds the highest stage reached, not a count, as the setter's parameter shows; ice and
     * lightning dragons use the same pairing.
     */
    int getMaxFireDragonStagesKilled();
    void setMaxFireDragonStagesKilled(int stage);
    int getIceDragonKills();
    void setIceDragonKills(int kills);
    int getMaxIceDragonStagesKilled();
    void setMaxIceDragonStagesKilled(int stage);
    int getLightningDragonKills();
    void setLightningDragonKills(int kills);
    int getMaxLightningDragonStagesKilled();
    void setMaxLightningDragonStagesKilled(int stage);
    int getParasiteKills();
    void setParasiteKills(int kills);
    int getMagicResistanceBonus();
    void setMagicResistanceBonus(int bonus);
    int getHealthBonus();
    void setHealthBonus(int bonus);
    int getMaxHealthBonus();
    void setMaxHealthBonus(int bonus);
    int getAttackSpeedBonus();
    void setAttackSpeedBonus(int bonus);
    int getMoveSpeedBonus();
    void setMoveSpeedBonus(int bonus);
    /**
     * Milestone counts stay int while the matching running totals are long, so a total can grow
     * past the int range.
     */
    int getBlocksWalkedMilestonesClaimed();
    void setBlocksWalkedMilestonesClaimed(int milestones);
    long getBlocksWalkedTotal();
    void setBlocksWalkedTotal(long blocks);
    int getAttackHitsMilestonesClaimed();
    void setAttackHitsMilestonesClaimed(int milestones);
    long getAttackHitsTotal();
    void setAttackHitsTotal(long hits);
    int getArmorBonus();
    void setArmorBonus(int bonus);
    int getArmorPenetrationBonus();
    void setArmorPenetrationBonus(int bonus);
    int getHostileDamageReductionLevelsClaimed();
    void setHostileDamageReductionLevelsClaimed(int levels);
    int getBlightDamageLevelsClaimed();
    void setBlightDamageLevelsClaimed(int levels);
    int getCurrentKillStreak();
    void setCurrentKillStreak(int streak);
    /**
     * Game tick of the last kill, stored as a long beside the current streak count.
     */
    long getLastKillTick();
    void setLastKillTick(long tick);
    Set<String> getUnlockedAbilities();
    boolean unlockAbility(String ability);
    /**
     * Takes a List while getClaimedMilestones returns a Set, so callers restoring milestones pass
     * them in list form.
     */
    void setClaimedMilestones(List<String> milestones);
    /**
     * Enabled state is kept apart from the unlocked set, and getDisabledAbilities returns a set of
     * the abilities switched off.
     */
    boolean isAbilityEnabled(String ability);
    void setAbilityEnabled(String ability, boolean enabled);
    Set<String> getDisabledAbilities();
    boolean isDowned();
    void setDowned(boolean downed);
    int getDownedTicksLeft();
    void setDownedTicksLeft(int ticks);

    Map<String, Integer> getKillsByType();
    Set<String> getClaimedMilestones();
    boolean claimMilestone(String milestone);
    int getLifestealPercent();
    void setLifestealPercent(int percent);

    // Serialization
    void copyFrom(IPlayerAchievementData data);
    void readFromNBT(NBTTagCompound nbt);
    /**
     * Returns a compound so callers can store or pass on the written tag.
     */
    NBTTagCompound writeToNBT(NBTTagCompound nbt);
}
