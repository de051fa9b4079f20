/*
 * Wires the achievement capability into the player's lifecycle: register() records the storage and
 * factory and subscribes this handler, after which every player entity gets a provider attached.
 * Logout copies the data into the PlayerPersisted entity compound, and login reads it back,
 * removes it and runs the legacy migration. Clone copies data from the old player object to the
 * new one. Respawn and dimension changes push a full snapshot to that player's client.
 */
package com.user.rlcraftmod.capability;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.MobProgressSyncPacket;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerCapabilityHandler {
    
    /**
     * Must run once before any player is created, because both the attachment below and the
     * provider's injected field depend on this registration.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(IPlayerAchievementData.class,
            new PlayerAchievementStorage(),
            PlayerAchievementData::new);
        
        MinecraftForge.EVENT_BUS.register(new PlayerCapabilityHandler());
    }
    
    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the provider; other entities pass through untouched.
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(PlayerAchievementProvider.ID, 
                new PlayerAchievementProvider());
        }
    }
    
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer player = event.player;
        IPlayerAchievementData data = player.getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        
        if (data != null) {
            // The mob kill stats travel as a copy inside PlayerPersisted, alongside whatever the
            // provider serializes on its own.
            NBTTagCompound persisted = player.getEntityData().func_74775_l("PlayerPersisted");
            NBTTagCompound rlcraftData = data.writeToNBT(new NBTTagCompound());
            persisted.func_74782_a("RLCraftMobKillStats", rlcraftData);
            // Putting the compound back makes sure it is stored under that key even when it was
            // not there before the read.
            player.getEntityData().func_74782_a("PlayerPersisted", persisted);
        }
    }
    
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        IPlayerAchievementData data = player.getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        
        if (data != null) {
            NBTTagCompound persisted = player.getEntityData().func_74775_l("PlayerPersisted");
            // If a stored compound exists under that key, it overwrites the values the capability
            // loaded on its own, and is removed so that only the next logout writes it again. If
            // it is absent, the loaded values stay.
            if (persisted.func_150297_b("RLCraftMobKillStats", 10)) {
                NBTTagCompound rlcraftData = persisted.func_74775_l("RLCraftMobKillStats");
                data.readFromNBT(rlcraftData);
                persisted.func_82580_o("RLCraftMobKillStats");
            }
            // Runs after any stored copy has been applied, so the migration works on the final
            // values for this session.
            PlayerStatsUtils.migrateLegacyAchievementData((EntityPlayerMP) player, data);
        }
    }
    
    @SubscribeEvent
    public void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        IPlayerAchievementData original = event.getOriginal().getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        IPlayerAchievementData clone = event.getEntityPlayer().getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        
        // If either player object lacks the capability, nothing is copied and the new player keeps
        // its freshly created data.
        if (original != null && clone != null) {
            clone.copyFrom(original);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Client-side player objects are skipped; only a server player has a connection to send
        // the packet on.
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP playerMP = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = playerMP.getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        if (data == null) return;
        // Sends six summary values plus the whole data as NBT, so the client receives the headline
        // numbers and the full record in one packet.
        MobProgressSyncPacket packet = new MobProgressSyncPacket(
            data.getTotalKills(), data.getHostileKills(), data.getBlightRewardKills(),
            data.getCombatPoints(), data.getDamageReductionBonus(), data.getDamageBonusPercent(),
            data.writeToNBT(new NBTTagCompound()));
        NetworkHandler.NETWORK.sendTo(packet, playerMP);
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Same snapshot as on respawn, sent after a dimension change.
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP playerMP = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = playerMP.getCapability(
            PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        if (data == null) return;
        MobProgressSyncPacket packet = new MobProgressSyncPacket(
            data.getTotalKills(), data.getHostileKills(), data.getBlightRewardKills(),
            data.getCombatPoints(), data.getDamageReductionBonus(), data.getDamageBonusPercent(),
            data.writeToNBT(new NBTTagCompound()));
        NetworkHandler.NETWORK.sendTo(packet, playerMP);
    }
}
