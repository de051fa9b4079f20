/*
 * Holds a progress record: kill counters per mob kind and tier, stat bonuses, walking and hit
 * totals with the number of milestone steps claimed for each, a kill streak, a per-type kill map,
 * and string sets of unlocked abilities, disabled abilities and claimed milestone ids. Most state
 * is plain fields behind getters and setters that store values as given, with no bounds or
 * cross-checks. The ability methods combine the two ability sets, so an ability counts as enabled
 * only when it is unlocked and not disabled. writeToNBT and readFromNBT move every field except
 * the downed flag and downed tick count through one NBT compound, using matching key names.
 * copyFrom transfers those same fields from another instance, and the final collections are
 * emptied and refilled in place rather than replaced.
 */
package com.user.rlcraftmod.capability;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

/**
 * Implementação da capability de dados de achievements do jogador.
 * Armazena todos os dados relacionados ao progresso de achievements e habilidades desbloqueadas.
 */
public class PlayerAchievementData implements IPlayerAchievementData {
    
    /**
     * The downed flag and its remaining tick count live only in memory. copyFrom, readFromNBT and
     * writeToNBT never touch them, so a fresh or reloaded instance starts not downed with 0 ticks.
     */
    private boolean isDowned = false;
    private int downedTicksLeft = 0;

    @Override
    public boolean isDowned() {
        return isDowned;
    }

    @Override
    public void setDowned(boolean downed) {
        this.isDowned = downed;
    }

    @Override
    public int getDownedTicksLeft() {
        return downedTicksLeft;
    }

    /**
     * Stores the tick count exactly as given. Nothing in this class decrements it, clamps it at
     * zero or ties it to the downed flag.
     */
    @Override
    public void setDownedTicksLeft(int ticks) {
        this.downedTicksLeft = ticks;
    }
    
    // Dados principais
    private int totalKills = 0;
    /**
     * Integer percentage saved under LifestealPercent. readFromNBT treats a missing key as 0.
     */
    private int lifestealPercent = 0;
    private int combatPoints = 0;
    private int hostileKills = 0; // Total de kills de hostile mobs
    
    // Contadores de reward por tipo
    private int infernalKills = 0;
    /**
     * Kept apart from infernalKills; the two are stored, saved and copied independently, and this
     * class never derives one from the other.
     */
    private int infernalRewardKills = 0;
    /**
     * Champion kills are held as a total plus five per-tier counters. No setter checks that the
     * tiers add up to championKills.
     */
    private int championKills = 0;
    private int championTier1Kills = 0;
    private int championTier2Kills = 0;
    private int championTier3Kills = 0;
    private int championTier4Kills = 0;
    private int championTier5Kills = 0;
    private int blightKills = 0;
    private int blightRewardKills = 0;
    private int chupacabraKills = 0;
    /**
     * Saved under ChupacabraLifestealBonus. It reaches another instance only when that instance
     * copies from a PlayerAchievementData.
     */
    private int chupacabraLifestealBonus = 0;
    private int fireDragonKills = 0;
    /**
     * Each dragon kind has a kill count and a separate max-stage value. The setter writes any
     * value, including a lower one, so keeping this a true maximum depends on what is passed in.
     */
    private int maxFireDragonStagesKilled = 0;
    private int iceDragonKills = 0;
    private int maxIceDragonStagesKilled = 0;
    private int lightningDragonKills = 0;
    private int maxLightningDragonStagesKilled = 0;
    private int parasiteKills = 0;
    
    // Stat bonuses from achievements
    private int magicResistanceBonus = 0;
    private int damageReductionBonus = 0;
    private int damageBonusPercent = 0;
    private int healthBonus = 0;
    private int maxHealthBonus = 0;
    private int attackSpeedBonus = 0;
    private int moveSpeedBonus = 0;
    
