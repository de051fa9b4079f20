// Stand-in for Forge 1.12.2's RenderLivingEvent: Post fires after a living entity is drawn.
package net.minecraftforge.client.event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderLivingEvent<T extends EntityLivingBase> extends Event {
    private final T entity;
    private final float partialTicks;

    public RenderLivingEvent(T entity, float partialTicks) {
        this.entity = entity;
        this.partialTicks = partialTicks;
    }

    public T getEntity() { return entity; }

    public float getPartialRenderTick() { return partialTicks; }

    /**
     * Forge also passes the renderer and an x, y, z position, which this stub omits.
     */
    public static class Post<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Post(T entity, float partialTicks) { super(entity, partialTicks); }
    }
}
