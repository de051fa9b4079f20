// Stand-in for Minecraft 1.12.2's DamageSource: what a hit comes from, and its kind.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");

    public final String field_76373_n;
    private boolean magic;
    private boolean projectile;
    private boolean explosion;
    private boolean fire;

    public DamageSource(String type) { this.field_76373_n = type; }

    /** The entity behind the hit (the shooter of a projectile), or null. */
    public Entity func_76346_g() { return null; }

    /** The entity that struck directly (the projectile itself), or null. */
    public Entity func_76364_f() { return null; }

    public boolean func_82725_o() { return magic; }

    public boolean func_76352_a() { return projectile; }

    public boolean func_94541_c() { return explosion; }

    public boolean func_76347_k() { return fire; }

    /** Magic damage: not reduced by armor. */
    public DamageSource func_82726_p() {
        magic = true;
        return this;
    }

    public DamageSource func_76349_b() {
        projectile = true;
        return this;
    }
}