    // Cumulative milestones tracking
    private int blocksWalkedMilestonesClaimed = 0; // Number of block milestones claimed
    /**
     * Held as a long and saved and loaded with the long NBT calls, so the total can pass
     * 2,147,483,647, where an int would wrap to a negative number.
     */
    private long blocksWalkedTotal = 0; // Total blocks walked (in centimeters)
    /**
     * Stored, saved and copied independently of attackHitsTotal; this class never compares the two
     * or derives one from the other.
     */
    private int attackHitsMilestonesClaimed = 0; // Number of hit milestones claimed  
    private long attackHitsTotal = 0; // Total attacks/hits landed (cumulative)
    private int armorBonus = 0;
    private int armorPenetrationBonus = 0;
    /**
     * Both levels-claimed counters are plain ints with no upper bound enforced here.
     */
    private int hostileDamageReductionLevelsClaimed = 0;
    private int blightDamageLevelsClaimed = 0;
    
    
    // Kill streak tracking
    private int currentKillStreak = 0; // Sequência de kills
    /**
     * A long, matching the long LastKillTick tag. It is 0 until a tick is set and is restored as 0
     * when the key is absent.
     */
    private long lastKillTick = 0; // Momento da última kill
    
    // Habilidades e estados
    private final Set<String> unlockedAbilities = new HashSet<>();
    /**
     * Independent of unlockedAbilities: a name can sit here without being unlocked, and removing
     * it from this set never unlocks it.
     */
    private final Set<String> disabledAbilities = new HashSet<>();
    
    // Estatísticas por categoria de mob
    private final Map<String, Integer> killsByType = new HashMap<>();
    
    // Achievements reclamados
    private final Set<String> claimedMilestones = new HashSet<>();
    
    /**
     * totalKills and hostileKills are separate counters that this class never reconciles.
     */
    @Override
    public int getTotalKills() {
        return totalKills;
    }
    
    @Override
    public void setTotalKills(int totalKills) {
        this.totalKills = totalKills;
    }
    
    @Override
    public int getCombatPoints() {
        return combatPoints;
    }
    
    @Override
    public void setCombatPoints(int combatPoints) {
        this.combatPoints = combatPoints;
    }
    
    @Override
    public int getHostileKills() {
        return hostileKills;
    }
    
    @Override
    public void setHostileKills(int hostileKills) {
        this.hostileKills = hostileKills;
    }
    
    @Override
    public int getBlightKills() {
        return blightKills;
    }
    
    @Override
    public void setBlightKills(int blightKills) {
        this.blightKills = blightKills;
    }
    
    @Override
    public int getBlightRewardKills() {
        return blightRewardKills;
    }
    
    @Override
    public void setBlightRewardKills(int blightRewardKills) {
        this.blightRewardKills = blightRewardKills;
    }
    
    @Override
    public int getDamageReductionBonus() {
        return damageReductionBonus;
    }
    
    @Override
    public void setDamageReductionBonus(int damageReductionBonus) {
        this.damageReductionBonus = damageReductionBonus;
    }
    
    @Override
    public int getDamageBonusPercent() {
        return damageBonusPercent;
    }
    
    @Override
    public void setDamageBonusPercent(int damageBonusPercent) {
        this.damageBonusPercent = damageBonusPercent;
    }
    
    @Override
    public int getInfernalKills() {
        return infernalKills;
    }
    
    @Override
    public void setInfernalKills(int infernalKills) {
        this.infernalKills = infernalKills;
    }
    
    @Override
    public int getInfernalRewardKills() {
        return infernalRewardKills;
    }
    
    @Override
    public void setInfernalRewardKills(int infernalRewardKills) {
        this.infernalRewardKills = infernalRewardKills;
    }
    
    @Override
    public int getChampionKills() {
        return championKills;
    }
    
    @Override
    public int getChampionTier1Kills() {
        return championTier1Kills;
    }
    
    @Override
    public int getChampionTier2Kills() {
        return championTier2Kills;
    }
    
    @Override
    public int getChampionTier3Kills() {
        return championTier3Kills;
    }
    
    @Override
    public int getChampionTier4Kills() {
        return championTier4Kills;
    }
    
    @Override
    public int getChampionTier5Kills() {
        return championTier5Kills;
    }
    
    @Override
    public void setChampionKills(int championKills) {
        this.championKills = championKills;
    }
    
    @Override
    public void setChampionTier1Kills(int championTier1Kills) {
        this.championTier1Kills = championTier1Kills;
    }
    
    @Override
    public void setChampionTier2Kills(int championTier2Kills) {
        this.championTier2Kills = championTier2Kills;
    }
    
    @Override
    public void setChampionTier3Kills(int championTier3Kills) {
        this.championTier3Kills = championTier3Kills;
    }
    
    @Override
    public void setChampionTier4Kills(int championTier4Kills) {
        this.championTier4Kills = championTier4Kills;
    }
    
