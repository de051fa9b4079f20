// Stand-in for Forge's mod loader: finds the @Mod class among the classes the game runs from (leaving
// out the stand-in's own packages), fills @Mod.Instance, registers the @Mod.EventBusSubscriber classes and the
// @CapabilityInject fields, and calls the mod's @Mod.EventHandler methods with the FML events.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public final class Loader {
    private static final List<String> STAND_IN_PACKAGES = Arrays.asList("net.minecraft.", "net.minecraftforge.", "org.lwjgl.", "standin.");

    private static Object modInstance;
    private static Mod modInfo;

    private Loader() {}

    public static Mod modInfo() { return modInfo; }

    /** Loads the mod as Forge does for the client, with its config folder. */
    public static void loadMod(File configDir) {
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        try {
            Class.forName("net.minecraft.init.SoundEvents"); // the game registers its sounds at start
            for (Class<?> type : modClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.isAnnotationPresent(CapabilityInject.class)) CapabilityManager.INSTANCE.addInjection(f);
                }
                Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(Side.CLIENT)) MinecraftForge.EVENT_BUS.register(type);
                // Forge loads every @Mod class it finds, but here each one overwrites modInstance
                // and modInfo, so only the last one scanned gets its events.
                if (type.isAnnotationPresent(Mod.class)) {
                    modInfo = type.getAnnotation(Mod.class);
                    modInstance = type.getDeclaredConstructor().newInstance();
                    for (Field f : type.getDeclaredFields()) {
                        if (f.isAnnotationPresent(Mod.Instance.class) && Modifier.isStatic(f.getModifiers())) f.set(null, modInstance);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        if (modInstance == null) throw new IllegalStateException("No @Mod class on the class path");
        // Unlike Forge, which after init also fires FMLPostInitializationEvent and then a
        // load-complete event, this stub fires only pre-init here and server-starting later, so a
        // mod's post-init @Mod.EventHandler methods are never called.
        fire(new FMLPreInitializationEvent(configDir, Side.CLIENT));
        fire(new FMLInitializationEvent());
    }

    public static void serverStarting(MinecraftServer server) { fire(new FMLServerStartingEvent(server)); }

    private static void fire(Object event) {
        for (Method m : modInstance.getClass().getMethods()) {
            if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(modInstance, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The mod failed in " + m.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    /** Every class in the folder the game runs from (the build's classes), outside the stand-in's packages. */
    private static List<Class<?>> modClasses() throws ClassNotFoundException {
        Path root;
        try {
            root = Paths.get(Loader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String rel = root.relativize(p).toString();
                names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (STAND_IN_PACKAGES.stream().anyMatch(name::startsWith)) continue;
            classes.add(Class.forName(name, false, Loader.class.getClassLoader()));
        }
        return classes;
    }
}
