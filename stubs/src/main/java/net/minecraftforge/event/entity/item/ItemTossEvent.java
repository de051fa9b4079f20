// Stand-in for Forge 1.12.2's ItemTossEvent: a player throws an item; cancelling keeps it.
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemTossEvent extends EntityEvent {
    private final EntityItem item;
    private final EntityPlayer player;

    public ItemTossEvent(EntityItem item, EntityPlayer player) {
        super(item);
        this.item = item;
        this.player = player;
    }

    public EntityItem getEntityItem() { return item; }

    public EntityPlayer getPlayer() { return player; }
}
