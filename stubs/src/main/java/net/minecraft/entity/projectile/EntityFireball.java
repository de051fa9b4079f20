// Stand-in for Minecraft 1.12.2's EntityFireball: remembers who shot it.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityFireball extends Entity {
    public EntityLivingBase field_70235_a;

    public EntityFireball(World world, EntityLivingBase shooter) {
        super(world);
        this.field_70235_a = shooter;
    }

    /**
     * Fixed here, while the game gives a custom or translated name.
     */
    @Override public String func_70005_c_() { return "Fireball"; }
}
