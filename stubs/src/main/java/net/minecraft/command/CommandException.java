// Stand-in for Minecraft 1.12.2's CommandException: a command's failure, shown to the sender.
package net.minecraft.command;

public class CommandException extends Exception {
    /**
     * Formats at once; the game keeps a translation key and its arguments.
     */
    public CommandException(String message, Object... args) { super(String.format(message, args)); }
}
