/*
 * Lets a client ask the server to end its own player's downed state. The packet carries no bytes,
 * so its arrival is the whole message. The handler takes the sending player from the server
 * connection, and in a task on that player's server world it looks up the achievement data,
 * calling ServerHandlePacket.endDowned with true only when the data exists and isDowned() reports
 * true.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.ServerHandlePacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class GiveUpPacket implements IMessage {

    @Override
    public void fromBytes(ByteBuf buf) {
        // No data to read
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // No data to write
    }

    public static class Handler implements IMessageHandler<GiveUpPacket, IMessage> {
        @Override
        public IMessage onMessage(GiveUpPacket message, MessageContext ctx) {
            // The player comes from the connection that sent the packet, so a client can only act
            // on its own player.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Queued on the server thread, like the other server-bound packets.
            player.func_71121_q().func_152344_a(() -> {
                IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
                // A packet that arrives when the data is missing or the player is not downed does
                // nothing.
                if (data != null && data.isDowned()) {
                    ServerHandlePacket.endDowned(player, data, true);
                }
            });
            return null;
        }
    }
}
