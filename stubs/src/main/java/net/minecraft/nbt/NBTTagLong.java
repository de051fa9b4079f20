// Stand-in for Minecraft 1.12.2's NBTTagLong: a tag holding one long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
    private final long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 4;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagLong(data);
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
