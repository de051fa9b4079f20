// Stand-in for Minecraft 1.12.2's PlayerCapabilities: whether the player is flying.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75100_b;
}