    @Override
    public void setChampionTier5Kills(int championTier5Kills) {
        this.championTier5Kills = championTier5Kills;
    }
    
    @Override
    public int getFireDragonKills() {
        return fireDragonKills;
    }
    
    @Override
    public void setFireDragonKills(int fireDragonKills) {
        this.fireDragonKills = fireDragonKills;
    }
    
    @Override
    public int getMaxFireDragonStagesKilled() {
        return maxFireDragonStagesKilled;
    }
    
    @Override
    public void setMaxFireDragonStagesKilled(int maxFireDragonStagesKilled) {
        this.maxFireDragonStagesKilled = maxFireDragonStagesKilled;
    }
    
    @Override
    public int getIceDragonKills() {
        return iceDragonKills;
    }
    
    @Override
    public void setIceDragonKills(int iceDragonKills) {
        this.iceDragonKills = iceDragonKills;
    }
    
    @Override
    public int getMaxIceDragonStagesKilled() {
        return maxIceDragonStagesKilled;
    }
    
    @Override
    public void setMaxIceDragonStagesKilled(int maxIceDragonStagesKilled) {
        this.maxIceDragonStagesKilled = maxIceDragonStagesKilled;
    }
    
    @Override
    public int getLightningDragonKills() {
        return lightningDragonKills;
    }
    
    @Override
    public void setLightningDragonKills(int lightningDragonKills) {
        this.lightningDragonKills = lightningDragonKills;
    }
    
    @Override
    public int getMaxLightningDragonStagesKilled() {
        return maxLightningDragonStagesKilled;
    }
    
    @Override
    public void setMaxLightningDragonStagesKilled(int maxLightningDragonStagesKilled) {
        this.maxLightningDragonStagesKilled = maxLightningDragonStagesKilled;
    }
    
    @Override
    public int getParasiteKills() {
        return parasiteKills;
    }
    
    @Override
    public void setParasiteKills(int parasiteKills) {
        this.parasiteKills = parasiteKills;
    }
    
    @Override
    public int getMagicResistanceBonus() {
        return magicResistanceBonus;
    }
    
    @Override
    public void setMagicResistanceBonus(int magicResistanceBonus) {
        this.magicResistanceBonus = magicResistanceBonus;
    }
    
    @Override
    public int getHealthBonus() {
        return healthBonus;
    }
    
    @Override
    public void setHealthBonus(int healthBonus) {
        this.healthBonus = healthBonus;
    }
    
    @Override
    public int getMaxHealthBonus() {
        return maxHealthBonus;
    }
    
    @Override
    public void setMaxHealthBonus(int maxHealthBonus) {
        this.maxHealthBonus = maxHealthBonus;
    }
    
    @Override
    public int getAttackSpeedBonus() {
        return attackSpeedBonus;
    }
    
    @Override
    public void setAttackSpeedBonus(int attackSpeedBonus) {
        this.attackSpeedBonus = attackSpeedBonus;
    }
    
    @Override
    public int getMoveSpeedBonus() {
        return moveSpeedBonus;
    }
    
    @Override
    public void setMoveSpeedBonus(int moveSpeedBonus) {
        this.moveSpeedBonus = moveSpeedBonus;
    }
    
    @Override
    public int getBlocksWalkedMilestonesClaimed() {
        return blocksWalkedMilestonesClaimed;
    }
    
    @Override
    public void setBlocksWalkedMilestonesClaimed(int blocksWalkedMilestonesClaimed) {
        this.blocksWalkedMilestonesClaimed = blocksWalkedMilestonesClaimed;
    }
    
    @Override
    public long getBlocksWalkedTotal() {
        return blocksWalkedTotal;
    }
    
    @Override
    public void setBlocksWalkedTotal(long blocksWalkedTotal) {
        this.blocksWalkedTotal = blocksWalkedTotal;
    }
    
    @Override
    public int getAttackHitsMilestonesClaimed() {
        return attackHitsMilestonesClaimed;
    }
    
    @Override
    public void setAttackHitsMilestonesClaimed(int attackHitsMilestonesClaimed) {
        this.attackHitsMilestonesClaimed = attackHitsMilestonesClaimed;
    }
    
    @Override
    public long getAttackHitsTotal() {
        return attackHitsTotal;
    }
    
