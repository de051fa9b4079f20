// Stand-in for Forge 1.12.2's CapabilityManager: registers capabilities and fills the @CapabilityInject
// fields that the loader found in the mod's classes (static final ones included, as Forge does).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, List<Field>> injections = new HashMap<>();
    private final Map<String, Capability<?>> registered = new HashMap<>();

    /** Called by the stand-in loader for each @CapabilityInject field it finds. */
    public void addInjection(Field field) {
        String type = field.getAnnotation(CapabilityInject.class).value().getName();
        injections.computeIfAbsent(type, k -> new ArrayList<>()).add(field);
    }

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        String name = type.getName();
        if (registered.containsKey(name)) throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + name);
        Capability<T> cap = new Capability<>(name, storage, factory);
        registered.put(name, cap);
        for (Field field : injections.getOrDefault(name, new ArrayList<>())) setStatic(field, cap);
    }

    private static void setStatic(Field field, Object value) {
        try {
            // The owner's static initializer runs first, so it cannot set the field back afterwards.
            Class.forName(field.getDeclaringClass().getName(), true, field.getDeclaringClass().getClassLoader());
            Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            long offset = (Long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            Method put = unsafeType.getMethod("putObjectVolatile", Object.class, long.class, Object.class);
            put.invoke(unsafe, base, offset, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inject capability into " + field, e);
        }
    }
}
