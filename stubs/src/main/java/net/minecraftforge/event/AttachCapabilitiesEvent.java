// Stand-in for Forge 1.12.2's AttachCapabilitiesEvent: fired when an object is made, so handlers can
// attach capability providers to it.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(T object) { this.object = object; }

    public T getObject() { return object; }

    public void addCapability(ResourceLocation key, ICapabilityProvider cap) {
        if (caps.containsKey(key)) throw new IllegalStateException("Duplicate capability key: " + key);
        caps.put(key, cap);
    }

    /**
     * Forge hands out a read-only view, but this is the live map, so callers can change it.
     */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() { return caps; }
}