    @Override
    public void setAttackHitsTotal(long attackHitsTotal) {
        this.attackHitsTotal = attackHitsTotal;
    }
    
    @Override
    public int getArmorBonus() {
        return armorBonus;
    }
    
    @Override
    public void setArmorBonus(int armorBonus) {
        this.armorBonus = armorBonus;
    }
    
    @Override
    public int getArmorPenetrationBonus() {
        return armorPenetrationBonus;
    }
    
    @Override
    public void setArmorPenetrationBonus(int armorPenetrationBonus) {
        this.armorPenetrationBonus = armorPenetrationBonus;
    }
    
    @Override
    public int getHostileDamageReductionLevelsClaimed() {
        return hostileDamageReductionLevelsClaimed;
    }
    
    @Override
    public void setHostileDamageReductionLevelsClaimed(int hostileDamageReductionLevelsClaimed) {
        this.hostileDamageReductionLevelsClaimed = hostileDamageReductionLevelsClaimed;
    }
    
    @Override
    public int getBlightDamageLevelsClaimed() {
        return blightDamageLevelsClaimed;
    }
    
    @Override
    public void setBlightDamageLevelsClaimed(int blightDamageLevelsClaimed) {
        this.blightDamageLevelsClaimed = blightDamageLevelsClaimed;
    }
    
    
    @Override
    public int getCurrentKillStreak() {
        return currentKillStreak;
    }
    
    @Override
    public void setCurrentKillStreak(int currentKillStreak) {
        this.currentKillStreak = currentKillStreak;
    }
    
    @Override
    public long getLastKillTick() {
        return lastKillTick;
    }
    
    @Override
    public void setLastKillTick(long lastKillTick) {
        this.lastKillTick = lastKillTick;
    }
    
    /**
     * Returns the live set, not a copy. Callers that add or remove names change this record
     * directly and bypass the null and empty checks in unlockAbility.
     */
    @Override
    public Set<String> getUnlockedAbilities() {
        return unlockedAbilities;
    }
    
    /**
     * Returns false for null or empty names. Otherwise it returns the result of HashSet.add, so a
     * second unlock of the same name also returns false, which lets callers tell a first unlock
     * from a repeat.
     */
    @Override
    public boolean unlockAbility(String abilityName) {
        if (abilityName == null || abilityName.isEmpty()) {
            return false;
        }
        return unlockedAbilities.add(abilityName);
    }
    
    /**
     * Example: after unlockAbility("x") and setAbilityEnabled("x", false), "x" is in both sets and
     * this returns false. setAbilityEnabled("x", true) removes it from the disabled set, and the
     * result becomes true. A null name short-circuits to false before either lookup.
     */
    @Override
    public boolean isAbilityEnabled(String abilityName) {
        // Check if unlocked and not disabled
        return abilityName != null && 
               unlockedAbilities.contains(abilityName) && 
               !disabledAbilities.contains(abilityName);
    }

    /**
     * Replaces rather than merges. Clearing first drops any id not in the list, and repeated ids
     * in the list collapse to one entry.
     */
    @Override
    public void setClaimedMilestones(List<String> milestones) {
        claimedMilestones.clear();
        claimedMilestones.addAll(milestones);
    }
    
    /**
     * Neither branch consults unlockedAbilities. Disabling a name that is not yet unlocked is
     * therefore kept, and that ability stays disabled after a later unlockAbility until it is
     * enabled here. Null and empty names are ignored without any signal.
     */
    @Override
    public void setAbilityEnabled(String abilityName, boolean enabled) {
        if (abilityName == null || abilityName.isEmpty()) return;
        
        if (enabled) {
            // Remove from disabled set to enable
            disabledAbilities.remove(abilityName);
        } else {
            // Add to disabled set
            disabledAbilities.add(abilityName);
        }
    }
    
    /**
     * Unlike the other collection getters, this returns a read-only view, so changes must go
     * through setAbilityEnabled. The view still reflects later changes to the set.
     */
    @Override
    public Set<String> getDisabledAbilities() {
        return Collections.unmodifiableSet(disabledAbilities);
    }
    
    /**
     * Returns the live map, so callers update per-type counts by writing into it, and those
     * entries are what writeToNBT saves.
     */
    @Override
    public Map<String, Integer> getKillsByType() {
        return killsByType;
    }
    
