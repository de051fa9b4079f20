/*
 * Caches server performance figures so readers can get them without measuring anything themselves.
 * A daemon thread started by startMonitoringThread recomputes TPS, system CPU load, heap memory
 * and JVM thread count every five seconds and writes them to volatile fields. Entity counts are
 * refreshed only when updateEntityCount is called, which its comment reserves for the server
 * thread. The static getters return the latest cached values, which hold their defaults (20 TPS,
 * zero usage) until the first pass.
 */
package com.user.rlcraftmod;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ServerPerformanceMonitor {

    /**
     * Cast to the com.sun.management variant because getSystemCpuLoad is not on the standard
     * interface.
     */
    private static final OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    private static final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();

    /**
     * Volatile so values written by the monitor thread are visible to any thread reading through
     * the getters.
     */
    private static volatile double cachedTPS = 20.0;
    private static volatile double cachedCpuUsage = 0.0;
    private static volatile String cachedMemoryInfo = "0 / 0 MB";

    private static volatile int cachedTotalEntities = 0;
    private static volatile int cachedLivingEntities = 0;
    private static volatile int cachedThreadCount = 0;

    /**
     * Used only inside updateTPS, which runs only on the monitor thread; together they mark the
     * start of the current TPS window.
     */
    private static long lastTime = System.currentTimeMillis();
    private static long lastTick = 0;
    /**
     * Milliseconds slept between passes, so each TPS sample averages roughly five seconds of
     * ticks.
     */
    private static final long UPDATE_INTERVAL = 5000; 

    /**
     * Initializes and runs the background non-blocking calculation loop.
     */
    public static void startMonitoringThread() {
        Thread monitorThread = new Thread(() -> {
            while (true) {
                try {
                    updateTPS();
                    updateCpuUsage();
                    updateMemoryUsage();
                    // Entity counts are not updated here; see updateEntityCount()
                    updateThreadCount();

                    Thread.sleep(UPDATE_INTERVAL);
                } catch (InterruptedException e) {
                    // Interruption ends the loop and with it the thread.
                    break; 
                } catch (Exception e) {
                    // Any other exception skips the sleep, so the loop starts a new pass at once.
                    e.printStackTrace(); 
                }
            }
        }, "Server-Performance-Cache-Thread");

        // Daemon so the JVM can exit without stopping this endless loop.
        monitorThread.setDaemon(true);
        monitorThread.start();
    }

    private static void updateTPS() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) {
            // The next server's tick counter starts at 0, so its first window starts from here.
            lastTime = System.currentTimeMillis();
            lastTick = 0;
            return;
        }

        long currentTime = System.currentTimeMillis();
        long currentTick = server.func_71259_af();

        long timeDiff = currentTime - lastTime;
        long tickDiff = currentTick - lastTick;

        // Skipped when no time has passed to avoid dividing by zero; the window still advances
        // below.
        if (timeDiff > 0) {
            // Example: 95 ticks over 5000 ms gives 95 / 5.0 = 19.0 TPS. The result is rounded to
            // two decimals and clamped at 20, since a window slightly shorter than the sleep can
            // push the ratio above 20.
            double tps = (tickDiff / (timeDiff / 1000.0));
            cachedTPS = Math.min(20.0, Math.round(tps * 100.0) / 100.0);
        }
        lastTime = currentTime;
        lastTick = currentTick;
    }

    private static void updateCpuUsage() {
        // System-wide load is reported as 0.0 to 1.0, or as a negative value when unavailable,
        // which is shown as 0.
        double load = osBean.getSystemCpuLoad();
        if (load < 0) load = 0.0;
        // Converted to a percentage with two decimals: 0.4567 becomes 45.67.
        cachedCpuUsage = Math.round(load * 100.0 * 100.0) / 100.0;
    }

    private static void updateMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long maxMem = runtime.maxMemory() / 1048576L;
        long totalMem = runtime.totalMemory();
        long freeMem = runtime.freeMemory();
        // Used is the occupied heap (allocated minus free) and is shown against the maximum heap
        // the JVM may grow to, both truncated to whole MiB.
        long usedMem = (totalMem - freeMem) / 1048576L;
        cachedMemoryInfo = usedMem + " / " + maxMem + " MB";
    }

    /**
     * Updates entity counts; meant to be called from the server thread to avoid concurrent modification.
     */
    public static void updateEntityCount() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server == null) return;

        int total = 0;
        int living = 0;

        try {
            for (WorldServer worldServer : server.field_71305_c) {
                if (worldServer != null) {
                    List<Entity> entities = worldServer.field_72996_f;
                    // Total counts every list entry, including nulls; living counts only non-null
                    // entries that pass func_70089_S.
                    total += entities.size();
                    for (int i = 0; i < entities.size(); i++) {
                        Entity e = entities.get(i);
                        if (e != null && e.func_70089_S()) {
                            living++;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // An exception during the scan is swallowed, and whatever partial counts were reached are
        // still published.
        cachedTotalEntities = total;
        cachedLivingEntities = living;
    }

    private static void updateThreadCount() {
        cachedThreadCount = threadBean.getThreadCount();
    }

    public static double getCachedTPS() { return cachedTPS; }
    public static double getCachedCpuUsage() { return cachedCpuUsage; }
    public static String getCachedMemoryUsage() { return cachedMemoryInfo; }
    public static int getCachedTotalEntities() { return cachedTotalEntities; }
    public static int getCachedLivingEntities() { return cachedLivingEntities; }
}
