// Stand-in for Minecraft 1.12.2's NBTTagDouble: a tag holding one double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagDouble(data);
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    @Override
    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
