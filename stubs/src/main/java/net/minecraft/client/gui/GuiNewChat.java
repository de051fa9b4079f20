// Stand-in for Minecraft 1.12.2's GuiNewChat: the size of the chat box at the default chat settings.
// The stand-in game never opens the chat, so the closed-chat height applies.
package net.minecraft.client.gui;

/**
 * Both sizes are fixed here, where the game derives them from the chat settings.
 */
public class GuiNewChat {
    public int func_146228_f() {
        return 320;
    }

    public int func_146246_g() {
        return 90;
    }
}
