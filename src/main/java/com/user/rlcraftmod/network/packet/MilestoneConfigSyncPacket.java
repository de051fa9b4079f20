/*
 * Delivers the server's milestone and reward settings to the client as one NBT compound and copies
 * each entry into a static field of AchievementConfigClient. The packet body is just the tag,
 * written by writeTag and read by readTag, so which keys exist is decided by whoever builds the
 * tag. The handler drops a packet with no tag; otherwise it queues one task that overwrites every
 * listed field in a single pass. Two static string helpers wrap Forge's UTF-8 string calls.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.AchievementConfigClient;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MilestoneConfigSyncPacket implements IMessage {
    private NBTTagCompound data;

    public MilestoneConfigSyncPacket() {}

    public MilestoneConfigSyncPacket(NBTTagCompound data) {
        this.data = data;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // A packet built with a null tag arrives here as null data, which the handler then
        // ignores.
        this.data = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeTag(buf, this.data);
    }

    /**
     * Helper method to write a string to ByteBuf using Forge's ByteBufUtils.
     */
    public static void writeString(ByteBuf buf, String str) {
        // A null string is sent as an empty one, so the reader gets "" back, never null.
        if (str == null) str = "";
        ByteBufUtils.writeUTF8String(buf, str);
    }

    /**
     * Helper method to read a string from ByteBuf using Forge's ByteBufUtils.
     */
    public static String readString(ByteBuf buf) {
        // Must be paired with writeString; a null that was written comes back as "".
        return ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MilestoneConfigSyncPacket, IMessage> {
        @Override
        public IMessage onMessage(MilestoneConfigSyncPacket message, MessageContext ctx) {
            // With no tag, no setting is touched, so the client keeps whatever values it already
            // held.
            if (message.data == null) return null;
            
            // These static fields are assigned in a task on the client thread, as the other
            // handlers here do, so rendering never sees them half updated. Each key string must
            // match the writer's spelling and stored type exactly. Ints, booleans and strings each
            // use their own getter, so changing a setting's type means changing the call here as
            // well.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // A key absent from the tag reads as 0, false or an empty string by its getter, so
                // a missing entry silently sets that default rather than keeping the old value.
                // totalKillMilestones is the first of two string settings.
                AchievementConfigClient.killMilestone = message.data.func_74762_e("killMilestone");
                AchievementConfigClient.enableTotalKillMilestones = message.data.func_74767_n("enableTotalKillMilestones");
                AchievementConfigClient.totalKillMilestones = message.data.func_74779_i("totalKillMilestones");
                // Per-mob milestone counts for blight, blight magic resistance, infernal armor and
                // champion kills, each read as an int.
                AchievementConfigClient.blightKillMilestone = message.data.func_74762_e("blightKillMilestone");
                AchievementConfigClient.blightMagicResistanceMilestone = message.data.func_74762_e("blightMagicResistanceMilestone");
                AchievementConfigClient.infernalArmorKillMilestone = message.data.func_74762_e("infernalArmorKillMilestone");
                AchievementConfigClient.championKillMilestone = message.data.func_74762_e("championKillMilestone");
                // Hostile damage reduction reward: an enable flag, the kill milestone, the bonus
                // per milestone and its cap.
                AchievementConfigClient.enableHostileDamageReductionReward = message.data.func_74767_n("enableHostileDamageReductionReward");
                AchievementConfigClient.hostileKillMilestone = message.data.func_74762_e("hostileKillMilestone");
                AchievementConfigClient.hostileDamageReductionBonus = message.data.func_74762_e("hostileDamageReductionBonus");
                AchievementConfigClient.hostileDamageReductionMax = message.data.func_74762_e("hostileDamageReductionMax");
                // Blight damage reward; damageRewardMobScope is the second string setting, read
                // with the string getter, and the bonus per milestone and its cap follow as ints.
                AchievementConfigClient.enableBlightDamageReward = message.data.func_74767_n("enableBlightDamageReward");
                AchievementConfigClient.damageRewardMobScope = message.data.func_74779_i("damageRewardMobScope");
                AchievementConfigClient.blightDamageBonusPerMilestone = message.data.func_74762_e("blightDamageBonusPerMilestone");
                AchievementConfigClient.blightDamageBonusMax = message.data.func_74762_e("blightDamageBonusMax");
                // Blight magic resistance reward flag with its per-milestone bonus and cap; the
                // milestone count for it was read above.
                AchievementConfigClient.enableBlightMagicResistanceReward = message.data.func_74767_n("enableBlightMagicResistanceReward");
                AchievementConfigClient.blightMagicResistanceBonus = message.data.func_74762_e("blightMagicResistanceBonus");
                AchievementConfigClient.blightMagicResistanceBonusMax = message.data.func_74762_e("blightMagicResistanceBonusMax");
                // Infernal armor reward flag, bonus and cap, again paired with the milestone read
                // above.
                AchievementConfigClient.enableInfernalArmorReward = message.data.func_74767_n("enableInfernalArmorReward");
                AchievementConfigClient.infernalArmorBonus = message.data.func_74762_e("infernalArmorBonus");
                AchievementConfigClient.infernalArmorBonusMax = message.data.func_74762_e("infernalArmorBonusMax");
                // Parasite settings have no enable key here: a milestone, an attack speed bonus
                // and its cap.
                AchievementConfigClient.parasiteKillMilestone = message.data.func_74762_e("parasiteKillMilestone");
                AchievementConfigClient.parasiteAttackSpeedBonus = message.data.func_74762_e("parasiteAttackSpeedBonus");
                AchievementConfigClient.parasiteAttackSpeedBonusMax = message.data.func_74762_e("parasiteAttackSpeedBonusMax");
                // Dragon max health reward: one flag, separate bonuses for stage 4 and stage 5,
                // and a single shared cap.
                AchievementConfigClient.enableDragonMaxHealthReward = message.data.func_74767_n("enableDragonMaxHealthReward");
                AchievementConfigClient.dragonStage4HealthBonus = message.data.func_74762_e("dragonStage4HealthBonus");
                AchievementConfigClient.dragonStage5HealthBonus = message.data.func_74762_e("dragonStage5HealthBonus");
                AchievementConfigClient.maxHealthBonusMax = message.data.func_74762_e("maxHealthBonusMax");
                // Lightning dragon armor penetration reward: flag, milestone, bonus and cap.
                AchievementConfigClient.enableLightningArmorPenetrationReward = message.data.func_74767_n("enableLightningArmorPenetrationReward");
                AchievementConfigClient.lightningDragonMilestone = message.data.func_74762_e("lightningDragonMilestone");
                AchievementConfigClient.lightningDragonArmorPenetrationBonus = message.data.func_74762_e("lightningDragonArmorPenetrationBonus");
                AchievementConfigClient.lightningDragonArmorPenetrationBonusMax = message.data.func_74762_e("lightningDragonArmorPenetrationBonusMax");
                // Total kill damage bonus: flag, kill threshold, percent and percent cap.
                AchievementConfigClient.enableTotalKillDamageBonusReward = message.data.func_74767_n("enableTotalKillDamageBonusReward");
                AchievementConfigClient.totalKillDamageBonusThreshold = message.data.func_74762_e("totalKillDamageBonusThreshold");
                AchievementConfigClient.totalKillDamageBonusPercent = message.data.func_74762_e("totalKillDamageBonusPercent");
                AchievementConfigClient.totalKillDamageBonusPercentMax = message.data.func_74762_e("totalKillDamageBonusPercentMax");
                // Killstreak damage bonus has a threshold and a percent but no cap key.
                AchievementConfigClient.enableKillstreakDamageBonus = message.data.func_74767_n("enableKillstreakDamageBonus");
                AchievementConfigClient.killstreakDamageBonusThreshold = message.data.func_74762_e("killstreakDamageBonusThreshold");
                AchievementConfigClient.killstreakDamageBonusPercent = message.data.func_74762_e("killstreakDamageBonusPercent");
                // Blight shield settings; its cooldown is configured in seconds here, while
                // BlightShieldSyncPacket reports the remaining cooldown in milliseconds.
                AchievementConfigClient.enableBlightShield = message.data.func_74767_n("enableBlightShield");
                AchievementConfigClient.blightShieldKillsRequired = message.data.func_74762_e("blightShieldKillsRequired");
                AchievementConfigClient.blightShieldCooldownSeconds = message.data.func_74762_e("blightShieldCooldownSeconds");
                AchievementConfigClient.blightShieldMinDamagePercent = message.data.func_74762_e("blightShieldMinDamagePercent");
                // Blight sense has no enable key: kills required, detection range and warning
                // cooldown in seconds.
                AchievementConfigClient.blightSenseKillsRequired = message.data.func_74762_e("blightSenseKillsRequired");
                AchievementConfigClient.blightSenseDetectionRange = message.data.func_74762_e("blightSenseDetectionRange");
                AchievementConfigClient.blightSenseWarnCooldownSeconds = message.data.func_74762_e("blightSenseWarnCooldownSeconds");
                // Blocks walked reward: flag, blocks per milestone, bonus and cap.
                AchievementConfigClient.enableBlocksWalkedMoveSpeedReward = message.data.func_74767_n("enableBlocksWalkedMoveSpeedReward");
                AchievementConfigClient.blocksWalkedPerMilestone = message.data.func_74762_e("blocksWalkedPerMilestone");
                AchievementConfigClient.blocksWalkedMoveSpeedBonus = message.data.func_74762_e("blocksWalkedMoveSpeedBonus");
                AchievementConfigClient.blocksWalkedMoveSpeedBonusMax = message.data.func_74762_e("blocksWalkedMoveSpeedBonusMax");
                // Attack hits reward: flag, hits per milestone, bonus and cap.
                AchievementConfigClient.enableAttackHitsMoveSpeedReward = message.data.func_74767_n("enableAttackHitsMoveSpeedReward");
                AchievementConfigClient.attackHitsPerMilestone = message.data.func_74762_e("attackHitsPerMilestone");
                AchievementConfigClient.attackHitsAttackSpeedBonus = message.data.func_74762_e("attackHitsAttackSpeedBonus");
                AchievementConfigClient.attackHitsAttackSpeedBonusMax = message.data.func_74762_e("attackHitsAttackSpeedBonusMax");
                // Blight lifesteal reward: flag, milestone, bonus per milestone and cap.
                AchievementConfigClient.enableBlightLifestealReward = message.data.func_74767_n("enableBlightLifestealReward");
                AchievementConfigClient.blightLifestealMilestone = message.data.func_74762_e("blightLifestealMilestone");
                AchievementConfigClient.blightLifestealBonusPerMilestone = message.data.func_74762_e("blightLifestealBonusPerMilestone");
                AchievementConfigClient.blightLifestealBonusMax = message.data.func_74762_e("blightLifestealBonusMax");
                // Chupacabra lifesteal reward with the same four-part layout as blight lifesteal
                // above.
                AchievementConfigClient.enableChupacabraLifestealReward = message.data.func_74767_n("enableChupacabraLifestealReward");
                AchievementConfigClient.chupacabraLifestealMilestone = message.data.func_74762_e("chupacabraLifestealMilestone");
                AchievementConfigClient.chupacabraLifestealBonusPerMilestone = message.data.func_74762_e("chupacabraLifestealBonusPerMilestone");
                AchievementConfigClient.chupacabraLifestealBonusMax = message.data.func_74762_e("chupacabraLifestealBonusMax");
            });

            return null;
        }
    }
}
