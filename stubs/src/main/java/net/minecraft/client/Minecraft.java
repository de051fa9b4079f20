// Stand-in for Minecraft 1.12.2's client (Minecraft): the one local client of the stand-in game, holding
// its player, world, open screen and the drawing helpers. Scheduled tasks run on the next client tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.GameSettings;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameSettings field_71474_y = new GameSettings();
    public final GuiIngame field_71456_v = new GuiIngame();
    public final EntityRenderer field_71460_t = new EntityRenderer();
    public GuiScreen field_71462_r;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final RenderManager renderManager = new RenderManager();
    private final List<Runnable> scheduled = new ArrayList<>();

    public static Minecraft func_71410_x() { return INSTANCE; }

    public RenderManager func_175598_ae() { return renderManager; }

    public boolean func_71387_A() { return true; }

    /**
     * This stub always queues and returns nothing; the game runs the task at once when called on
     * the client thread, otherwise queues it, and returns a future.
     */
    public synchronized void func_152344_a(Runnable task) { scheduled.add(task); }

    /** Runs the tasks queued by packet handlers; returns whether there were any. */
    public boolean runScheduledTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(scheduled);
            scheduled.clear();
        }
        for (Runnable task : tasks) task.run();
        return !tasks.isEmpty();
    }

    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }
}
