// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: the server's connection to one player. Titles
// it sends are printed as the player's client would show them.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketTitle;
import standin.Game;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) { this.field_147369_b = player; }

    public void func_147359_a(Packet<?> packet) {
        // Any packet but a title with text is dropped; the game sends all.
        if (packet instanceof SPacketTitle) {
            SPacketTitle title = (SPacketTitle) packet;
            if (title.func_179805_b() != null) {
                Game.out(field_147369_b.func_70005_c_() + " " + title.func_179807_a().name().toLowerCase() + ": " + title.func_179805_b().func_150260_c());
            }
        }
    }
}
