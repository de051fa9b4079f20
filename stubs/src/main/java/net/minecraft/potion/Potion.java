// Stand-in for Minecraft 1.12.2's Potion: the vanilla potion types, found by registry name.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class Potion {
    public static final RegistryNamespaced<ResourceLocation, Potion> field_188414_b = new RegistryNamespaced<>();

    static {
        String[] good = {"speed", "haste", "strength", "instant_health", "jump_boost", "regeneration", "resistance",
                "fire_resistance", "water_breathing", "invisibility", "night_vision", "health_boost", "absorption",
                "saturation", "glowing", "luck"};
        String[] bad = {"slowness", "mining_fatigue", "instant_damage", "nausea", "blindness", "hunger", "weakness",
                "poison", "wither", "levitation", "unluck"};
        for (String name : good) register(name, false);
        for (String name : bad) register(name, true);
    }

    private final ResourceLocation name;
    private final boolean bad;

    private Potion(ResourceLocation name, boolean bad) {
        this.name = name;
        this.bad = bad;
    }

    private static void register(String name, boolean bad) {
        Potion potion = new Potion(new ResourceLocation(name), bad);
        // The potion is stored under its name only, while the game also gives each potion a
        // numeric id.
        field_188414_b.func_82595_a(potion.name, potion);
    }

    public static Potion func_180142_b(String name) { return field_188414_b.func_82594_a(new ResourceLocation(name)); }

    public ResourceLocation getRegistryName() { return name; }

    public boolean func_76398_f() { return bad; }
}
