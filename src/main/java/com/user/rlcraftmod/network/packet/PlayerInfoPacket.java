/*
 * Carries one PlayerInfo snapshot (UUID, name, uptime text, health, kill, mining and death
 * counters, play time, ping, damage figures and total blocks walked) and applies it on the client.
 * toBytes writes the fields in a fixed order, and fromBytes reads them back in that same order
 * into a new PlayerInfo, so the two methods must always be changed together. The nested Handler
 * passes the decoded snapshot to ClientEventHandler.updatePlayerInfo and also copies
 * blocksWalkedTotal into the local player's achievement capability.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.ClientEventHandler;
import com.user.rlcraftmod.client.PlayerInfo;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PlayerInfoPacket implements IMessage {

    /**
     * This is null after the no-arg constructor until fromBytes fills it; toBytes reads it with no
     * null check, so a packet meant for sending must be built with the PlayerInfo constructor.
     */
    private PlayerInfo playerInfo;

    public PlayerInfoPacket() {}  // Required empty constructor for packet instantiation

    public PlayerInfoPacket(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    // Serializes playerInfo fields into ByteBuf for sending to clients
    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        packetBuffer.func_179252_a(playerInfo.getPlayerUUID());
        packetBuffer.func_180714_a(playerInfo.getPlayerName());
        packetBuffer.func_180714_a(playerInfo.getUptime());

        // Writes primitive fields to buffer
        packetBuffer.writeFloat(playerInfo.getHealth());
        // Together with health above, the sequence is float, six ints, float, long; fromBytes uses
        // the same widths in the same order, so swapping any two writes shifts every later read.
        packetBuffer.writeInt(playerInfo.getMobKills());
        packetBuffer.writeInt(playerInfo.getPlayTime());
        packetBuffer.writeInt(playerInfo.getBlocksMined());
        packetBuffer.writeInt(playerInfo.getDeathCount());
        packetBuffer.writeInt(playerInfo.getPing());
        packetBuffer.writeInt(playerInfo.getDamageReduction());
        packetBuffer.writeFloat(playerInfo.getEstimatedDamageDealt());

        // Write blocksWalkedTotal
        packetBuffer.writeLong(playerInfo.getBlocksWalkedTotal());
    }

    // Deserializes fields from ByteBuf to reconstruct PlayerInfo object
    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        // Reading starts with the UUID and then the two strings, matching the first three writes
        // in toBytes.
        UUID uuid = packetBuffer.func_179253_g();
        String name = packetBuffer.func_150789_c(32767);
        String uptime = packetBuffer.func_150789_c(32767);

        // Reads primitive fields from buffer
        float health = packetBuffer.readFloat();
        int mobKills = packetBuffer.readInt();
        int playTime = packetBuffer.readInt();
        int blocksMined = packetBuffer.readInt();
        int deathCount = packetBuffer.readInt();
        int ping = packetBuffer.readInt();
        int damageReduction = packetBuffer.readInt();
        float estimatedDamageDealt = packetBuffer.readFloat();

        // Read blocksWalkedTotal
        long blocksWalkedTotal = packetBuffer.readLong();

        // Construct PlayerInfo instance with all parsed fields
        this.playerInfo = new PlayerInfo(uuid, name, uptime, health, mobKills, playTime,
            blocksMined, deathCount, ping, damageReduction, estimatedDamageDealt, blocksWalkedTotal);
    }

    // Handler that processes received PlayerInfoPacket on client side
    public static class Handler implements IMessageHandler<PlayerInfoPacket, IMessage> {

        @Override
        public IMessage onMessage(final PlayerInfoPacket message, MessageContext ctx) {
            // Schedule update on Minecraft client thread
            Minecraft.func_71410_x().func_152344_a(() -> {
                if (message.playerInfo != null) {
                    // Update ClientEventHandler with received player info
                    ClientEventHandler.updatePlayerInfo(message.playerInfo);

                    // Update local player capability blocksWalkedTotal field
                    EntityPlayer localPlayer = Minecraft.func_71410_x().field_71439_g;
                    // blocksWalkedTotal is applied to field_71439_g without comparing that
                    // player's UUID to the packet's UUID. The copy is skipped when that player or
                    // its achievement data is null, and ClientEventHandler still receives the
                    // snapshot either way.
                    if (localPlayer != null) {
                        IPlayerAchievementData cap = PlayerStatsUtils.getAchievementData(localPlayer);
                        if (cap != null) {
                            cap.setBlocksWalkedTotal(message.playerInfo.getBlocksWalkedTotal());
                        }
                    }
                }
            });
            return null; // No response packet needed
        }
    }
}
