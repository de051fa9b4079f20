// Stand-in for Forge 1.12.2's FMLCommonHandler: the side the game runs as and the running server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    /**
     * CLIENT until set; Forge gets it from the launched side.
     */
    private Side side = Side.CLIENT;
    private MinecraftServer server;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public Side getSide() { return side; }

    public MinecraftServer getMinecraftServerInstance() { return server; }

    public void setSide(Side side) { this.side = side; }

    public void setServer(MinecraftServer server) { this.server = server; }
}
