// Stand-in for Minecraft 1.12.2's NBTPrimitive: the common type of the numeric tags, so a
// compound can read any numeric tag under a key as the number type asked for.
package net.minecraft.nbt;

abstract class NBTPrimitive extends NBTBase {

    abstract Number number();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && number().equals(((NBTPrimitive) o).number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }
}
