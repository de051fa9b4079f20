// Stand-in for Minecraft 1.12.2's EntityItem: an item lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private final ItemStack item;

    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        super(world);
        func_70634_a(x, y, z);
        this.item = item;
        // Width stays 0.6; the game sizes items 0.25 by 0.25.
        this.field_70131_O = 0.25F;
    }

    public ItemStack func_92059_d() { return item; }

    @Override public String func_70005_c_() { return "item." + item.getItemId(); }
}
