// Stand-in for Minecraft 1.12.2's ResourceLocation: a "domain:path" name, domain "minecraft" when none is given.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String name) {
        int i = name.indexOf(':');
        this.domain = i >= 0 ? name.substring(0, i).toLowerCase() : "minecraft";
        this.path = (i >= 0 ? name.substring(i + 1) : name).toLowerCase();
    }

    public ResourceLocation(String domain, String path) {
        this.domain = domain.toLowerCase();
        this.path = path.toLowerCase();
    }

    public String func_110623_a() { return path; }

    public String func_110624_b() { return domain; }

    @Override public String toString() { return domain + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override public int hashCode() { return toString().hashCode(); }
}
