/*
 * Snapshot of one player's stats, set once through a constructor and read only through getters,
 * with no setters. The eleven-argument constructor delegates to the twelve-argument one with
 * blocksWalkedTotal as 0L, so callers without that value still get every field set.
 */
package com.user.rlcraftmod.client;

import java.util.UUID;

public class PlayerInfo {
    private UUID playerUUID;
    private String playerName;
    private float health;
    private int mobKills;
    private int playTime;
    private int blocksMined;
    private int damageReduction;
    private float estimatedDamageDealt;
    private String uptime;
    private int deathCount;
    private int ping;
    /**
     * Held as a long, unlike the other counters, and zero when the shorter constructor is used.
     */
    private long blocksWalkedTotal;
    public PlayerInfo(UUID playerUUID, String playerName, String uptime, float health, int mobKills, int playTime, int blocksMined, int deathCount, int ping, int damageReduction, float estimatedDamageDealt) {
        this(playerUUID, playerName, uptime, health, mobKills, playTime, blocksMined, deathCount, ping, damageReduction, estimatedDamageDealt, 0L);
    }

    /**
     * Parameter order differs from field declaration order: uptime comes third, and deathCount and
     * ping come before damageReduction, so positional calls must follow this list.
     */
    public PlayerInfo(UUID playerUUID, String playerName, String uptime, float health, int mobKills, int playTime, int blocksMined, int deathCount, int ping, int damageReduction, float estimatedDamageDealt, long blocksWalkedTotal) {
        this.playerUUID = playerUUID;
        this.playerName = playerName;
        this.uptime = uptime;
        this.health = health;
        this.mobKills = mobKills;
        this.playTime = playTime;
        this.blocksMined = blocksMined;
        this.deathCount = deathCount;
        this.ping = ping;
        this.damageReduction = damageReduction;
        this.estimatedDamageDealt = estimatedDamageDealt;
        this.blocksWalkedTotal = blocksWalkedTotal;
    }

    public UUID getPlayerUUID() { return playerUUID; }
    public String getPlayerName() { return playerName; }
    public float getHealth() { return health; }
    public int getMobKills() { return mobKills; }
    public int getPlayTime() { return playTime; }
    public int getBlocksMined() { return blocksMined; }
    public int getDamageReduction() { return damageReduction; }
    public float getEstimatedDamageDealt() { return estimatedDamageDealt; }
    public String getUptime() { return uptime; }
    public int getDeathCount() { return deathCount; }
    public int getPing() { return ping; }
    public long getBlocksWalkedTotal() { return blocksWalkedTotal; }
}
