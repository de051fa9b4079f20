/*
 * Carries an achievement unlock from the server to the client as an id, a display name and a
 * colour. toBytes writes the two strings and then the int, and fromBytes reads them back in that
 * same order, so the two methods must change together. The handler logs the received values, then
 * queues a task that passes all three to ClientEventHandler.recordAchievementUnlock and sends no
 * reply.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.ClientEventHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class AchievementUnlockNotificationPacket implements IMessage {
    
    private String achievementId;
    private String achievementName;
    private int color;
    
    /**
     * The network layer builds an empty instance with this constructor and then fills it through
     * fromBytes, so it must stay public and take no arguments.
     */
    public AchievementUnlockNotificationPacket() {
        // Nullary constructor for packet handling
    }
    
    public AchievementUnlockNotificationPacket(String achievementId, String achievementName, int color) {
        this.achievementId = achievementId;
        this.achievementName = achievementName;
        this.color = color;
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuf = new PacketBuffer(buf);
        packetBuf.func_180714_a(this.achievementId);
        packetBuf.func_180714_a(this.achievementName);
        packetBuf.writeInt(this.color);
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuf = new PacketBuffer(buf);
        // Reads id, name and colour in exactly the order toBytes wrote them; swapping any two
        // steps on one side shifts every later field.
        this.achievementId = packetBuf.func_150789_c(32767);
        this.achievementName = packetBuf.func_150789_c(32767);
        this.color = packetBuf.readInt();
    }
    
    public static class Handler implements IMessageHandler<AchievementUnlockNotificationPacket, IMessage> {
        @Override
        public IMessage onMessage(AchievementUnlockNotificationPacket message, MessageContext ctx) {
            // Handle the message on the client side
            System.out.println("[AchievementUnlockNotificationPacket.Handler] Received: id=" + message.achievementId + ", name=" + message.achievementName + ", color=" + String.format("0x%08X", message.color));
            // The log line above runs on the network thread, while the recording call is deferred
            // into a queued task so it runs on the client thread like the other client-bound
            // handlers.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Create an achievement unlock notification
                System.out.println("[AchievementUnlockNotificationPacket] Calling recordAchievementUnlock: " + message.achievementId);
                ClientEventHandler.recordAchievementUnlock(
                    message.achievementId,
                    message.achievementName,
                    message.color
                );
            });
            // Returning null means nothing is sent back to the server.
            return null;
        }
    }
}
