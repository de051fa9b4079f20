/*
 * Converts achievement data to and from an NBT compound by delegating to the data object's own
 * write and read methods; the capability and side arguments are ignored.
 */
package com.user.rlcraftmod.capability;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;

public class PlayerAchievementStorage implements Capability.IStorage<IPlayerAchievementData> {
    
    @Override
    public NBTBase writeNBT(Capability<IPlayerAchievementData> capability, 
            IPlayerAchievementData instance, EnumFacing side) {
        return instance.writeToNBT(new NBTTagCompound());
    }
    
    @Override
    public void readNBT(Capability<IPlayerAchievementData> capability, 
            IPlayerAchievementData instance, EnumFacing side, NBTBase nbt) {
        // Any tag that is not a compound is skipped, leaving the instance's current values
        // unchanged.
        if (nbt instanceof NBTTagCompound) {
            instance.readFromNBT((NBTTagCompound) nbt);
        }
    }
}
