/*
 * Attaches one achievement-data object to a player and saves it to and loads it from NBT. Forge
 * fills the capability field once the capability is registered. hasCapability and getCapability
 * answer only for that capability. serializeNBT and deserializeNBT pass the single held instance
 * to the storage registered for that capability, with no side.
 */
package com.user.rlcraftmod.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class PlayerAchievementProvider implements ICapabilitySerializable<NBTTagCompound> {
    
    /**
     * Null until Forge injects the registered capability, so every method here depends on
     * registration having happened first.
     */
    @CapabilityInject(IPlayerAchievementData.class)
    public static final Capability<IPlayerAchievementData> ACHIEVEMENT_DATA_CAPABILITY = null;
    
    public static final ResourceLocation ID = new ResourceLocation(
        "slayer_ascendance", "player_achievement_data");
    
    /**
     * Created together with the provider, so each attached player gets its own data object.
     */
    private final IPlayerAchievementData instance = new PlayerAchievementData();
    
    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == ACHIEVEMENT_DATA_CAPABILITY;
    }
    
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == ACHIEVEMENT_DATA_CAPABILITY) {
            return ACHIEVEMENT_DATA_CAPABILITY.cast(instance);
        }
        return null;
    }
    
    @Override
    public NBTTagCompound serializeNBT() {
        return (NBTTagCompound) ACHIEVEMENT_DATA_CAPABILITY.getStorage()
            .writeNBT(ACHIEVEMENT_DATA_CAPABILITY, instance, null);
    }
    
    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        ACHIEVEMENT_DATA_CAPABILITY.getStorage()
            .readNBT(ACHIEVEMENT_DATA_CAPABILITY, instance, null, nbt);
    }
}
