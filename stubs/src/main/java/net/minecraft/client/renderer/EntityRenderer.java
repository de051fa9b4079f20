// Stand-in for Minecraft 1.12.2's EntityRenderer: only the post-processing shader slot the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;

public class EntityRenderer {
    private ShaderGroup shaderGroup;

    public ShaderGroup func_147706_e() {
        return shaderGroup;
    }

    public void func_175069_a(ResourceLocation location) {
        shaderGroup = new ShaderGroup(location);
    }

    public void func_181022_b() {
        shaderGroup = null;
    }
}
