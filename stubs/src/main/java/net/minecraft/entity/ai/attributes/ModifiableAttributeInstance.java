// Stand-in for Minecraft 1.12.2's ModifiableAttributeInstance: base value plus modifiers, computed as
// (base + sum of op 0) * (1 + sum of op 1) * product of (1 + op 2), clamped to the attribute's range.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    @Override public IAttribute func_111123_a() { return attribute; }

    @Override public double func_111125_b() { return baseValue; }

    @Override public void func_111128_a(double value) { baseValue = value; }

    @Override public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }

    @Override public void func_111121_a(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.func_111167_a())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.func_111167_a(), modifier);
    }

    @Override public void func_111124_b(AttributeModifier modifier) { modifiers.remove(modifier.func_111167_a()); }

    @Override public double func_111126_e() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 0) value += m.func_111164_d();
        double total = value;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 1) total += value * m.func_111164_d();
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 2) total *= 1.0 + m.func_111164_d();
        return attribute.func_111109_a(total);
    }

    /** Takes over another instance's base value and modifiers. */
    public void copyFrom(ModifiableAttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
    }
}