    /**
     * Returns the live set; claimMilestone and direct edits through this reference both change the
     * same state.
     */
    @Override
    public Set<String> getClaimedMilestones() {
        return claimedMilestones;
    }
    
    /**
     * Returns true only the first time an id is added. A repeat claim returns false and leaves the
     * set unchanged, so a caller can grant something once per id.
     */
    @Override
    public boolean claimMilestone(String milestoneId) {
        return claimedMilestones.add(milestoneId);
    }

    @Override
    public int getChupacabraKills() {
        return chupacabraKills;
    }

    @Override
    public void setChupacabraKills(int kills) {
        this.chupacabraKills = kills;
    }

    @Override
    public int getLifestealPercent() {
        return lifestealPercent;
    }

    @Override
    public void setLifestealPercent(int percent) {
        this.lifestealPercent = percent;
    }

    /**
     * A null source is a no-op. Scalars are assigned one by one, and each collection is cleared
     * and then refilled from the source's getters. This instance therefore keeps its own
     * collection objects, and later changes to the source do not appear here. The downed flag and
     * downed tick count are not copied.
     */
    @Override
    public void copyFrom(IPlayerAchievementData source) {
        if (source == null) return;
        
        // Copiar todos os valores do source
        this.lifestealPercent = source.getLifestealPercent();
        this.totalKills = source.getTotalKills();
        this.combatPoints = source.getCombatPoints();
        this.hostileKills = source.getHostileKills();
        this.blightKills = source.getBlightKills();
        this.blightRewardKills = source.getBlightRewardKills();
        this.damageReductionBonus = source.getDamageReductionBonus();
        this.damageBonusPercent = source.getDamageBonusPercent();
        this.infernalKills = source.getInfernalKills();
        this.infernalRewardKills = source.getInfernalRewardKills();
        this.championKills = source.getChampionKills();
        this.championTier1Kills = source.getChampionTier1Kills();
        this.championTier2Kills = source.getChampionTier2Kills();
        this.championTier3Kills = source.getChampionTier3Kills();
        this.championTier4Kills = source.getChampionTier4Kills();
        this.championTier5Kills = source.getChampionTier5Kills();
        this.fireDragonKills = source.getFireDragonKills();
        this.maxFireDragonStagesKilled = source.getMaxFireDragonStagesKilled();
        this.iceDragonKills = source.getIceDragonKills();
        this.maxIceDragonStagesKilled = source.getMaxIceDragonStagesKilled();
        this.lightningDragonKills = source.getLightningDragonKills();
        this.maxLightningDragonStagesKilled = source.getMaxLightningDragonStagesKilled();
        this.parasiteKills = source.getParasiteKills();
        this.magicResistanceBonus = source.getMagicResistanceBonus();
        this.healthBonus = source.getHealthBonus();
        this.maxHealthBonus = source.getMaxHealthBonus();
        this.attackSpeedBonus = source.getAttackSpeedBonus();
        this.moveSpeedBonus = source.getMoveSpeedBonus();
        this.blocksWalkedMilestonesClaimed = source.getBlocksWalkedMilestonesClaimed();
        this.blocksWalkedTotal = source.getBlocksWalkedTotal();
        this.attackHitsMilestonesClaimed = source.getAttackHitsMilestonesClaimed();
        this.attackHitsTotal = source.getAttackHitsTotal();
        this.armorBonus = source.getArmorBonus();
        this.armorPenetrationBonus = source.getArmorPenetrationBonus();
        this.hostileDamageReductionLevelsClaimed = source.getHostileDamageReductionLevelsClaimed();
        this.blightDamageLevelsClaimed = source.getBlightDamageLevelsClaimed();
        this.currentKillStreak = source.getCurrentKillStreak();
        // The kill streak and its last tick are copied together, so the pair stays consistent on
        // this instance.
        this.lastKillTick = source.getLastKillTick();
        
        // Copiar sets e maps
        this.unlockedAbilities.clear();
        this.unlockedAbilities.addAll(source.getUnlockedAbilities());
        
        // The source's disabled set arrives through its read-only view. addAll copies the elements
        // into this instance's own set, which stays modifiable.
        this.disabledAbilities.clear();
        this.disabledAbilities.addAll(source.getDisabledAbilities());
        
        this.killsByType.clear();
        // Only entries are copied. The Integer values are immutable, so the two maps can change
        // independently afterwards.
        this.killsByType.putAll(source.getKillsByType());
        
        this.claimedMilestones.clear();
        this.claimedMilestones.addAll(source.getClaimedMilestones());
        
        this.chupacabraKills = source.getChupacabraKills();
        // This field has no getter or setter. Only copyFrom and readFromNBT assign it, and only
        // writeToNBT reads it, so it is copied from the source's own field.
        if (source instanceof PlayerAchievementData) {
            this.chupacabraLifestealBonus = ((PlayerAchievementData) source).chupacabraLifestealBonus;
        }
    }
    

