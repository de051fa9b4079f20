/*
 * Registers every packet type of the mod on one shared SimpleNetworkWrapper channel, giving each
 * type its discriminator ID from a static counter in call order. registerMessages must run once on
 * each side before any packet is sent or received. Client-bound packets get their real handlers
 * only when the physical side is a client; otherwise NoopHandler receives them, so both sides
 * still assign identical IDs. A new packet should be registered after the last one, so that every
 * existing ID stays the same.
 */
package com.user.rlcraftmod.network.handler;

import com.user.rlcraftmod.network.packet.AchievementUnlockNotificationPacket;
import com.user.rlcraftmod.network.packet.BlightShieldSyncPacket;
import com.user.rlcraftmod.network.packet.DamageDealtPacket;
import com.user.rlcraftmod.network.packet.DownedSyncPacket;
import com.user.rlcraftmod.network.packet.GiveUpPacket;
import com.user.rlcraftmod.network.packet.MilestoneConfigSyncPacket;
import com.user.rlcraftmod.network.packet.MobProgressSyncPacket;
import com.user.rlcraftmod.network.packet.PartyInfoPacket;
import com.user.rlcraftmod.network.packet.PlayerInfoPacket;
import com.user.rlcraftmod.network.packet.ProgressionMilestoneSyncPacket;
import com.user.rlcraftmod.network.packet.ServerInfoPacket;
import com.user.rlcraftmod.network.packet.TitleSyncPacket;
import com.user.rlcraftmod.network.packet.ToggleSkillPacket;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class NetworkHandler {
    /**
     * Both ends find each other by this channel name, and every packet type below is sent and
     * received through this one wrapper.
     */
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("slayer_ascendance");
    /**
     * Shared by all the registrations: each call takes the current value, then raises it by one,
     * so the thirteen packets get IDs 0 to 12 and the counter ends at 13. A second call to
     * registerMessages would continue from 13 rather than start over.
     */
    private static int packetId = 0;

    // Stand-in handler for client-bound packets when not running on the client side.
    public static final class NoopHandler<T extends IMessage> implements IMessageHandler<T, IMessage> {
        /**
         * Returning null sends no reply packet; the received message is simply dropped.
         */
        @Override public IMessage onMessage(T message, MessageContext ctx) { return null; }
    }

    public static void registerMessages() {
        // getSide reports the physical side, so an integrated server in single-player runs on the
        // client side and still gets the real client handlers.
        final boolean isClient = FMLCommonHandler.instance().getSide().isClient();

        // The server still registers each client-bound packet, with NoopHandler, so the packet
        // type gets its ID and the IDs match the client's: MilestoneConfigSyncPacket is 0,
        // AchievementUnlockNotificationPacket is 10 and DownedSyncPacket is 12.
        if (isClient) NETWORK.registerMessage(MilestoneConfigSyncPacket.Handler.class, MilestoneConfigSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, MilestoneConfigSyncPacket.class, packetId++, Side.CLIENT);

        // ID 1, the second client-bound registration.
        if (isClient) NETWORK.registerMessage(ProgressionMilestoneSyncPacket.Handler.class, ProgressionMilestoneSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, ProgressionMilestoneSyncPacket.class, packetId++, Side.CLIENT);

        // ID 2.
        if (isClient) NETWORK.registerMessage(PlayerInfoPacket.Handler.class, PlayerInfoPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, PlayerInfoPacket.class, packetId++, Side.CLIENT);

        // ID 3.
        if (isClient) NETWORK.registerMessage(ServerInfoPacket.Handler.class, ServerInfoPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, ServerInfoPacket.class, packetId++, Side.CLIENT);

        // ID 4.
        if (isClient) NETWORK.registerMessage(DamageDealtPacket.Handler.class, DamageDealtPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, DamageDealtPacket.class, packetId++, Side.CLIENT);

        // ID 5.
        if (isClient) NETWORK.registerMessage(MobProgressSyncPacket.Handler.class, MobProgressSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, MobProgressSyncPacket.class, packetId++, Side.CLIENT);

        // ID 6, the last client-bound packet before the first server-bound one.
        if (isClient) NETWORK.registerMessage(BlightShieldSyncPacket.Handler.class, BlightShieldSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, BlightShieldSyncPacket.class, packetId++, Side.CLIENT);

        // The first server-bound packet. It takes ID 7 and is registered with its real handler on
        // both sides, since the server must process it.
        NETWORK.registerMessage(ToggleSkillPacket.Handler.class, ToggleSkillPacket.class, packetId++, Side.SERVER);

        // ID 8, since ToggleSkillPacket took 7; moving that registration would shift this ID and
        // every one after it.
        if (isClient) NETWORK.registerMessage(PartyInfoPacket.Handler.class, PartyInfoPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, PartyInfoPacket.class, packetId++, Side.CLIENT);

        // ID 9.
        if (isClient) NETWORK.registerMessage(TitleSyncPacket.Handler.class, TitleSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, TitleSyncPacket.class, packetId++, Side.CLIENT);

        // ID 10, as the opening note on ID matching expects.
        if (isClient) NETWORK.registerMessage(AchievementUnlockNotificationPacket.Handler.class, AchievementUnlockNotificationPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, AchievementUnlockNotificationPacket.class, packetId++, Side.CLIENT);

        // The second server-bound packet, ID 11, sent by GuiDowned's Give Up button.
        NETWORK.registerMessage(GiveUpPacket.Handler.class, GiveUpPacket.class, packetId++, Side.SERVER);

        // ID 12, the last registration. The client and the server must run this same sequence, or
        // a packet is decoded as the wrong type.
        if (isClient) NETWORK.registerMessage(DownedSyncPacket.Handler.class, DownedSyncPacket.class, packetId++, Side.CLIENT);
        else NETWORK.registerMessage(NoopHandler.class, DownedSyncPacket.class, packetId++, Side.CLIENT);
    }
}
