// Stand-in for Minecraft 1.12.2's CommandBase: a command's name, usage, permission level, execution and
// tab completion.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/**
 * Unlike the game's CommandBase, which implements ICommand, this class implements no interface and
 * has no aliases.
 */
public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    public int func_82362_a() { return 4; }

    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return Collections.emptyList();
    }

    /** The candidates that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... candidates) {
        String last = args[args.length - 1].toLowerCase();
        List<String> matches = new ArrayList<>();
        for (String c : candidates) if (c.toLowerCase().startsWith(last)) matches.add(c);
        return matches;
    }
}
