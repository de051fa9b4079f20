// Stand-in for Minecraft 1.12.2's World: its entities, time, saved data and sounds. A sound played in a
// server world is printed for each player within 32 blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.storage.MapStorage;
import standin.Game;

public abstract class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final Random field_73012_v = new Random();
    private final Scoreboard scoreboard = new Scoreboard();
    private final MapStorage storage;
    protected long totalTime;

    protected World(boolean isRemote, int dimension, MapStorage storage) {
        this.field_72995_K = isRemote;
        this.field_73011_w = new WorldProvider(dimension);
        this.storage = storage;
    }

    public MapStorage func_175693_T() { return storage; }

    public long func_82737_E() { return totalTime; }

    public Scoreboard func_96441_U() { return scoreboard; }

    public abstract MinecraftServer getMinecraftServer();

    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        field_72996_f.add(entity);
        return true;
    }

    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        field_72996_f.remove(entity);
    }

    public Entity func_73045_a(int id) {
        for (Entity e : field_72996_f) if (e.func_145782_y() == id) return e;
        return null;
    }

    public EntityPlayer func_152378_a(UUID uuid) {
        for (Entity e : field_72996_f) if (e instanceof EntityPlayer && e.func_110124_au().equals(uuid)) return (EntityPlayer) e;
        return null;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : field_72996_f) if (type.isInstance(e) && e.func_174813_aQ().func_72326_a(box)) found.add(type.cast(e));
        return found;
    }

    public void func_184148_a(EntityPlayer except, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (field_72995_K) return;
        for (Entity e : field_72996_f) {
            if (!(e instanceof EntityPlayer) || e == except) continue;
            double dx = e.field_70165_t - x, dy = e.field_70163_u - y, dz = e.field_70161_v - z;
            if (dx * dx + dy * dy + dz * dz <= 32 * 32) Game.out(e.func_70005_c_() + " sound: " + sound.getRegistryName());
        }
    }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... params) {
    }
}