    /**
     * A null compound returns early and leaves every field untouched. Otherwise each persisted
     * field is overwritten: int and long reads of an absent key give 0, and every collection is
     * cleared before it is read, so loading replaces in-memory state rather than merging with it.
     */
    @Override
    public void readFromNBT(NBTTagCompound nbt) {
        if (nbt == null) return;
        
        // Lê lifesteal data primeiro
        if (nbt.func_74764_b("LifestealPercent")) {
            // A present key is read as an int. The else branch below sets 0, which matches what
            // the unguarded integer reads that follow return for a missing key.
            this.lifestealPercent = nbt.func_74762_e("LifestealPercent");
        } else {
            this.lifestealPercent = 0;
        }
        
        // Lê dados principais
        this.totalKills = nbt.func_74762_e("TotalKills");
        this.combatPoints = nbt.func_74762_e("CombatPoints");
        this.hostileKills = nbt.func_74762_e("HostileKills");
        this.blightKills = nbt.func_74762_e("BlightKills");
        this.blightRewardKills = nbt.func_74762_e("BlightRewardKills");
        this.damageReductionBonus = nbt.func_74762_e("DamageReductionBonus");
        this.damageBonusPercent = nbt.func_74762_e("DamageBonusPercent");
        // These two counters are read here but written near the end of writeToNBT. The key names
        // match, and placement does not matter because each tag is looked up by name.
        this.hostileDamageReductionLevelsClaimed = nbt.func_74762_e("HostileDamageReductionLevelsClaimed");
        this.blightDamageLevelsClaimed = nbt.func_74762_e("BlightDamageLevelsClaimed");
        
        // Contadores de reward
        this.infernalKills = nbt.func_74762_e("InfernalKills");
        this.infernalRewardKills = nbt.func_74762_e("InfernalRewardKills");
        this.fireDragonKills = nbt.func_74762_e("FireDragonKills");
        this.maxFireDragonStagesKilled = nbt.func_74762_e("MaxFireDragonStagesKilled");
        this.iceDragonKills = nbt.func_74762_e("IceDragonKills");
        this.maxIceDragonStagesKilled = nbt.func_74762_e("MaxIceDragonStagesKilled");
        this.lightningDragonKills = nbt.func_74762_e("LightningDragonKills");
        this.maxLightningDragonStagesKilled = nbt.func_74762_e("MaxLightningDragonStagesKilled");
        this.parasiteKills = nbt.func_74762_e("ParasiteKills");
        this.magicResistanceBonus = nbt.func_74762_e("MagicResistanceBonus");
        this.healthBonus = nbt.func_74762_e("HealthBonus");
        this.maxHealthBonus = nbt.func_74762_e("MaxHealthBonus");
        this.attackSpeedBonus = nbt.func_74762_e("AttackSpeedBonus");
        this.moveSpeedBonus = nbt.func_74762_e("MoveSpeedBonus");
        this.blocksWalkedMilestonesClaimed = nbt.func_74762_e("BlocksWalkedMilestonesClaimed");
        // Read as a long to match how writeToNBT stores it, keeping totals above the int range
        // intact.
        this.blocksWalkedTotal = nbt.func_74763_f("BlocksWalkedTotal");
        this.attackHitsMilestonesClaimed = nbt.func_74762_e("AttackHitsMilestonesClaimed");
        this.attackHitsTotal = nbt.func_74763_f("AttackHitsTotal");
        this.armorBonus = nbt.func_74762_e("ArmorBonus");
        this.armorPenetrationBonus = nbt.func_74762_e("ArmorPenetrationBonus");
        this.championKills = nbt.func_74762_e("ChampionKills");
        this.championTier1Kills = nbt.func_74762_e("ChampionTier1Kills");
        this.championTier2Kills = nbt.func_74762_e("ChampionTier2Kills");
        this.championTier3Kills = nbt.func_74762_e("ChampionTier3Kills");
        this.championTier4Kills = nbt.func_74762_e("ChampionTier4Kills");
        this.championTier5Kills = nbt.func_74762_e("ChampionTier5Kills");
        this.chupacabraKills = nbt.func_74762_e("ChupacabraKills");
        this.chupacabraLifestealBonus = nbt.func_74762_e("ChupacabraLifestealBonus");
        
        // Lê kills por tipo
        this.killsByType.clear();
        // A missing KillsByType tag, or one of another type, leaves the just-cleared map empty.
        if (nbt.func_150297_b("KillsByType", 10)) { // 10 = Compound
            NBTTagCompound killsTag = nbt.func_74775_l("KillsByType");
            // Every key in the nested compound becomes a map entry holding that key's int value.
            for (String key : killsTag.func_150296_c()) {
                this.killsByType.put(key, killsTag.func_74762_e(key));
            }
        }
        
        // Lê kill streak data
        this.currentKillStreak = nbt.func_74762_e("CurrentKillStreak");
        this.lastKillTick = nbt.func_74763_f("LastKillTick");
        
        // Lê habilidades desbloqueadas
        this.unlockedAbilities.clear();
        if (nbt.func_150297_b("UnlockedAbilities", 9)) { // 9 = List
            // Requests string elements, matching the NBTTagString entries that writeToNBT appends.
            NBTTagList abilitiesList = nbt.func_150295_c("UnlockedAbilities", 8); // 8 = String
            for (int i = 0; i < abilitiesList.func_74745_c(); i++) {
                // Duplicate names in a stored list collapse into one set entry.
                this.unlockedAbilities.add(abilitiesList.func_150307_f(i));
            }
        }
        
        // Lê habilidades desabilitadas
        this.disabledAbilities.clear();
        // Disabled names load regardless of whether they appear in the unlocked list, preserving a
        // disable that was set before unlocking.
        if (nbt.func_150297_b("DisabledAbilities", 9)) { // 9 = List
            NBTTagList disabledList = nbt.func_150295_c("DisabledAbilities", 8); // 8 = String
            for (int i = 0; i < disabledList.func_74745_c(); i++) {
                this.disabledAbilities.add(disabledList.func_150307_f(i));
            }
        }
        
        // Lê milestones reclamados
        this.claimedMilestones.clear();
        // Same list-of-strings layout as the two ability lists. An absent tag leaves the claimed
        // set empty.
        if (nbt.func_150297_b("ClaimedMilestones", 9)) {
            NBTTagList milestonesList = nbt.func_150295_c("ClaimedMilestones", 8);
            for (int i = 0; i < milestonesList.func_74745_c(); i++) {
                this.claimedMilestones.add(milestonesList.func_150307_f(i));
            }
        }
    }
    
