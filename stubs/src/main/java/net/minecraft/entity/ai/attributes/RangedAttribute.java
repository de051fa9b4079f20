// Stand-in for Minecraft 1.12.2's RangedAttribute: values are clamped into [minimumValue, maximumValue].
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue;
    private final double minimumValue;
    private final double maximumValue;

    public RangedAttribute(IAttribute parent, String name, double defaultValue, double minimumValue, double maximumValue) {
        // Unchecked here; the game throws when the minimum exceeds the maximum or the default
        // falls outside them.
        this.name = name;
        this.defaultValue = defaultValue;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    @Override public String func_111108_a() { return name; }

    @Override public double func_111110_b() { return defaultValue; }

    @Override public double func_111109_a(double value) { return Math.max(minimumValue, Math.min(maximumValue, value)); }
}
