// Stand-in for Forge 1.12.2's FMLServerStartingEvent: lets the mod register its commands.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.CommandBase;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) { this.server = server; }

    /**
     * Forge's takes any ICommand, not only CommandBase.
     */
    public void registerServerCommand(CommandBase command) { server.registerCommand(command); }
}
