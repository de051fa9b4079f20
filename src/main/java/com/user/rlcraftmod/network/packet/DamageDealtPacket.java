/*
 * Tells the client that an amount of damage was dealt to an entity, identified by its int entity
 * id. toBytes writes the id and then the float amount, and fromBytes reads them in that order. The
 * handler queues a call to ClientEventHandler.recordDamageText with both values and returns no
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

public class DamageDealtPacket implements IMessage {
    
    /**
     * A plain int entity id; turning it back into an entity is left to recordDamageText.
     */
    private int targetEntityId;
    private float damageAmount;
    
    public DamageDealtPacket() {
        // Nullary constructor for packet handling
    }
    
    public DamageDealtPacket(int targetEntityId, float damageAmount) {
        this.targetEntityId = targetEntityId;
        this.damageAmount = damageAmount;
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuf = new PacketBuffer(buf);
        packetBuf.writeInt(this.targetEntityId);
        packetBuf.writeFloat(this.damageAmount);
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuf = new PacketBuffer(buf);
        // Must stay in step with toBytes: four bytes of id, then four bytes of float.
        this.targetEntityId = packetBuf.readInt();
        this.damageAmount = packetBuf.readFloat();
    }
    
    public static class Handler implements IMessageHandler<DamageDealtPacket, IMessage> {
        @Override
        public IMessage onMessage(DamageDealtPacket message, MessageContext ctx) {
            // Handle the message on the client side
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Runs inside the queued task, after fromBytes has already filled both fields.
                ClientEventHandler.recordDamageText(message.targetEntityId, message.damageAmount);
            });
            return null;
        }
    }
}
