// Stand-in for Minecraft 1.12.2's WorldServer: a dimension of the integrated server. Tasks scheduled on
// it run on the server thread at the next chance.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    private final MinecraftServer server;
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);

    public WorldServer(MinecraftServer server, int dimension, MapStorage storage) {
        super(false, dimension, storage);
        this.server = server;
    }

    @Override public MinecraftServer getMinecraftServer() { return server; }

    public void func_152344_a(Runnable task) { server.func_152344_a(task); }

    public ChunkProviderServer func_72863_F() { return chunkProvider; }

    /** One tick of world time. */
    public void tickTime() { totalTime++; }
}
