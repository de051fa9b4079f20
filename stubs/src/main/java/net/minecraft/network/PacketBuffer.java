// Stand-in for Minecraft 1.12.2's PacketBuffer: wraps a netty ByteBuf (reads and writes go to it,
// at its own indices) and adds the string, UUID and NBT encodings of the game's packets.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    /** Writes a VarInt: 7 bits a byte, low bits first, the high bit set on all but the last byte. */
    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        // No five-byte limit here; the game throws on a VarInt longer than five bytes.
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString: the UTF-8 byte length as a VarInt, then the bytes. */
    public PacketBuffer func_180714_a(String string) {
        // The game throws when the UTF-8 form exceeds 32767 bytes; this stub writes any length.
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readString; fails if the string has more than maxLength characters. */
    public String func_150789_c(int maxLength) {
        byte[] bytes = new byte[readVarInt()];
        buf.readBytes(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        // The game throws DecoderException, not IllegalStateException, and first refuses a byte
        // length below zero or over four times maxLength.
        if (string.length() > maxLength) {
            throw new IllegalStateException("String of length " + string.length() + " is longer than " + maxLength);
        }
        return string;
    }

    /** writeUniqueId: the most then the least significant long. */
    public PacketBuffer func_179252_a(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID func_179253_g() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    /** writeCompoundTag: the tag in NBT binary form, or a single 0 byte for null. */
    public PacketBuffer func_150786_a(NBTTagCompound compound) {
        if (compound == null) {
            buf.writeByte(0);
        } else {
            try {
                CompressedStreamTools.func_74800_a(compound, new ByteBufOutputStream(buf));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /** readCompoundTag: null if a 0 byte was written for a null tag. */
    public NBTTagCompound func_150793_b() throws IOException {
        int start = buf.readerIndex();
        if (buf.readByte() == 0) {
            return null;
        }
        buf.readerIndex(start);
        // No size limit here; the game caps the size of a tag read from a packet.
        return CompressedStreamTools.func_74794_a(new DataInputStream(new ByteBufInputStream(buf)));
    }

    public PacketBuffer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public PacketBuffer writeLong(long value) {
        buf.writeLong(value);
        return this;
    }

    public long readLong() {
        return buf.readLong();
    }

    public PacketBuffer writeFloat(float value) {
        buf.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return buf.readFloat();
    }

    public PacketBuffer writeDouble(double value) {
        buf.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public PacketBuffer writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }
}
