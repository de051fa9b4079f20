/*
 * Plain mutable holder of six integer kill and combat counters, with no behaviour.
 */
package com.user.rlcraftmod.client;

public class MobProgressData {
    public int totalKills;
    public int hostileKills;
    public int blightKills;
    public int combatPoints;
    public int damageReductionBonus;
    public int damageBonusPercent;

}
