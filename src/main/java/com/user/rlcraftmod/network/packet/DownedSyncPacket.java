/*
 * Carries a player's downed flag and remaining ticks from server to client and applies them there.
 * toBytes and fromBytes must handle the boolean and then the int in the same order. The handler
 * copies both values into the local player's achievement capability, then opens or closes
 * GuiDowned to match.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.GuiDowned;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Tells the downed player's client its downed state and ticks left, since the capability's NBT
 * leaves the downed fields out. The client opens GuiDowned while downed and closes it after.
 */
public class DownedSyncPacket implements IMessage {

    private boolean downed;
    private int ticksLeft;

    /**
     * Needed so the network layer can create the message before fromBytes fills it.
     */
    public DownedSyncPacket() {}

    public DownedSyncPacket(boolean downed, int ticksLeft) {
        this.downed = downed;
        this.ticksLeft = ticksLeft;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(downed);
        buf.writeInt(ticksLeft);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.downed = buf.readBoolean();
        this.ticksLeft = buf.readInt();
    }

    public static class Handler implements IMessageHandler<DownedSyncPacket, IMessage> {
        @Override
        public IMessage onMessage(DownedSyncPacket message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft mc = Minecraft.func_71410_x();
                IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(mc.field_71439_g);
                // With no capability data for the local player, nothing is stored and the screen
                // is left unchanged.
                if (data == null) return;
                data.setDowned(message.downed);
                data.setDownedTicksLeft(message.ticksLeft);
                // The instanceof checks make repeats harmless. A second downed packet only
                // refreshes the ticks without reopening the screen, and a not-downed packet closes
                // only GuiDowned, never some other open screen.
                if (message.downed && !(mc.field_71462_r instanceof GuiDowned)) {
                    mc.func_147108_a(new GuiDowned());
                } else if (!message.downed && mc.field_71462_r instanceof GuiDowned) {
                    mc.func_147108_a(null);
                }
            });
            // Returning null sends no reply.
            return null;
        }
    }
}
