// Stand-in for Minecraft 1.12.2's EntityPlayer: name, inventory, flying flag, dropping items, and the
// attributes a player has.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private final String name;

    public EntityPlayer(World world, UUID uuid, String name) {
        super(world);
        this.uniqueId = uuid;
        this.name = name;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        registerAttribute(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0);
        registerAttribute(SharedMonsterAttributes.field_188790_f);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1);
    }

    /** The offline-mode UUID a server gives a player name. */
    public static UUID func_175147_b(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override public String func_70005_c_() { return name; }

    @Override public ItemStack func_184614_ca() { return field_71071_by.func_70448_g(); }

    /** Drops the stack at the player's feet. */
    public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        // Dropped at the feet with no motion and no ItemTossEvent; the game throws it from near
        // eye height after Forge's toss event, which may cancel it.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** A message in chat, or on the action bar. */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < field_71071_by.field_70462_a.length; i++) {
            ItemStack stack = field_71071_by.field_70462_a[i];
            if (stack.func_190926_b()) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte) i);
            // Keeps only id and count; the game's entries also carry Damage and any item tag.
            tag.func_74778_a("id", stack.getItemId());
            tag.func_74774_a("Count", (byte) stack.func_190916_E());
            items.func_74742_a(tag);
        }
        nbt.func_74782_a("Inventory", items);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        NBTTagList items = nbt.func_150295_c("Inventory", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound tag = items.func_150305_b(i);
            field_71071_by.field_70462_a[tag.func_74771_c("Slot")] = new ItemStack(tag.func_74779_i("id"), tag.func_74771_c("Count"));
        }
    }
}
