// Stand-in for Forge 1.12.2's PlayerDropsEvent: the items a dying player drops; cancelling keeps them
// from being spawned.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;

public class PlayerDropsEvent extends PlayerEvent {
    private final DamageSource source;
    private final List<EntityItem> drops;

    /**
     * Forge's version also takes a recently-hit flag, but this one does not.
     */
    public PlayerDropsEvent(EntityPlayer player, DamageSource source, List<EntityItem> drops) {
        super(player);
        this.source = source;
        this.drops = drops;
    }

    public DamageSource getSource() { return source; }

    public List<EntityItem> getDrops() { return drops; }
}
