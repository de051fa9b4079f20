// The stand-in game: plays Forge and Minecraft 1.12.2 single player for the mod in one JVM. It loads
// the mod, runs the integrated server on a game folder and one client (the first player to log in is
// the local client's player), and carries out the typed lines of the README, printing what the mod
// does in reply. It is not the game: see stubs/ in the README.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent.Clone;
import net.minecraftforge.event.entity.player.PlayerEvent.StartTracking;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;

public final class Game {
    private static final Minecraft mc = Minecraft.func_71410_x();
    private static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Double> walking = new HashMap<>();
    private static final List<String> ACTIONS = Arrays.asList("login", "logout", "tab", "spawn", "attack", "use", "toss",
            "walk", "mine", "give", "die", "respawn", "dimension", "tick", "key", "click", "scroll", "type", "close",
            "config", "shot", "save", "stop");
    private static boolean modLoaded;
    private static MinecraftServer server;
    private static String localName;

    private Game() {}

    /** Prints a line of what the game shows, and keeps it for tests. */
    public static void out(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** Every line printed so far. */
    public static List<String> log() { return log; }

    public static MinecraftServer server() { return server; }

    public static EntityPlayerMP localServerPlayer() {
        return server == null || localName == null ? null : server.func_184103_al().func_152612_a(localName);
    }

    public static boolean isLocalClientPlayer(EntityPlayerMP player) { return player != null && player == localServerPlayer(); }

    public static EntityPlayerMP player(String name) {
        EntityPlayerMP p = server.func_184103_al().func_152612_a(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /** Loads the mod (once per JVM, with the config folder of the first game folder) and starts the server. */
    public static void boot(File gameDir) {
        if (!modLoaded) {
            Loader.loadMod(new File(gameDir, "config"));
            modLoaded = true;
        }
        server = new MinecraftServer(new File(gameDir, "world"));
        FMLCommonHandler.instance().setServer(server);
        Loader.serverStarting(server);
        // Worlds load after FMLServerStartingEvent here; in the game WorldEvent.Load comes first.
        for (WorldServer world : server.field_71305_c) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        out("server started on " + gameDir);
    }

    /** Saves, logs everyone out and stops the server. */
    public static void stop() {
        for (EntityPlayerMP p : new ArrayList<>(server.func_184103_al().func_181057_v())) logout(p.func_70005_c_());
        server.save();
        FMLCommonHandler.instance().setServer(null);
        server = null;
        localName = null;
        out("server stopped");
    }

    /** Carries out one typed line. */
    public static void run(String line) throws IOException {
        String raw = line.replaceAll("^\\s+|[\\r\\n]+$", "");
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        if (w.length > 1 && w[1].startsWith("/") && !ACTIONS.contains(w[0])) {
            String command = line.substring(line.indexOf('/') + 1);
            if (w[0].equals("console")) server.executeCommand(server, command);
            else server.executeCommand(player(w[0]), command);
            pump();
            return;
        }
        switch (w[0]) {
            case "login": login(w[1]); break;
            case "logout": logout(w[1]); break;
            case "tab": {
                String partial = raw.substring(raw.indexOf('/') + 1);
                out("tab: " + String.join(", ", server.tabComplete(player(w[1]), partial)));
                break;
            }
            case "spawn": spawn(w); break;
            case "attack": attack(entity(w[1]), entity(w[2]), Float.parseFloat(w[3]), w.length > 4 && w[4].equals("magic")); break;
            case "use":
                // Only the event is posted; unlike the game, processInitialInteract never follows.
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player(w[1]), entity(w[2])));
                break;
            case "toss": toss(player(w[1])); break;
            case "walk": walk(w[1], Double.parseDouble(w[2])); break;
            case "mine": {
                EntityPlayerMP p = player(w[1]);
                // Only the statistic rises; no block breaks and no BlockEvent.BreakEvent is
                // posted.
                p.func_147099_x().increase(StatList.func_188055_a(net.minecraft.block.Block.field_149771_c.func_82594_a(new ResourceLocation("stone"))), Integer.parseInt(w[2]));
                out(p.func_70005_c_() + " mined " + w[2] + " stone");
                break;
            }
            case "give": {
                EntityPlayerMP p = player(w[1]);
                ItemStack stack = new ItemStack(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1);
                if (!p.field_71071_by.func_70441_a(stack)) p.func_71019_a(stack, false);
                out(p.func_70005_c_() + " got " + stack);
                break;
            }
            case "die": die(player(w[1])); break;
            case "respawn": respawn(player(w[1])); break;
            case "dimension": player(w[1]).changeDimension(Integer.parseInt(w[2]), (world, entity, yaw) -> {}); break;
            case "tick": tick(w.length > 1 ? Integer.parseInt(w[1]) : 1); break;
            case "key":
                KeyBinding.standinPress(Keyboard.getKeyIndex(w[1].toUpperCase()));
                clientTick();
                break;
            case "click": screen().standinMouseClicked(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0); break;
            case "scroll": screen().standinMouseWheel(Integer.parseInt(w[1])); break;
            case "type": screen().standinKeyTyped('\0', Integer.parseInt(w[1])); break;
            case "close": mc.func_147108_a(null); break;
            case "config": openConfig(); break;
            case "shot": shot(new File(w[1])); break;
            case "save": server.save(); out("saved"); break;
            case "stop": stop(); break;
            default: out("unknown line: " + line);
        }
        pump();
        if (mc.field_71462_r != null) out("screen: " + mc.field_71462_r.getClass().getSimpleName());
    }

    /** Delivers what is queued on the server and the client, as the next moments of play would. */
    public static void pump() {
        boolean more = true;
        while (more) {
            more = server != null && server.runTasks();
            more |= mc.runScheduledTasks();
            syncClient();
        }
    }

    public static void login(String name) {
        EntityPlayerMP p = server.func_184103_al().login(name);
        if (localName == null) localName = name;
        if (isLocalClientPlayer(p)) makeClient(p);
        syncClient();
        out(name + " joined as entity " + p.func_145782_y());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        track(p);
        pump();
    }

    public static void logout(String name) {
        EntityPlayerMP p = player(name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.func_184103_al().logout(p);
        if (name.equals(localName)) {
            mc.func_147108_a(null);
            mc.field_71439_g = null;
            mc.field_71441_e = null;
        }
        syncClient();
        out(name + " left");
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Server and client tick in turn on one thread here; in single player they run on
            // separate threads.
            server.tick();
            syncClient();
            clientTick();
        }
    }

    public static void clientTick() {
        // Only tick events and the open screen run; unlike Minecraft.runTick, the client world and
        // its entities do not tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.runScheduledTasks();
        if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Called by the server tick for each player: walking moves it one block a tick along x. */
    public static void stepWalk(EntityPlayerMP player) {
        Double left = walking.get(player.func_70005_c_());
        if (left == null || left <= 0) return;
        // Moves a whole block per tick, several times faster than walking in the game.
        double step = Math.min(1.0, left);
        player.func_70107_b(player.field_70165_t + step, player.field_70163_u, player.field_70161_v);
        player.func_147099_x().increase(StatList.WALK_ONE_CM, (int) Math.round(step * 100));
        walking.put(player.func_70005_c_(), left - step);
    }

    private static void walk(String name, double blocks) {
        walking.put(player(name).func_70005_c_(), blocks);
        tick((int) Math.ceil(blocks));
        walking.remove(name);
        out(name + " walked " + blocks + " blocks");
    }

    private static void spawn(String[] w) {
        EntityPlayerMP near = localServerPlayer();
        WorldServer world = near != null ? near.func_71121_q() : server.func_71218_a(0);
        EntityLiving mob = (EntityLiving) EntityList.func_188429_b(new ResourceLocation(w[1]), world);
        mob.func_70634_a(near != null ? near.field_70165_t + 2 : 0, near != null ? near.field_70163_u : 64, near != null ? near.field_70161_v : 0);
        for (int i = 2; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            String key = w[i].substring(0, eq), value = w[i].substring(eq + 1);
            if (key.equals("name")) mob.func_96094_a(value.replace('_', ' '));
            else if (key.equals("health")) {
                mob.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(Double.parseDouble(value));
                mob.func_70606_j(Float.parseFloat(value));
            } else if (key.startsWith("ForgeData.")) put(mob.getEntityData(), key.substring(10), value);
            else {
                NBTTagCompound tag = mob.getExtraNbt();
                String[] path = key.split("\\.");
                for (int j = 0; j < path.length - 1; j++) {
                    if (!tag.func_74764_b(path[j])) tag.func_74782_a(path[j], new NBTTagCompound());
                    tag = tag.func_74775_l(path[j]);
                }
                put(tag, path[path.length - 1], value);
            }
        }
        world.func_72838_d(mob);
        syncClient();
        out("spawned " + mob.getKey() + " \"" + mob.func_70005_c_() + "\" as entity " + mob.func_145782_y());
    }

    private static void put(NBTTagCompound tag, String key, String value) {
        if (value.matches("-?\\d+")) {
            long v = Long.parseLong(value);
            if (v == (int) v) tag.func_74768_a(key, (int) v);
            else tag.func_74772_a(key, v);
        } else if (value.matches("-?\\d*\\.\\d+")) tag.func_74780_a(key, Double.parseDouble(value));
        else if (value.equals("true") || value.equals("false")) tag.func_74757_a(key, Boolean.parseBoolean(value));
        else tag.func_74778_a(key, value);
    }

    /** A player by name, or any entity of the server by its entity id. */
    public static Entity entity(String nameOrId) {
        if (!nameOrId.matches("\\d+")) return player(nameOrId);
        int id = Integer.parseInt(nameOrId);
        for (WorldServer world : server.field_71305_c) {
            Entity e = world.func_73045_a(id);
            if (e != null) return e;
        }
        throw new IllegalArgumentException("no entity " + nameOrId);
    }

    public static void attack(Entity attacker, Entity target, float amount, boolean magic) {
        DamageSource source = new EntityDamageSource(attacker instanceof EntityPlayer ? "player" : "mob", attacker);
        if (magic) source.func_82726_p();
        EntityLivingBase victim = (EntityLivingBase) target;
        // Calls attackEntityFrom directly, so no AttackEntityEvent is posted even when a player
        // attacks, unlike a player's swing in the game.
        boolean hurt = victim.func_70097_a(source, amount);
        out(attacker.func_70005_c_() + " hits " + victim.func_70005_c_() + " for " + amount + (magic ? " magic" : "")
                + (hurt ? "" : " (no damage)") + ": health " + victim.func_110143_aJ() + "/" + victim.func_110138_aP()
                + (victim.func_70089_S() ? "" : " (dead)"));
    }

    private static void toss(EntityPlayerMP p) {
        ItemStack held = p.func_184614_ca();
        if (held.func_190926_b()) {
            out(p.func_70005_c_() + " holds nothing");
            return;
        }
        // As in the game, one item leaves the held stack before ItemTossEvent; a cancelled toss drops nothing.
        ItemStack one = new ItemStack(held.getItemId(), 1);
        p.field_71071_by.field_70462_a[p.field_71071_by.field_70461_c] = held.func_190916_E() > 1
                ? new ItemStack(held.getItemId(), held.func_190916_E() - 1) : ItemStack.field_190927_a;
        EntityItem item = new EntityItem(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v, one);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, p))) {
            out(p.func_70005_c_() + " cannot toss " + one);
            return;
        }
        p.field_70170_p.func_72838_d(item);
        out(p.func_70005_c_() + " tossed " + one);
    }

    private static void die(EntityPlayerMP p) {
        p.func_70606_j(0.0F);
        p.func_70645_a(DamageSource.field_76380_i);
        out(p.func_70005_c_() + (p.field_70128_L ? " died" : " is still alive: health " + p.func_110143_aJ()));
    }

    private static void respawn(EntityPlayerMP old) {
        if (!old.field_70128_L) {
            out(old.func_70005_c_() + " is not dead");
            return;
        }
        // Always dimension 0 at 0.5, 64, 0.5; the game uses the bed or world spawn point.
        EntityPlayerMP p = new EntityPlayerMP(server, server.func_71218_a(0), old.func_70005_c_());
        p.func_70634_a(0.5, 64.0, 0.5);
        if (old.getEntityData().func_74764_b("PlayerPersisted")) p.getEntityData().func_74782_a("PlayerPersisted", old.getEntityData().func_74775_l("PlayerPersisted"));
        MinecraftForge.EVENT_BUS.post(new Clone(p, old, true));
        server.func_184103_al().replace(old, p);
        if (isLocalClientPlayer(p)) makeClient(p);
        syncClient();
        out(p.func_70005_c_() + " respawned as entity " + p.func_145782_y());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p));
        track(p);
        pump();
    }

    public static void changeDimension(EntityPlayerMP p, int dimension, ITeleporter teleporter) {
        // No EntityTravelToDimensionEvent is posted, so handlers cannot cancel the trip as they
        // can in the game.
        WorldServer to = server.func_71218_a(dimension);
        if (to == null) {
            out("no dimension " + dimension);
            return;
        }
        int from = p.field_70170_p.field_73011_w.getDimension();
        p.field_70170_p.func_72900_e(p);
        p.field_70128_L = false;
        to.func_72838_d(p);
        teleporter.placeEntity(to, p, 0.0F);
        if (isLocalClientPlayer(p)) makeClient(p);
        syncClient();
        out(p.func_70005_c_() + " went from dimension " + from + " to " + dimension);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(p, from, dimension));
        track(p);
        pump();
    }

    /** The players of one world see each other: StartTracking both ways with each other player. */
    private static void track(EntityPlayerMP p) {
        // Pairs every player in the same world, at any distance; the game tracks only within
        // range.
        for (EntityPlayerMP other : server.func_184103_al().func_181057_v()) {
            if (other == p || other.field_70170_p != p.field_70170_p) continue;
            MinecraftForge.EVENT_BUS.post(new StartTracking(other, p));
            MinecraftForge.EVENT_BUS.post(new StartTracking(p, other));
        }
    }

    /** A fresh client world and player object for the local player, as on joining, respawn or travel. */
    private static void makeClient(EntityPlayerMP p) {
        WorldClient world = new WorldClient(p.field_70170_p.field_73011_w.getDimension());
        EntityPlayerSP sp = new EntityPlayerSP(world, p.func_110124_au(), p.func_70005_c_());
        sp.func_145769_d(p.func_145782_y());
        world.func_72838_d(sp);
        mc.field_71441_e = world;
        mc.field_71439_g = sp;
    }

    /** What the server tells the client of the entities it sees: positions, health, effects, attributes, items. */
    public static void syncClient() {
        EntityPlayerMP local = localServerPlayer();
        WorldClient cw = mc.field_71441_e;
        if (local == null || cw == null) return;
        WorldServer sw = local.func_71121_q();
        cw.setTotalTime(sw.func_82737_E());
        for (Entity ce : new ArrayList<>(cw.field_72996_f)) {
            Entity se = sw.func_73045_a(ce.func_145782_y());
            if (ce != mc.field_71439_g && (se == null || !se.func_70089_S())) cw.func_72900_e(ce);
        }
        for (Entity se : sw.field_72996_f) {
            // Only living entities reach the client world, at any distance; the game also sends
            // items and other entities in range.
            if (!(se instanceof EntityLivingBase) || !se.func_70089_S() && se != local) continue;
            Entity ce = se == local ? mc.field_71439_g : cw.func_73045_a(se.func_145782_y());
            if (ce == null) {
                if (se instanceof EntityPlayer) ce = new EntityOtherPlayerMP(cw, se.func_110124_au(), se.func_70005_c_());
                else {
                    ce = EntityList.func_188429_b(((EntityLiving) se).getKey(), cw);
                    ce.func_184221_a(se.func_110124_au());
                    ((EntityLiving) ce).func_96094_a(((EntityLiving) se).func_70005_c_());
                }
                ce.func_145769_d(se.func_145782_y());
                cw.func_72838_d(ce);
            }
            ce.field_70169_q = se.field_70169_q;
            ce.field_70167_r = se.field_70167_r;
            ce.field_70166_s = se.field_70166_s;
            ce.func_70107_b(se.field_70165_t, se.field_70163_u, se.field_70161_v);
            ce.field_70173_aa = se.field_70173_aa;
            ((EntityLivingBase) ce).standinCopyStateFrom((EntityLivingBase) se);
            if (se instanceof EntityPlayer) {
                EntityPlayer from = (EntityPlayer) se, to = (EntityPlayer) ce;
                System.arraycopy(from.field_71071_by.field_70462_a, 0, to.field_71071_by.field_70462_a, 0, from.field_71071_by.field_70462_a.length);
                to.field_71071_by.field_70461_c = from.field_71071_by.field_70461_c;
            }
        }
        RenderManager rm = mc.func_175598_ae();
        rm.field_78730_l = mc.field_71439_g.field_70165_t;
        rm.field_78731_m = mc.field_71439_g.field_70163_u;
        rm.field_78728_n = mc.field_71439_g.field_70161_v;
    }

    private static GuiScreen screen() {
        if (mc.field_71462_r == null) throw new IllegalStateException("no screen is open");
        return mc.field_71462_r;
    }

    private static void openConfig() {
        try {
            IModGuiFactory factory = (IModGuiFactory) Class.forName(Loader.modInfo().guiFactory()).getDeclaredConstructor().newInstance();
            factory.initialize(mc);
            if (factory.hasConfigGui()) mc.func_147108_a(factory.createConfigGui(mc.field_71462_r));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open the mod's config screen", e);
        }
    }

    /**
     * Draws what the client shows into a PNG: the world pass (RenderLivingEvent.Post for each player in
     * view, then RenderWorldLastEvent), the HUD (RenderGameOverlayEvent.Pre, then .Text) and the open
     * screen. The world pass comes first, while the 800 ms damage numbers still show; the HUD is
     * rebuilt on a worker at most every 500 ms, so a fresh build is waited for before the HUD.
     */
    public static void shot(File png) throws IOException {
        ScaledResolution sr = new ScaledResolution(mc);
        Canvas.begin(sr.func_78326_a(), sr.func_78328_b());
        Gui.func_73734_a(0, 0, sr.func_78326_a(), sr.func_78328_b(), 0xFF3A4A5A);
        Canvas.worldPass = true;
        if (mc.field_71441_e != null) {
            // Only players get RenderLivingEvent.Post; the game posts it for every living entity
            // it renders.
            for (Entity e : new ArrayList<>(mc.field_71441_e.field_72996_f)) {
                if (e instanceof EntityPlayer) MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>((EntityPlayer) e, 1.0F));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        Canvas.worldPass = false;
        try {
            Thread.sleep(600);
            clientTick();
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pump();
        // Only these Pre events and Text are posted, never .Post; the game posts Pre and Post for
        // each HUD element.
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.PLAYER_LIST))) out("player list hidden");
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.TEXT))) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Text());
        }
        if (mc.field_71462_r != null) mc.field_71462_r.func_73863_a(0, 0, 1.0F);
        png.getAbsoluteFile().getParentFile().mkdirs();
        Canvas.save(png);
        out("shot: " + png);
    }
}
