// Stand-in for Minecraft 1.12.2's EnchantmentHelper. The stand-in's items carry no enchantments, so
// every modifier is 0.
package net.minecraft.enchantment;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

public class EnchantmentHelper {
    public static int func_77508_a(Iterable<ItemStack> stacks, DamageSource source) { return 0; }

    public static float func_152377_a(ItemStack stack, EnumCreatureAttribute attribute) { return 0.0F; }
}
