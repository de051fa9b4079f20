package com.user.rlcraftmod.network.packet;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Carries no payload: the message arriving is the whole signal.
 */
public class GiveUpPacket implements IMessage {

    /**
     * Reading and writing are both empty, so the two sides stay symmetric at zero bytes.
     */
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
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            return null;
        }
    }
}
