// Stand-in for Minecraft 1.12.2's MobEffects: the potions the mod names.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
    public static final Potion field_76420_g = Potion.func_180142_b("strength");
    public static final Potion field_76437_t = Potion.func_180142_b("weakness");
    public static final Potion field_76429_m = Potion.func_180142_b("resistance");
    public static final Potion field_188423_x = Potion.func_180142_b("glowing");
}
