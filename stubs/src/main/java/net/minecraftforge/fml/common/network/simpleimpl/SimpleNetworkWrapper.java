// Stand-in for Forge 1.12.2's SimpleNetworkWrapper. Discriminators are kept in registration order; every
// send writes the message into a ByteBuf with toBytes, makes a new message with its no-argument
// constructor, reads it back with fromBytes and runs the handler registered for the receiving side.
// Only the local player's client receives client-bound messages; messages to other players are still
// encoded, then dropped. registerMessage takes a raw handler class so that the mod's
// NoopHandler.class compiles as written.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;
import standin.Game;

public class SimpleNetworkWrapper {
    private final String channel;
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Integer, IMessageHandler<IMessage, IMessage>> handlers = new HashMap<>();
    private final Map<Integer, Side> sides = new HashMap<>();

    public SimpleNetworkWrapper(String channel) { this.channel = channel; }

    /**
     * Keeps one handler and side per discriminator, so registering a type for both sides keeps
     * only the last; Forge keeps one per side.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <REQ extends IMessage> void registerMessage(Class<? extends IMessageHandler> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            handlers.put(discriminator, handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make handler " + handler.getName(), e);
        }
        discriminators.put(type, discriminator);
        types.put(discriminator, type);
        sides.put(discriminator, side);
    }

    public String getChannel() { return channel; }

    /** The discriminator of a registered message type, or null; read by the stand-in's checks. */
    public Integer discriminatorOf(Class<?> type) { return discriminators.get(type); }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        IMessage received = transmit(message, Side.CLIENT);
        if (!Game.isLocalClientPlayer(player)) return;
        // The handler runs at once on the sender's thread; Forge runs it later on the receiver's
        // network thread.
        IMessage reply = handlers.get(discriminators.get(message.getClass())).onMessage(received, new MessageContext(Side.CLIENT, null));
        if (reply != null) sendToServer(reply);
    }

    public void sendToAll(IMessage message) {
        for (EntityPlayerMP player : Game.server().func_184103_al().func_181057_v()) sendTo(message, player);
    }

    public void sendToAllTracking(IMessage message, Entity entity) {
        for (EntityPlayerMP player : Game.server().func_184103_al().func_181057_v()) {
            // Every other player in the same world counts, at any distance; Forge asks the entity
            // tracker.
            if (player != entity && player.field_70170_p == entity.field_70170_p) sendTo(message, player);
        }
    }

    public void sendToServer(IMessage message) {
        IMessage received = transmit(message, Side.SERVER);
        EntityPlayerMP sender = Game.localServerPlayer();
        if (sender == null) return;
        IMessage reply = handlers.get(discriminators.get(message.getClass())).onMessage(received, new MessageContext(Side.SERVER, sender.field_71135_a));
        if (reply != null) sendTo(reply, sender);
    }

    private IMessage transmit(IMessage message, Side to) {
        Integer id = discriminators.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Undefined discriminator for message type " + message.getClass().getName() + " in channel " + channel);
        if (sides.get(id) != to) throw new IllegalArgumentException(message.getClass().getName() + " is registered for the " + sides.get(id) + " side");
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        int read = buf.readUnsignedByte();
        try {
            IMessage copy = types.get(read).getDeclaredConstructor().newInstance();
            copy.fromBytes(buf);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make message " + message.getClass().getName(), e);
        }
    }
}
