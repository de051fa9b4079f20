// Stand-in for Minecraft 1.12.2's ItemStack: an item id and a count.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack("minecraft:air", 0);

    private final ResourceLocation item;
    private int count;

    public ItemStack(String item, int count) {
        this.item = new ResourceLocation(item);
        this.count = count;
    }

    public boolean func_190926_b() { return this == field_190927_a || count <= 0 || item.func_110623_a().equals("air"); }

    public ItemStack func_77946_l() { return func_190926_b() ? field_190927_a : new ItemStack(item.toString(), count); }

    public int func_190916_E() { return count; }

    public String getItemId() { return item.toString(); }

    /** The display name, e.g. "Diamond Sword" for minecraft:diamond_sword. */
    public String func_82833_r() {
        StringBuilder sb = new StringBuilder();
        for (String word : item.func_110623_a().split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        // Compares only id and count here; the game also compares damage and NBT tags.
        return !a.func_190926_b() && !b.func_190926_b() && a.item.equals(b.item) && a.count == b.count;
    }

    @Override public String toString() { return count + "x " + item; }
}
