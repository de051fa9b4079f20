// Stand-in for Minecraft 1.12.2's EntityLiving: a mob of any registry id. The stand-in has one class
// for every mob; its id, custom name and the NBT entries its real class (or another mod) would write
// are kept per mob and written by func_189511_e.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {
    private final ResourceLocation key;
    private final NBTTagCompound extraNbt = new NBTTagCompound();
    private String customName = "";

    public EntityLiving(World world, ResourceLocation key) {
        super(world);
        this.key = key;
    }

    public ResourceLocation getKey() { return key; }

    public void func_96094_a(String name) { customName = name; }

    /** NBT entries the mob writes besides the stand-in's own (e.g. ForgeCaps of other mods, Variant). */
    public NBTTagCompound getExtraNbt() { return extraNbt; }

    @Override
    public String func_70005_c_() {
        // The game translates the entity.<id>.name key; this stub builds the name from the id
        // path, so zombie_villager reads Zombie villager.
        if (!customName.isEmpty()) return customName;
        String path = key.func_110623_a();
        return Character.toUpperCase(path.charAt(0)) + path.substring(1).replace('_', ' ');
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        if (!customName.isEmpty()) nbt.func_74778_a("CustomName", customName);
        for (String k : extraNbt.func_150296_c()) nbt.func_74782_a(k, extraNbt.func_74781_a(k).func_74737_b());
    }
}
