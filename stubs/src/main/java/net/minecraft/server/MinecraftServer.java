// Stand-in for Minecraft 1.12.2's integrated server: its worlds (overworld, nether, end), players,
// commands, scheduled tasks and the tick with its timing. It is also the console command sender.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.stats.StatList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import standin.Game;

public class MinecraftServer implements ICommandSender {
    private static final int[] DIMENSIONS = {0, -1, 1};

    public final WorldServer[] field_71305_c = new WorldServer[DIMENSIONS.length];
    public final long[] field_71311_j = new long[100];
    private final PlayerList playerList;
    private final Map<String, CommandBase> commands = new TreeMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private int tickCounter;

    public MinecraftServer(File worldDir) {
        // One map storage (world/data) is shared by every dimension, so data marked dirty from any
        // dimension is the same instance the overworld loaded.
        MapStorage storage = new MapStorage(new File(worldDir, "data"));
        for (int i = 0; i < DIMENSIONS.length; i++) field_71305_c[i] = new WorldServer(this, DIMENSIONS[i], storage);
        playerList = new PlayerList(this, new File(worldDir, "playerdata"));
    }

    public PlayerList func_184103_al() { return playerList; }

    /**
     * Unknown dimensions give null here, while Forge's getWorld would load that dimension.
     */
    public WorldServer func_71218_a(int dimension) {
        for (WorldServer w : field_71305_c) if (w.field_73011_w.getDimension() == dimension) return w;
        return null;
    }

    public String[] func_71213_z() {
        String[] names = new String[playerList.func_181057_v().size()];
        for (int i = 0; i < names.length; i++) names[i] = playerList.func_181057_v().get(i).func_70005_c_();
        return names;
    }

    public String func_71249_w() { return "1.12.2"; }

    public int func_71259_af() { return tickCounter; }

    /**
     * This always queues the task, while the game runs it at once when called on the server
     * thread.
     */
    public synchronized void func_152344_a(Runnable task) { tasks.add(task); }

    /** Runs the scheduled tasks; returns whether there were any. */
    public boolean runTasks() {
        List<Runnable> now;
        synchronized (this) {
            now = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : now) task.run();
        return !now.isEmpty();
    }

    /** One server tick: scheduled tasks, then world time and every entity, with the tick events around it. */
    public void tick() {
        long start = System.nanoTime();
        tickCounter++;
        // Tasks run before the START event here, while the game fires START first.
        runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // No WorldTickEvent is posted around each world, unlike Forge.
        for (WorldServer world : field_71305_c) {
            world.tickTime();
            for (Entity e : new ArrayList<>(world.field_72996_f)) {
                if (e.field_70170_p != world) continue;
                if (e instanceof EntityPlayerMP) {
                    EntityPlayerMP player = (EntityPlayerMP) e;
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                    e.func_70071_h_();
                    Game.stepWalk(player);
                    player.func_147099_x().increase(StatList.field_188097_g, 1);
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                } else {
                    e.func_70071_h_();
                    if (e.field_70128_L) world.func_72900_e(e);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        field_71311_j[tickCounter % field_71311_j.length] = System.nanoTime() - start;
    }

    /**
     * Only the primary name is registered, while the game's handler also maps each alias.
     */
    public void registerCommand(CommandBase command) { commands.put(command.func_71517_b(), command); }

    /** Runs a typed command line (without the slash) for the sender. */
    public void executeCommand(ICommandSender sender, String line) {
        String[] words = line.trim().split(" ", -1);
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown command. Try /help for a list of commands"));
            return;
        }
        if (!command.func_184882_a(this, sender)) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You do not have permission to use this command"));
            return;
        }
        try {
            command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (CommandException e) {
            // The message is shown as is, while the game translates it with the exception's
            // arguments.
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
        }
    }

    /** Tab completion of a partial command line: command names, then the command's own candidates. */
    public List<String> tabComplete(ICommandSender sender, String partial) {
        String[] words = partial.split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            // Names are listed regardless of permission, while the game offers only commands the
            // sender may use.
            for (String name : commands.keySet()) if (name.startsWith(words[0])) names.add(name);
            return names;
        }
        CommandBase command = commands.get(words[0]);
        if (command == null || !command.func_184882_a(this, sender)) return Collections.emptyList();
        return command.func_184883_a(this, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }

    public void save() {
        for (WorldServer world : field_71305_c) world.func_175693_T().func_75744_a();
        playerList.saveAll();
    }

    @Override public void func_145747_a(ITextComponent message) { Game.out("console: " + message.func_150260_c()); }

    @Override public boolean func_70003_b(int permLevel, String commandName) { return true; }

    @Override public String func_70005_c_() { return "Server"; }
}
