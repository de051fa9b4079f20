// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 slots, the selected one is held.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public final ItemStack[] field_70462_a = new ItemStack[36];
    public int field_70461_c;

    public InventoryPlayer() { func_174888_l(); }

    public ItemStack func_70448_g() { return field_70462_a[field_70461_c]; }

    /** Puts the stack in the first empty slot; false when the inventory is full. */
    public boolean func_70441_a(ItemStack stack) {
        // Unlike the game, this stub never merges into a partly filled stack of the same item.
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i].func_190926_b()) {
                field_70462_a[i] = stack;
                return true;
            }
        }
        return false;
    }

    /** Empties every slot. */
    public void func_174888_l() {
        for (int i = 0; i < field_70462_a.length; i++) field_70462_a[i] = ItemStack.field_190927_a;
    }
}
