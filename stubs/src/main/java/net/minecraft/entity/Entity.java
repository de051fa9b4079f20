// Stand-in for Minecraft 1.12.2's Entity: position (with last tick's), world, id and UUID, Forge's
// entity data and capabilities (attached through AttachCapabilitiesEvent when the entity is made), and
// its NBT as the mod reads it.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICommandSender {
    private static int nextEntityId = 1;

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public boolean field_70128_L;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public int field_70173_aa;
    private int entityId = nextEntityId++;
    protected UUID uniqueId = UUID.randomUUID();
    private NBTTagCompound entityData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private Entity ridingEntity;

    public Entity(World world) {
        this.field_70170_p = world;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        // Forge's Entity constructor also posts EntityEvent.EntityConstructing and runs
        // entityInit; this stub only gathers capabilities.
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    public int func_145782_y() { return entityId; }

    public void func_145769_d(int id) { entityId = id; }

    public UUID func_110124_au() { return uniqueId; }

    public void func_184221_a(UUID id) { uniqueId = id; }

    public abstract String func_70005_c_();

    public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }

    public boolean func_70089_S() { return !field_70128_L; }

    /**
     * Always false here; the game returns whether the entity is in water.
     */
    public boolean func_70090_H() { return false; }

    /** Mounts another entity, as a player gets on a horse or into a boat. */
    public boolean func_184220_m(Entity mount) {
        // Always succeeds and leaves the mount's passengers unchanged; the game can refuse a mount
        // and adds the rider as its passenger.
        ridingEntity = mount;
        return true;
    }

    public boolean func_184218_aH() { return ridingEntity != null; }

    /**
     * Always false here; the game tests the bounding box for lava.
     */
    public boolean func_180799_ab() { return false; }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    /** Moves the entity at once, as a teleport does. */
    public void func_70634_a(double x, double y, double z) {
        func_70107_b(x, y, z);
        field_70169_q = x;
        field_70167_r = y;
        field_70166_s = z;
    }

    public AxisAlignedBB func_174813_aQ() {
        double w = field_70130_N / 2.0;
        return new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w, field_70165_t + w, field_70163_u + field_70131_O, field_70161_v + w);
    }

    public NBTTagCompound getEntityData() {
        if (entityData == null) entityData = new NBTTagCompound();
        return entityData;
    }

    public MinecraftServer func_184102_h() { return field_70170_p.getMinecraftServer(); }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        for (ICapabilityProvider p : capabilities.values()) if (p.hasCapability(capability, facing)) return true;
        return false;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider p : capabilities.values()) {
            T t = p.getCapability(capability, facing);
            if (t != null) return t;
        }
        return null;
    }

    /** One game tick: remembers the last position. */
    public void func_70071_h_() {
        // The game's tick also handles fire, water and portals; this stub only keeps the last
        // position and counts the tick.
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70173_aa++;
    }

    public void func_70106_y() { field_70128_L = true; }

    /** Writes the entity's NBT: position, UUID, its own fields, Forge's entity data and capabilities. */
    public NBTTagCompound func_189511_e(NBTTagCompound nbt) {
        // The game writes position as a Pos list of three doubles, not as PosX, PosY and PosZ.
        nbt.func_74780_a("PosX", field_70165_t);
        nbt.func_74780_a("PosY", field_70163_u);
        nbt.func_74780_a("PosZ", field_70161_v);
        nbt.func_186854_a("UUID", uniqueId);
        func_70014_b(nbt);
        if (entityData != null && !entityData.func_82582_d()) nbt.func_74782_a("ForgeData", entityData.func_74737_b());
        NBTTagCompound caps = nbt.func_74775_l("ForgeCaps");
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable) caps.func_74782_a(e.getKey().toString(), ((INBTSerializable<?>) e.getValue()).serializeNBT());
        }
        if (!caps.func_82582_d()) nbt.func_74782_a("ForgeCaps", caps);
        return nbt;
    }

    /** Reads what func_189511_e wrote. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_70020_e(NBTTagCompound nbt) {
        func_70634_a(nbt.func_74769_h("PosX"), nbt.func_74769_h("PosY"), nbt.func_74769_h("PosZ"));
        if (nbt.func_74764_b("UUIDMost")) uniqueId = nbt.func_186857_a("UUID");
        func_70037_a(nbt);
        if (nbt.func_74764_b("ForgeData")) entityData = nbt.func_74775_l("ForgeData").func_74737_b();
        NBTTagCompound caps = nbt.func_74775_l("ForgeCaps");
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            NBTBase tag = caps.func_74764_b(e.getKey().toString()) ? caps.func_74775_l(e.getKey().toString()) : null;
            if (tag != null && e.getValue() instanceof INBTSerializable) ((INBTSerializable) e.getValue()).deserializeNBT(tag);
        }
    }

    /** The entity's own fields, for subclasses. */
    protected void func_70014_b(NBTTagCompound nbt) {
    }

    protected void func_70037_a(NBTTagCompound nbt) {
    }

    @Override public void func_145747_a(ITextComponent message) {
    }

    @Override public boolean func_70003_b(int permLevel, String commandName) { return false; }
}
