// Stand-in for Minecraft 1.12.2's NBTBase: the common type of all NBT tags, with the type id,
// a deep copy, and the binary form (big-endian, as in the NBT file format).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {

    /** The tag's type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    public abstract byte func_74732_a();

    /** A deep copy of this tag. */
    public abstract NBTBase func_74737_b();

    /** Writes the tag's payload (without type id or name). */
    abstract void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type id. */
    static NBTBase read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1:
                return new NBTTagByte(in.readByte());
            case 3:
                return new NBTTagInt(in.readInt());
            case 4:
                return new NBTTagLong(in.readLong());
            case 5:
                return new NBTTagFloat(in.readFloat());
            case 6:
                return new NBTTagDouble(in.readDouble());
            case 8:
                return new NBTTagString(in.readUTF());
            case 9:
                return NBTTagList.read(in);
            case 10:
                return NBTTagCompound.read(in);
            default:
                // Ids 2, 7, 11 and 12 (short and array tags), which the game reads, are unknown
                // here and throw.
                throw new IOException("Unknown NBT tag type id " + id);
        }
    }
}
