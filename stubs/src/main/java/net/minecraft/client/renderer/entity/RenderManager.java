// Stand-in for Minecraft 1.12.2's RenderManager: the viewer's position and yaw, set by the stand-in game.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public double field_78730_l;
    public double field_78731_m;
    public double field_78728_n;
    public float field_78735_i;
}
