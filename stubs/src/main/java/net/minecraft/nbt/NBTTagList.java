// Stand-in for Minecraft 1.12.2's NBTTagList: an ordered list of tags that all have the same type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tagList = new ArrayList<>();
    /** Type id of the elements; 0 while the list has never held one. */
    byte tagType;

    /** Appends a tag; a tag of another type than the list's elements is not added. */
    public void func_74742_a(NBTBase tag) {
        // A mismatched tag is dropped silently here; the game also drops it but logs a warning.
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tag.func_74732_a() != tagType) {
            return;
        }
        tagList.add(tag);
    }

    public int func_74745_c() {
        return tagList.size();
    }

    /** The compound at index i, or a new empty compound if there is none. */
    public NBTTagCompound func_150305_b(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i) instanceof NBTTagCompound) {
            return (NBTTagCompound) tagList.get(i);
        }
        return new NBTTagCompound();
    }

    /** The string at index i, or "" if there is none. */
    public String func_150307_f(int i) {
        // For an element that is not a string this stub gives "", whereas the game gives the
        // element's toString form.
        if (i >= 0 && i < tagList.size() && tagList.get(i) instanceof NBTTagString) {
            return ((NBTTagString) tagList.get(i)).func_150285_a_();
        }
        return "";
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tagList) {
            copy.tagList.add(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(tagList.isEmpty() ? 0 : tagType);
        out.writeInt(tagList.size());
        for (NBTBase tag : tagList) {
            tag.write(out);
        }
    }

    static NBTTagList read(DataInput in) throws IOException {
        NBTTagList list = new NBTTagList();
        byte type = in.readByte();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            list.func_74742_a(NBTBase.read(type, in));
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && tagList.equals(((NBTTagList) o).tagList);
    }

    @Override
    public int hashCode() {
        return tagList.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(tagList.get(i));
        }
        return sb.append(']').toString();
    }
}
