// Stand-in for Forge 1.12.2's ByteBufUtils: strings and NBT tags on a ByteBuf, in the same
// encodings as the stand-in PacketBuffer.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;

public class ByteBufUtils {

    public static void writeUTF8String(ByteBuf to, String string) {
        new PacketBuffer(to).func_180714_a(string);
    }

    public static String readUTF8String(ByteBuf from) {
        return new PacketBuffer(from).func_150789_c(Integer.MAX_VALUE);
    }

    /** Writes the tag, or a marker for null that readTag gives back as null. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        new PacketBuffer(to).func_150786_a(tag);
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        try {
            return new PacketBuffer(from).func_150793_b();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
