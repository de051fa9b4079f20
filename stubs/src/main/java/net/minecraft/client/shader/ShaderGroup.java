// Stand-in for Minecraft 1.12.2's ShaderGroup: a loaded post-processing shader, known by its file.
package net.minecraft.client.shader;

import net.minecraft.util.ResourceLocation;

public class ShaderGroup {
    private final ResourceLocation location;

    /**
     * Parses no shader file, unlike the game's constructor.
     */
    public ShaderGroup(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation standinLocation() {
        return location;
    }
}
