/*
 * Asks the server to turn one unlocked ability on or off for the sending player, and replies with
 * that player's full achievement data as NBT. The Handler takes the sender from the server
 * handler, then, inside a lambda passed to func_152344_a, ignores the request unless the id is
 * among the unlocked abilities. Otherwise it stores the flag and sends back a
 * MobProgressSyncPacket.
 */
package com.user.rlcraftmod.network.packet;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class ToggleSkillPacket implements IMessage {

    private String abilityId;
    private boolean enabled;

    public ToggleSkillPacket() {}

    public ToggleSkillPacket(String abilityId, boolean enabled) {
        this.abilityId = abilityId;
        this.enabled = enabled;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        pb.func_180714_a(abilityId != null ? abilityId : "");
        pb.writeBoolean(enabled);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer pb = new PacketBuffer(buf);
        // The id is read with the argument 64, and the boolean comes after it because toBytes
        // writes them in that order.
        this.abilityId = pb.func_150789_c(64);
        this.enabled = pb.readBoolean();
    }

    public static class Handler implements IMessageHandler<ToggleSkillPacket, IMessage> {

        @Override
        public IMessage onMessage(final ToggleSkillPacket message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
                if (data == null) {
                    return;
                }

                // Check if the ability is unlocked before toggling
                if (!data.getUnlockedAbilities().contains(message.abilityId)) {
                    // A locked or unknown id returns without sending any reply, so the client gets
                    // no sync for a rejected toggle.
                    return;
                }

                data.setAbilityEnabled(message.abilityId, message.enabled);

                // Send updated NBT to client
                NBTTagCompound nbt = data.writeToNBT(new NBTTagCompound());
                // The NBT is written after setAbilityEnabled, so the reply already holds the new
                // flag. The six zeros are passed as they stand for the packet's other constructor
                // arguments.
                NetworkHandler.NETWORK.sendTo(new MobProgressSyncPacket(0, 0, 0, 0, 0, 0, nbt), player);
            });
            return null;
        }
    }
}
