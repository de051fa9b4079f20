// Stand-in for Minecraft 1.12.2's GameSettings: the camera view and the inventory key binding.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings {
    /** 0 is first person, 1 and 2 are the third-person views. */
    public int field_74320_O = 0;
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", Keyboard.KEY_E, "key.categories.inventory");
}
