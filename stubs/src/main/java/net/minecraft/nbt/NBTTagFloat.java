// Stand-in for Minecraft 1.12.2's NBTTagFloat: a tag holding one float.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive {
    private final float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 5;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagFloat(data);
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    @Override
    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
