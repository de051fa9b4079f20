// Stand-in for Forge 1.12.2's ClientRegistry: records the key bindings mods register.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    private static final List<KeyBinding> BINDINGS = new ArrayList<>();

    /**
     * Only listed; Forge appends it to gameSettings.keyBindings.
     */
    public static void registerKeyBinding(KeyBinding key) {
        BINDINGS.add(key);
    }

    public static List<KeyBinding> standinBindings() {
        return Collections.unmodifiableList(BINDINGS);
    }
}