    /**
     * Writes into the compound passed in and returns that same object. Keys this method sets are
     * overwritten, and any other keys already in the compound are left alone. Each key here must
     * stay identical to the one readFromNBT looks up, or the value is lost on the next load.
     */
    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        // Escreve lifesteal data primeiro
        nbt.func_74768_a("LifestealPercent", this.lifestealPercent);

        // Escreve dados principais
        nbt.func_74768_a("TotalKills", this.totalKills);
        nbt.func_74768_a("CombatPoints", this.combatPoints);
        nbt.func_74768_a("HostileKills", this.hostileKills);
        nbt.func_74768_a("BlightKills", this.blightKills);
        nbt.func_74768_a("BlightRewardKills", this.blightRewardKills);
        nbt.func_74768_a("DamageReductionBonus", this.damageReductionBonus);
        nbt.func_74768_a("DamageBonusPercent", this.damageBonusPercent);
        
        // Contadores de reward
        nbt.func_74768_a("InfernalKills", this.infernalKills);
        nbt.func_74768_a("InfernalRewardKills", this.infernalRewardKills);
        nbt.func_74768_a("FireDragonKills", this.fireDragonKills);
        nbt.func_74768_a("MaxFireDragonStagesKilled", this.maxFireDragonStagesKilled);
        nbt.func_74768_a("IceDragonKills", this.iceDragonKills);
        nbt.func_74768_a("MaxIceDragonStagesKilled", this.maxIceDragonStagesKilled);
        nbt.func_74768_a("LightningDragonKills", this.lightningDragonKills);
        nbt.func_74768_a("MaxLightningDragonStagesKilled", this.maxLightningDragonStagesKilled);
        nbt.func_74768_a("ParasiteKills", this.parasiteKills);
        nbt.func_74768_a("MagicResistanceBonus", this.magicResistanceBonus);
        nbt.func_74768_a("HealthBonus", this.healthBonus);
        nbt.func_74768_a("MaxHealthBonus", this.maxHealthBonus);
        nbt.func_74768_a("AttackSpeedBonus", this.attackSpeedBonus);
        nbt.func_74768_a("MoveSpeedBonus", this.moveSpeedBonus);
        nbt.func_74768_a("BlocksWalkedMilestonesClaimed", this.blocksWalkedMilestonesClaimed);
        // Long setter, paired with the long getter in readFromNBT, so the walked total is not
        // truncated to an int.
        nbt.func_74772_a("BlocksWalkedTotal", this.blocksWalkedTotal);
        nbt.func_74768_a("AttackHitsMilestonesClaimed", this.attackHitsMilestonesClaimed);
        nbt.func_74772_a("AttackHitsTotal", this.attackHitsTotal);
        nbt.func_74768_a("ArmorBonus", this.armorBonus);
        nbt.func_74768_a("ArmorPenetrationBonus", this.armorPenetrationBonus);
        nbt.func_74768_a("ChampionKills", this.championKills);
        nbt.func_74768_a("ChampionTier1Kills", this.championTier1Kills);
        nbt.func_74768_a("ChampionTier2Kills", this.championTier2Kills);
        nbt.func_74768_a("ChampionTier3Kills", this.championTier3Kills);
        nbt.func_74768_a("ChampionTier4Kills", this.championTier4Kills);
        nbt.func_74768_a("ChampionTier5Kills", this.championTier5Kills);
        nbt.func_74768_a("HostileDamageReductionLevelsClaimed", this.hostileDamageReductionLevelsClaimed);
        nbt.func_74768_a("BlightDamageLevelsClaimed", this.blightDamageLevelsClaimed);
        nbt.func_74768_a("ChupacabraKills", this.chupacabraKills);
        nbt.func_74768_a("ChupacabraLifestealBonus", this.chupacabraLifestealBonus);
        
