// Stand-in for Minecraft 1.12.2's EntityList: makes mobs by registry id and tells an entity's id.
// Vanilla passive animals are plain mobs; every other id, vanilla or from another mod, is hostile.
package net.minecraft.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityList {
    private static final Set<String> PASSIVE = new HashSet<>(Arrays.asList("minecraft:cow", "minecraft:pig",
            "minecraft:sheep", "minecraft:chicken", "minecraft:horse", "minecraft:villager", "minecraft:wolf",
            "minecraft:ocelot", "minecraft:rabbit", "minecraft:squid", "minecraft:bat"));

    public static Entity func_188429_b(ResourceLocation id, World world) {
        // Never null: an unknown id still gives a hostile mob, while the game returns null for ids
        // with no registered entity.
        return PASSIVE.contains(id.toString()) ? new EntityLiving(world, id) : new EntityMob(world, id);
    }

    public static ResourceLocation func_191301_a(Entity entity) {
        if (entity instanceof EntityLiving) return ((EntityLiving) entity).getKey();
        if (entity instanceof EntityItem) return new ResourceLocation("item");
        return null;
    }

    public static String func_75621_b(Entity entity) {
        ResourceLocation key = func_191301_a(entity);
        return key == null ? null : key.toString();
    }
}
