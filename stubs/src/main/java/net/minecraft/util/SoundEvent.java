// Stand-in for Minecraft 1.12.2's SoundEvent: a sound by registry name; what plays is printed by the world.
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNamespaced;

public class SoundEvent {
    public static final RegistryNamespaced<ResourceLocation, SoundEvent> field_187505_a = new RegistryNamespaced<>();

    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) { this.name = name; }

    public ResourceLocation getRegistryName() { return name; }

    /** Registers a sound under its name, as the game's sound list does at start. */
    public static SoundEvent register(String name) {
        SoundEvent sound = new SoundEvent(new ResourceLocation(name));
        field_187505_a.func_82595_a(sound.name, sound);
        return sound;
    }
}
