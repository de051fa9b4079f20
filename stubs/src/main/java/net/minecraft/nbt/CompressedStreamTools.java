// Stand-in for Minecraft 1.12.2's CompressedStreamTools: writes and reads a compound as a named
// root tag in the NBT binary format, plain or gzip-compressed.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {

    /** Writes the compound gzip-compressed to the stream, then closes it. */
    public static void func_74799_a(NBTTagCompound compound, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            func_74800_a(compound, data);
        }
    }

    /** Reads a gzip-compressed compound from the stream, then closes it. */
    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            return func_74794_a(data);
        }
    }

    /** Writes the compound as a root tag with an empty name. */
    public static void func_74800_a(NBTTagCompound compound, DataOutput out) throws IOException {
        out.writeByte(compound.func_74732_a());
        out.writeUTF("");
        compound.write(out);
    }

    public static NBTTagCompound func_74794_a(DataInputStream in) throws IOException {
        byte type = in.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a compound, found type id " + type);
        }
        in.readUTF();
        return NBTTagCompound.read(in);
    }
}
