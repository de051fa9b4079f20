/*
 * Holds one milestone definition (its id, name, kill-count conditions and rewards), filled from
 * JSON through Gson's SerializedName keys and copied across the network as raw bytes.
 * writeToBuffer and readFromBuffer must keep the same field order: two strings, eight condition
 * ints, a count-prefixed perk list, a count-prefixed effect list, two doubles and the description
 * string. Null conditions or rewards are written as zeros, empty lists and an empty description,
 * so the reader always rebuilds non-null Conditions and Rewards objects.
 */
package com.user.rlcraftmod;

import com.google.gson.annotations.SerializedName;
import com.user.rlcraftmod.network.packet.MilestoneConfigSyncPacket;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class ProgressionMilestone {
    public String id;
    public String name;
    public Conditions conditions;
    public Rewards rewards;

    /**
     * Each field takes its snake_case JSON key and stays 0 when that key is absent, since Gson
     * leaves unset int fields at their default.
     */
    public static class Conditions {
        @SerializedName("total_kills")
        public int totalKills;

        @SerializedName("parasite_kills")
        public int parasiteKills;

        @SerializedName("blight_kills")
        public int blightKills;

        @SerializedName("dragon_kills")
        public int dragonKills;

        @SerializedName("champion_kills")
        public int championKills;

        @SerializedName("infernal_kills")
        public int infernalKills;

        @SerializedName("hostile_kills")
        public int hostileKills;

        @SerializedName("boss_kills")
        public int bossKills;
    }

    public static class Rewards {
        /**
         * Both lists start empty, so readFromBuffer can add to them directly, and JSON without
         * these keys still yields empty lists instead of null.
         */
        public List<String> perks = new ArrayList<>();
        public List<EventConfig.Effect> effects = new ArrayList<>();

        @SerializedName("damage_cap")
        public double damageCap;

        @SerializedName("viral_resistance")
        public double viralResistance;

        public String description;
    }

    /**
     * A null conditions object is written as eight zero ints rather than skipped, so the reader's
     * fixed count of reads stays in step with the bytes.
     */
    public void writeToBuffer(ByteBuf buf) {
        MilestoneConfigSyncPacket.writeString(buf, this.id);
        MilestoneConfigSyncPacket.writeString(buf, this.name);
        
        // Conditions
        buf.writeInt(this.conditions != null ? this.conditions.totalKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.parasiteKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.blightKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.dragonKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.championKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.infernalKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.hostileKills : 0);
        buf.writeInt(this.conditions != null ? this.conditions.bossKills : 0);

        // Rewards: Perks
        if (this.rewards != null && this.rewards.perks != null) {
            // The size goes first so the reader knows how many strings follow; for example, perks
            // ["a", "b"] write 2 and then the two strings.
            buf.writeInt(this.rewards.perks.size());
            for (String perk : this.rewards.perks) {
                MilestoneConfigSyncPacket.writeString(buf, perk);
            }
        } else {
            buf.writeInt(0);
        }

        // Rewards: Effects
        if (this.rewards != null && this.rewards.effects != null) {
            buf.writeInt(this.rewards.effects.size());
            for (EventConfig.Effect eff : this.rewards.effects) {
                MilestoneConfigSyncPacket.writeString(buf, eff.id);
                buf.writeInt(eff.amplifier);
                buf.writeInt(eff.duration);
            }
        } else {
            // A zero count makes the reader's effect loop run no times.
            buf.writeInt(0);
        }

        buf.writeDouble(this.rewards != null ? this.rewards.damageCap : 0.0);
        buf.writeDouble(this.rewards != null ? this.rewards.viralResistance : 0.0);
        MilestoneConfigSyncPacket.writeString(buf, this.rewards != null ? this.rewards.description : "");
    }

    /**
     * Every read must mirror writeToBuffer's order exactly; one read out of place shifts all later
     * fields onto the wrong bytes.
     */
    public void readFromBuffer(ByteBuf buf) {
        this.id = MilestoneConfigSyncPacket.readString(buf);
        this.name = MilestoneConfigSyncPacket.readString(buf);

        this.conditions = new Conditions();
        this.conditions.totalKills = buf.readInt();
        this.conditions.parasiteKills = buf.readInt();
        this.conditions.blightKills = buf.readInt();
        this.conditions.dragonKills = buf.readInt();
        this.conditions.championKills = buf.readInt();
        this.conditions.infernalKills = buf.readInt();
        this.conditions.hostileKills = buf.readInt();
        this.conditions.bossKills = buf.readInt();

        this.rewards = new Rewards();
        int perksSize = buf.readInt();
        for (int i = 0; i < perksSize; i++) {
            this.rewards.perks.add(MilestoneConfigSyncPacket.readString(buf));
        }

        int effSize = buf.readInt();
        for (int i = 0; i < effSize; i++) {
            // Java evaluates constructor arguments left to right, so the id, amplifier and
            // duration are consumed in the order they were written.
            this.rewards.effects.add(new EventConfig.Effect(
                    MilestoneConfigSyncPacket.readString(buf),
                    buf.readInt(),
                    buf.readInt()
            ));
        }

        // These two doubles come after both lists, matching the write side.
        this.rewards.damageCap = buf.readDouble();
        this.rewards.viralResistance = buf.readDouble();
        this.rewards.description = MilestoneConfigSyncPacket.readString(buf);
    }
}
