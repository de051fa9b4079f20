// Stand-in for Minecraft 1.12.2's EntityPlayerMP: a player on the server. What it receives (chat,
// action bar) is printed as its client would show it; its death drops its inventory through
// PlayerDropsEvent and counts the death statistic.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatList;
import net.minecraft.stats.StatisticsManagerServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import standin.Game;

public class EntityPlayerMP extends EntityPlayer {
    public final NetHandlerPlayServer field_71135_a;
    public int field_71138_i;
    private final MinecraftServer server;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, func_175147_b(name), name);
        this.server = server;
        this.field_71135_a = new NetHandlerPlayServer(this);
    }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }

    /** Forge's travel to another dimension; the teleporter places the player in the new world. */
    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        Game.changeDimension(this, dimension, teleporter);
        return this;
    }

    public StatisticsManagerServer func_147099_x() { return server.func_184103_al().getStats(func_110124_au()); }

    @Override public void func_145747_a(ITextComponent message) {
        Game.out(func_70005_c_() + " chat: " + message.func_150260_c());
    }

    @Override public void func_146105_b(ITextComponent message, boolean actionBar) {
        Game.out(func_70005_c_() + (actionBar ? " actionbar: " : " chat: ") + message.func_150260_c());
    }

    /**
     * The local player owns the world and is its operator, so may use every command. Other players are
     * not operators, and the game refuses them whatever level a command asks for.
     */
    @Override public boolean func_70003_b(int permLevel, String commandName) {
        // The game lets any player use tell, help, me and trigger and checks other commands
        // against the level in the ops list; this stub refuses every command to all but the local
        // player.
        return Game.isLocalClientPlayer(this) && permLevel <= 4;
    }

    @Override
    protected void onDied(DamageSource source) {
        func_147099_x().increase(StatList.field_188069_A, 1);
        List<EntityItem> drops = new ArrayList<>();
        for (ItemStack stack : field_71071_by.field_70462_a) {
            if (!stack.func_190926_b()) drops.add(new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack));
        }
        field_71071_by.func_174888_l();
        if (MinecraftForge.EVENT_BUS.post(new PlayerDropsEvent(this, source, drops))) return;
        for (EntityItem drop : drops) {
            field_70170_p.func_72838_d(drop);
            Game.out(func_70005_c_() + " dropped " + drop.func_92059_d());
        }
    }
}
