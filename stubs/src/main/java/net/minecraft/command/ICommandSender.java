// Stand-in for Minecraft 1.12.2's ICommandSender: who typed a command and gets its replies.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    void func_145747_a(ITextComponent message);

    /** Whether the sender may use a command needing this permission level. */
    boolean func_70003_b(int permLevel, String commandName);

    String func_70005_c_();
}
