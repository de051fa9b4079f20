// Stand-in for Minecraft 1.12.2's CombatRules: damage left after armor (with toughness) and after
// enchantment protection.
package net.minecraft.util;

public class CombatRules {
    public static float func_189427_a(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.min(Math.max(armor - damage / f, armor * 0.2F), 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }

    public static float func_188401_b(float damage, float enchantModifiers) {
        float f = Math.min(Math.max(enchantModifiers, 0.0F), 20.0F);
        return damage * (1.0F - f / 25.0F);
    }
}
