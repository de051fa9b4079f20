// Stand-in for Forge 1.12.2's Property: one typed value of a Configuration (type letter B, I, D or S as
// in the .cfg file), its comment, and whether it changed since the file was last read or written.
package net.minecraftforge.common.config;

/**
 * Unlike Forge's Property, it has no getString, getBoolean or getInt, so values are read through
 * Configuration's getters instead.
 */
public class Property {
    final String name;
    char type;
    String value;
    String comment;
    boolean changed;

    Property(String name, char type, String value, boolean changed) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.changed = changed;
    }

    public void set(boolean value) {
        set(String.valueOf(value));
    }

    public void set(String value) {
        if (!value.equals(this.value)) {
            this.value = value;
            changed = true;
        }
    }
}
