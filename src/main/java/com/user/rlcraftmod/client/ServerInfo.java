/*
 * Holder for server performance figures, filled by the five-argument constructor and read through
 * getters; it has no setters.
 */
package com.user.rlcraftmod.client;

public class ServerInfo {
    private String ramUsed;
    private double tps;
    private double cpuUsage;
    private int totalEntities;
    private int livingEntities;

    /**
     * Leaves ramUsed null and the numeric fields at zero, so readers must handle a null RAM
     * string.
     */
    public ServerInfo() {
    }

    public ServerInfo(double tps, String ramUsed, double cpuUsage, int totalEntities, int livingEntities) {
        this.tps = tps;
        this.ramUsed = ramUsed;
        this.cpuUsage = cpuUsage;
        this.totalEntities = totalEntities;
        this.livingEntities = livingEntities;
    }

    public String getRamUsed() { return ramUsed; }
    public double getTps() { return tps; }
    public double getCpuUsage() { return cpuUsage; }
    public int getLivingEntities() { return livingEntities; }
    public int getTotalEntities() { return totalEntities; }
}
