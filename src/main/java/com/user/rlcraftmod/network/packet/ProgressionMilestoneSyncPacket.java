/*
 * Sends the full list of progression milestones and a list of boss id strings in one message, then
 * replaces the client's copies held in EventConfigClient. On the wire there is an int count, then
 * that many milestone records encoded by ProgressionMilestone's own buffer methods, then an int
 * count and that many strings written through MilestoneConfigSyncPacket's string helpers. The
 * Handler logs what arrived and swaps both client lists inside a lambda passed to func_152344_a.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.ProgressionMilestone;
import com.user.rlcraftmod.client.EventConfigClient;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ProgressionMilestoneSyncPacket implements IMessage {
    public List<ProgressionMilestone> milestones;
    public List<String> bossIds;

    public ProgressionMilestoneSyncPacket() {
        this.milestones = new ArrayList<>();
        this.bossIds = new ArrayList<>();
    }

    public ProgressionMilestoneSyncPacket(List<ProgressionMilestone> milestones, List<String> bossIds) {
        // The lists are stored by reference as given, and toBytes calls size() on both, so neither
        // may be null when sending.
        this.milestones = milestones;
        this.bossIds = bossIds;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Each milestone decodes itself from the current buffer position, so its record must be
        // read in full before the next one starts. The boss-id count is read only after all
        // milestone records.
        int size = buf.readInt();
        this.milestones = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ProgressionMilestone m = new ProgressionMilestone();
            m.readFromBuffer(buf);
            this.milestones.add(m);
        }

        int bSize = buf.readInt();
        this.bossIds = new ArrayList<>();
        for (int i = 0; i < bSize; i++) {
            this.bossIds.add(MilestoneConfigSyncPacket.readString(buf));
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.milestones.size());
        for (ProgressionMilestone m : this.milestones) {
            m.writeToBuffer(buf);
        }

        buf.writeInt(this.bossIds.size());
        for (String id : this.bossIds) {
            MilestoneConfigSyncPacket.writeString(buf, id);
        }
    }

    public static class Handler implements IMessageHandler<ProgressionMilestoneSyncPacket, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(ProgressionMilestoneSyncPacket message, MessageContext ctx) {
            // DEBUG
            System.out.println("[ProgressionMilestoneSyncPacket.Handler] Received " +
                    (message.milestones != null ? message.milestones.size() : 0) + " milestones");
            if (message.milestones != null) {
                for (ProgressionMilestone m : message.milestones) {
                    System.out.println("  - " + m.id + ": " + m.name);
                }
            }

            Minecraft.func_71410_x().func_152344_a(() -> {
                // Clearing before addAll makes each packet a full replacement. A milestone missing
                // from this packet disappears from the client, and an empty list leaves the client
                // list empty.
                EventConfigClient.progressionMilestones.clear();
                EventConfigClient.progressionMilestones.addAll(message.milestones);
                EventConfigClient.bossIds.clear();
                EventConfigClient.bossIds.addAll(message.bossIds);

                // DEBUG
                System.out.println("[ProgressionMilestoneSyncPacket.Handler] Loaded " +
                        EventConfigClient.progressionMilestones.size() + " to client");
            });
            return null;
        }
    }
}