        // Escreve kills por tipo
        NBTTagCompound killsTag = new NBTTagCompound();
        // Each map entry becomes an int tag, keyed by type name, inside a nested compound. An
        // empty map still writes an empty compound, which reads back as an empty map.
        for (Map.Entry<String, Integer> entry : this.killsByType.entrySet()) {
            killsTag.func_74768_a(entry.getKey(), entry.getValue());
        }
        nbt.func_74782_a("KillsByType", killsTag);
        
        // Escreve habilidades desbloqueadas
        NBTTagList abilitiesList = new NBTTagList();
        // HashSet iteration order is unspecified, so the list order can differ between saves.
        // readFromNBT loads into a set, so the order carries no meaning.
        for (String ability : this.unlockedAbilities) {
            abilitiesList.func_74742_a(new NBTTagString(ability));
        }
        nbt.func_74782_a("UnlockedAbilities", abilitiesList);
        
        // Escreve habilidades desabilitadas
        NBTTagList disabledList = new NBTTagList();
        // Names are saved even when they are not in the unlocked set, so a disable set before
        // unlocking survives a save and reload.
        for (String ability : this.disabledAbilities) {
            disabledList.func_74742_a(new NBTTagString(ability));
        }
        nbt.func_74782_a("DisabledAbilities", disabledList);
        
        // Escreve kill streak data
        nbt.func_74768_a("CurrentKillStreak", this.currentKillStreak);
        // Long setter keeps the full tick value, matching the long read in readFromNBT.
        nbt.func_74772_a("LastKillTick", this.lastKillTick);
        
        // Escreve milestones reclamados
        NBTTagList milestonesList = new NBTTagList();
        for (String milestone : this.claimedMilestones) {
            milestonesList.func_74742_a(new NBTTagString(milestone));
        }
        // Written last, but position has no effect on loading, since readFromNBT finds each tag by
        // key.
        nbt.func_74782_a("ClaimedMilestones", milestonesList);
        
        return nbt;
    }
}
