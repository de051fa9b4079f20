// Stand-in for Minecraft 1.12.2's AttributeModifier: operation 0 adds, 1 adds a multiple of the base,
// 2 multiplies the total.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final int operation;

    /**
     * No checks here; the game rejects an empty name or an operation outside 0 to 2.
     */
    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a() { return id; }

    public String func_111166_b() { return name; }

    public double func_111164_d() { return amount; }

    public int func_111169_c() { return operation; }
}
