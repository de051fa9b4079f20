/*
 * Sends the client a list of party members, each with name, health, max health, distance and a
 * text summary of effects. toBytes writes a member count followed by one fixed-order record per
 * member, and fromBytes uses that count to read the same number of records back. The handler
 * converts the records into PartyClientCache.Member objects in a queued task and passes the whole
 * list to PartyClientCache.update.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.client.PartyClientCache;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PartyInfoPacket implements IMessage {
    private List<MemberData> members;

    /**
     * Immutable snapshot of one member as it travels on the wire.
     */
    public static final class MemberData {
        public final String name;
        public final float health;
        public final float maxHealth;
        public final float distance;
        public final String effectsSummary;
        public MemberData(String name, float health, float maxHealth, float distance, String effectsSummary) {
            this.name = name;
            this.health = health;
            this.maxHealth = maxHealth;
            this.distance = distance;
            this.effectsSummary = effectsSummary;
        }
    }

    public PartyInfoPacket() {
        this.members = new ArrayList<>();
    }

    /**
     * Stores the caller's list as given; it must not be null because toBytes reads its size.
     */
    public PartyInfoPacket(List<MemberData> members) { this.members = members; }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        // The count prefix drives the reader's loop: three members are sent as the int 3 followed
        // by three records.
        pb.writeInt(members.size());
        for (MemberData m : members) {
            pb.func_180714_a(m.name);
            pb.writeFloat(m.health);
            pb.writeFloat(m.maxHealth);
            pb.writeFloat(m.distance);
            // A null effects summary goes out as "", so the receiver always gets a string.
            pb.func_180714_a(m.effectsSummary != null ? m.effectsSummary : "");
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        int count = pb.readInt();
        // The count read from the wire sizes the list; zero gives an empty list and no records are
        // read.
        this.members = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The reader passes 64 for the name and 128 for the summary, smaller than the values
            // used by other packets, so senders must keep these strings within those sizes.
            String name = pb.func_150789_c(64);
            float health = pb.readFloat();
            float maxHealth = pb.readFloat();
            float distance = pb.readFloat();
            String effectsSummary = pb.func_150789_c(128);
            members.add(new MemberData(name, health, maxHealth, distance, effectsSummary));
        }
    }

    public static class Handler implements IMessageHandler<PartyInfoPacket, IMessage> {
        @Override
        public IMessage onMessage(final PartyInfoPacket msg, MessageContext ctx) {
            // Builds the client-side member list in the received order inside the queued task,
            // then replaces the party data with a single update call.
            Minecraft.func_71410_x().func_152344_a(new Runnable() {
                @Override
                public void run() {
                    List<PartyClientCache.Member> list = new ArrayList<>(msg.members.size());
                    for (MemberData d : msg.members) {
                        list.add(new PartyClientCache.Member(d.name, d.health, d.maxHealth, d.distance, d.effectsSummary));
                    }
                    PartyClientCache.update(list);
                }
            });
            return null;
        }
    }
}
