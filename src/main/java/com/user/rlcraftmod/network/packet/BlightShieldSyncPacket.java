/*
 * Sends the blight shield state from the server to the client: whether it just triggered, whether
 * it is unlocked, and the remaining cooldown in milliseconds. The two booleans and the long travel
 * in a fixed order that toBytes and fromBytes share. The handler queues a single call to
 * ClientEventHandler.onBlightShieldSync with all three values and sends no reply.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.ClientEventHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class BlightShieldSyncPacket implements IMessage {
    private boolean justTriggered;
    private boolean shieldUnlocked;
    /**
     * Kept in milliseconds as a long, so on the wire it takes eight bytes after the two one-byte
     * booleans.
     */
    private long cooldownRemainingMs;

    public BlightShieldSyncPacket() {}

    public BlightShieldSyncPacket(boolean justTriggered, boolean shieldUnlocked, long cooldownRemainingMs) {
        this.justTriggered = justTriggered;
        this.shieldUnlocked = shieldUnlocked;
        this.cooldownRemainingMs = cooldownRemainingMs;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        pb.writeBoolean(justTriggered);
        pb.writeBoolean(shieldUnlocked);
        pb.writeLong(cooldownRemainingMs);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        // Read order must mirror toBytes: triggered flag, unlocked flag, then the cooldown.
        justTriggered = pb.readBoolean();
        shieldUnlocked = pb.readBoolean();
        cooldownRemainingMs = pb.readLong();
    }

    public static class Handler implements IMessageHandler<BlightShieldSyncPacket, IMessage> {
        @Override
        public IMessage onMessage(BlightShieldSyncPacket msg, MessageContext ctx) {
            // Deferred into a queued task rather than called here, so client shield state changes
            // on the client thread and not on the network thread.
            Minecraft.func_71410_x().func_152344_a(() ->
                ClientEventHandler.onBlightShieldSync(msg.justTriggered, msg.shieldUnlocked, msg.cooldownRemainingMs)
            );
            return null;
        }
    }
}
