package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Syncs one player's claimed milestones to clients. pendingSync is keyed by player UUID, so a
 * later packet for the same UUID replaces the earlier pending list. Nothing in this class removes
 * entries.
 */
public class TitleSyncPacket implements IMessage {

    // Thread-safe map to hold pending sync data for players who may not yet be spawned on client
    public static final Map<UUID, List<String>> pendingSync = new ConcurrentHashMap<>();

    private UUID playerUUID;
    private List<String> milestones;

    public TitleSyncPacket() {} // Required no-arg constructor for packet instantiation

    public TitleSyncPacket(UUID playerUUID, List<String> milestones) {
        this.playerUUID = playerUUID;
        this.milestones = milestones;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Read UUID as two longs
        this.playerUUID = new UUID(buf.readLong(), buf.readLong());

        // A count, then that many UTF-8 strings; a count of 0 gives an empty list.
        int size = buf.readInt();
        this.milestones = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            milestones.add(ByteBufUtils.readUTF8String(buf));
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Write UUID as two longs
        buf.writeLong(playerUUID.getMostSignificantBits());
        // The least significant half goes second, matching the read order in fromBytes.
        buf.writeLong(playerUUID.getLeastSignificantBits());

        buf.writeInt(milestones.size());
        for (String m : milestones) {
            ByteBufUtils.writeUTF8String(buf, m);
        }
    }

    public static class Handler implements IMessageHandler<TitleSyncPacket, IMessage> {

        @Override
        public IMessage onMessage(TitleSyncPacket msg, MessageContext ctx) {
            // Copied into locals before queuing, so the task captures just these two values.
            UUID uuid = msg.playerUUID;
            List<String> milestones = msg.milestones;

            // Process on client main thread
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Runs on the client thread and looks up the player with this UUID in the client
                // world.
                EntityPlayer target = Minecraft.func_71410_x().field_71441_e.func_152378_a(uuid);

                if (target != null) {
                    // Player exists on client instance, update their data immediately
                    IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(target);
                    // If the player is found but has no capability, the list is dropped rather
                    // than queued.
                    if (data != null) {
                        data.setClaimedMilestones(milestones);
                    }
                } else {
                    // Player not found (maybe not spawned yet), store in pendingSync for later application
                    pendingSync.put(uuid, milestones);
                }
            });

            return null;
        }
    }
}
