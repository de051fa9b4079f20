// Stand-in for Minecraft 1.12.2's WorldClient: the client's copy of the local player's world.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient(int dimension) { super(true, dimension, null); }

    @Override public MinecraftServer getMinecraftServer() { return null; }

    public void setTotalTime(long time) { totalTime = time; }
}
