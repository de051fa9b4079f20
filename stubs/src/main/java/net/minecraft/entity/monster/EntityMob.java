// Stand-in for Minecraft 1.12.2's EntityMob: a hostile mob (IMob) that can attack.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityMob extends EntityLiving implements IMob {
    public EntityMob(World world, ResourceLocation key) {
        super(world, key);
        registerAttribute(SharedMonsterAttributes.field_111264_e);
    }
}
