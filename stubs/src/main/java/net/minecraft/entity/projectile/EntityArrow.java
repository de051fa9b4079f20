// Stand-in for Minecraft 1.12.2's EntityArrow: remembers who shot it.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    public Entity field_70250_c;

    public EntityArrow(World world, Entity shooter) {
        super(world);
        this.field_70250_c = shooter;
    }

    @Override public String func_70005_c_() { return "Arrow"; }
}
