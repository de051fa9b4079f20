// Stand-in for Minecraft 1.12.2's KeyBinding: a key code and a count of presses not yet taken. Every
// binding made is known to the key handler, as in the game, so a key press reaches all bindings of that key.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> BINDINGS = new ArrayList<>();

    private final int keyCode;
    private int pressesLeft;

    /**
     * Description and category are dropped here; the game's KeyBinding keeps both.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
        BINDINGS.add(this);
    }

    /** True once for each press, taking that press. */
    public boolean func_151468_f() {
        if (pressesLeft == 0) {
            return false;
        }
        pressesLeft--;
        return true;
    }

    public int func_151463_i() {
        return keyCode;
    }

    /** A press of the key: each binding with that key code gets one press to take. */
    public static void standinPress(int keyCode) {
        for (KeyBinding binding : BINDINGS) {
            if (binding.keyCode == keyCode) {
                binding.pressesLeft++;
            }
        }
    }
}
