// Stand-in for Minecraft 1.12.2's SPacketTitle: a title, subtitle or the title timings.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.text.ITextComponent;

public class SPacketTitle implements Packet<Object> {
    public enum Type { TITLE, SUBTITLE, ACTIONBAR, TIMES, CLEAR, RESET }

    private final Type type;
    private final ITextComponent message;

    public SPacketTitle(Type type, ITextComponent message) { this(type, message, -1, -1, -1); }

    public SPacketTitle(Type type, ITextComponent message, int fadeIn, int stay, int fadeOut) {
        // fadeIn, stay and fadeOut are dropped here; the game keeps them for TIMES packets.
        this.type = type;
        this.message = message;
    }

    public Type func_179807_a() { return type; }

    public ITextComponent func_179805_b() { return message; }
}
