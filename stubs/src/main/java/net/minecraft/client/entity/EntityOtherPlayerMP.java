// Stand-in for Minecraft 1.12.2's EntityOtherPlayerMP: another player as the local client sees it.
package net.minecraft.client.entity;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityOtherPlayerMP extends EntityPlayer {
    public EntityOtherPlayerMP(World world, UUID uuid, String name) { super(world, uuid, name); }
}
