/*
 * Syncs a player's mob kill counters, combat points, current bonuses and a compound of achievement
 * data from the server to the client. toBytes writes six ints and then the tag; fromBytes reads
 * them back in that order, falling back to an empty compound if the tag cannot be read. The
 * handler queues one task that first updates the counters through
 * ClientEventHandler.updateMobProgressData and then the achievement data through
 * updateAchievementData.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.ClientEventHandler;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MobProgressSyncPacket implements IMessage {
    
    private int totalKills;
    private int hostileKills;
    private int blightKills;
    private int combatPoints;
    private int damageReductionBonus;
    private int damageBonusPercent;
    /**
     * Not null after the full constructor or fromBytes; toBytes still guards against null for an
     * instance made with the empty constructor.
     */
    private NBTTagCompound achievementDataNBT;
    
    public MobProgressSyncPacket() {
        // Nullary constructor for packet handling
    }
    
    public MobProgressSyncPacket(int totalKills, int hostileKills, int blightKills, 
                                 int combatPoints, int damageReductionBonus, int damageBonusPercent,
                                 NBTTagCompound achievementDataNBT) {
        this.totalKills = totalKills;
        this.hostileKills = hostileKills;
        this.blightKills = blightKills;
        this.combatPoints = combatPoints;
        this.damageReductionBonus = damageReductionBonus;
        this.damageBonusPercent = damageBonusPercent;
        // A null argument becomes an empty compound, so a sync with no achievement data still
        // sends a valid tag.
        this.achievementDataNBT = (achievementDataNBT != null) ? achievementDataNBT : new NBTTagCompound();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        // Field order here is the wire format: total, hostile, blight, combat points, damage
        // reduction, damage bonus, then the tag.
        PacketBuffer packetBuf = new PacketBuffer(buf);
        packetBuf.writeInt(this.totalKills);
        packetBuf.writeInt(this.hostileKills);
        packetBuf.writeInt(this.blightKills);
        packetBuf.writeInt(this.combatPoints);
        packetBuf.writeInt(this.damageReductionBonus);
        packetBuf.writeInt(this.damageBonusPercent);
        // Write empty NBT if null to prevent NPE
        packetBuf.func_150786_a(this.achievementDataNBT != null ? this.achievementDataNBT : new NBTTagCompound());
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuf = new PacketBuffer(buf);
        this.totalKills = packetBuf.readInt();
        this.hostileKills = packetBuf.readInt();
        this.blightKills = packetBuf.readInt();
        this.combatPoints = packetBuf.readInt();
        this.damageReductionBonus = packetBuf.readInt();
        this.damageBonusPercent = packetBuf.readInt();
        // The tag is read last because it follows the six ints; a failed read leaves the counters
        // already filled and only swaps in an empty tag.
        try {
            this.achievementDataNBT = packetBuf.func_150793_b();
        } catch (IOException e) {
            // If reading fails, use empty NBT
            this.achievementDataNBT = new NBTTagCompound();
        }
    }
    
    public static class Handler implements IMessageHandler<MobProgressSyncPacket, IMessage> {
        @Override
        public IMessage onMessage(MobProgressSyncPacket message, MessageContext ctx) {
            // Handle the message on the client side
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Both updates run in the same queued task, so nothing else on the client thread
                // runs between the counter update and the achievement update.
                ClientEventHandler.updateMobProgressData(
                    message.totalKills, 
                    message.hostileKills, 
                    message.blightKills,
                    message.combatPoints,
                    message.damageReductionBonus,
                    message.damageBonusPercent
                );
                
                // After fromBytes this holds either the received tag or, on a read error, an empty
                // compound.
                ClientEventHandler.updateAchievementData(message.achievementDataNBT);
            });
            return null;
        }
    }
}
