// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the local player's own object on the client, with its
// own capabilities, fed only by packets.
package net.minecraft.client.entity;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, UUID uuid, String name) { super(world, uuid, name); }
}
