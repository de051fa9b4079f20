// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags under string keys, with typed
// getters that give 0, false or "" when a key is absent.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    /**
     * Keeps insertion order, so keys iterate, write and print in the order they were set; the
     * game's compound uses a HashMap, whose order is not fixed.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<>();

    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    public boolean func_82582_d() {
        return tagMap.isEmpty();
    }

    public void func_74782_a(String key, NBTBase value) {
        tagMap.put(key, value);
    }

    public NBTBase func_74781_a(String key) {
        return tagMap.get(key);
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /** Whether the key holds a tag of the given type id. */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tagMap.get(key);
        // Type 99, which the game accepts as any numeric tag, matches nothing here, since no tag
        // has that id.
        return tag != null && tag.func_74732_a() == type;
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, new NBTTagByte(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTTagInt(value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, new NBTTagLong(value));
    }

    public void func_74776_a(String key, float value) {
        tagMap.put(key, new NBTTagFloat(value));
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, new NBTTagDouble(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    /** Stores the UUID as two longs, under key + "Most" and key + "Least". */
    public void func_186854_a(String key, UUID value) {
        func_74772_a(key + "Most", value.getMostSignificantBits());
        func_74772_a(key + "Least", value.getLeastSignificantBits());
    }

    /** The number under the key, whatever its numeric type, or 0. */
    private Number number(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTPrimitive ? ((NBTPrimitive) tag).number() : Integer.valueOf(0);
    }

    public byte func_74771_c(String key) {
        return number(key).byteValue();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public String func_74779_i(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
    }

    public UUID func_186857_a(String key) {
        return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
    }

    /** The compound stored under the key, or a new empty one (not stored) if there is none. */
    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list stored under the key, or a new empty one if there is none or its elements have another type. */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase tag = tagMap.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.func_74745_c() == 0 || list.tagType == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            copy.tagMap.put(entry.getKey(), entry.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            out.writeByte(entry.getValue().func_74732_a());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    static NBTTagCompound read(DataInput in) throws IOException {
        // No nesting limit here; the game refuses compounds nested deeper than 512 levels when
        // reading.
        NBTTagCompound compound = new NBTTagCompound();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            compound.tagMap.put(key, NBTBase.read(type, in));
        }
        return compound;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = entry.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : new NBTTagString(key).toString());
            sb.append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
