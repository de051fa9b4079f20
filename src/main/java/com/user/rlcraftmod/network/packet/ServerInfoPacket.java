/*
 * Carries a ServerInfo snapshot of TPS, RAM-used text, CPU usage, and total and living entity
 * counts to the client, where the Handler passes it to ClientEventHandler.updateServerInfo. The
 * sending constructor builds the ServerInfo from raw values, while fromBytes rebuilds one from the
 * buffer.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.ClientEventHandler;
import com.user.rlcraftmod.client.ServerInfo;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class ServerInfoPacket implements IMessage {

    /**
     * This is left null by the no-arg constructor until fromBytes runs.
     */
    private ServerInfo serverInfo;

    public ServerInfoPacket() {}

    public ServerInfoPacket(double tps, String ramUsed, double cpuUsage, int totalEntities, int livingEntities) {
        this.serverInfo = new ServerInfo(tps, ramUsed, cpuUsage, totalEntities, livingEntities);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        // The wire order is the RAM string, then tps, CPU usage and the two entity ints, which
        // differs from the constructor's argument order. fromBytes reads in this wire order and
        // reorders the values only when it calls the constructor.
        packetBuffer.func_180714_a(serverInfo.getRamUsed());
        packetBuffer.writeDouble(serverInfo.getTps());
        packetBuffer.writeDouble(serverInfo.getCpuUsage());
        packetBuffer.writeInt(serverInfo.getTotalEntities());
        packetBuffer.writeInt(serverInfo.getLivingEntities());
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        String ramUsed = packetBuffer.func_150789_c(32767);
        double tps = packetBuffer.readDouble();
        double cpuUsage = packetBuffer.readDouble();
        int totalEntities = packetBuffer.readInt();
        int livingEntities = packetBuffer.readInt();
        this.serverInfo = new ServerInfo(tps, ramUsed, cpuUsage, totalEntities, livingEntities);
    }

    public static class Handler implements IMessageHandler<ServerInfoPacket, IMessage> {

        @Override
        public IMessage onMessage(final ServerInfoPacket message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                if (message.serverInfo != null) {
                    ClientEventHandler.updateServerInfo(message.serverInfo);
                }
            });
            return null;
        }
    }
}
