// Stand-in for Minecraft 1.12.2's EntityDamageSource and its indirect form: a hit by an entity, or by
// a projectile (the immediate entity) that some other entity (the true source) shot.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class EntityDamageSource extends DamageSource {
    private final Entity immediate;
    private final Entity trueSource;

    public EntityDamageSource(String type, Entity source) { this(type, source, source); }

    public EntityDamageSource(String type, Entity immediate, Entity trueSource) {
        super(type);
        this.immediate = immediate;
        this.trueSource = trueSource;
    }

    @Override public Entity func_76346_g() { return trueSource; }

    @Override public Entity func_76364_f() { return immediate; }
}
