// Stand-in for Forge 1.12.2's PlayerInteractEvent: EntityInteract is a right-click on an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(EntityPlayer player) { super(player); }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        /**
         * Unlike Forge, it gives no hand or held item.
         */
        public EntityInteract(EntityPlayer player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }
}
