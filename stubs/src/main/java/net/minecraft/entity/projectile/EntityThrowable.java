// Stand-in for Minecraft 1.12.2's EntityThrowable: remembers who threw it.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityThrowable extends Entity {
    private final EntityLivingBase thrower;

    public EntityThrowable(World world, EntityLivingBase thrower) {
        super(world);
        this.thrower = thrower;
    }

    /**
     * Unlike the game, this never looks the thrower up again by name.
     */
    public EntityLivingBase func_85052_h() { return thrower; }

    @Override public String func_70005_c_() { return "Throwable"; }
}
