// Stand-in for Minecraft 1.12.2's PlayerList: the online players, looked up by name and UUID, and each
// player's saved data (position, health, inventory, Forge entity data, capabilities, statistics) in
// <world>/playerdata/<uuid>.dat.
package net.minecraft.server.management;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatisticsManagerServer;

public class PlayerList {
    private final MinecraftServer server;
    private final File playerDir;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private final Map<UUID, StatisticsManagerServer> stats = new HashMap<>();

    public PlayerList(MinecraftServer server, File playerDir) {
        this.server = server;
        this.playerDir = playerDir;
    }

    public List<EntityPlayerMP> func_181057_v() { return players; }

    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP p : players) if (p.func_110124_au().equals(uuid)) return p;
        return null;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : players) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public StatisticsManagerServer getStats(UUID uuid) { return stats.computeIfAbsent(uuid, k -> new StatisticsManagerServer()); }

    /** Makes the joining player, from its saved file when there is one, and puts it in its world. */
    public EntityPlayerMP login(String name) {
        File file = fileOf(EntityPlayer.func_175147_b(name));
        NBTTagCompound nbt = null;
        if (file.exists()) {
            try {
                nbt = CompressedStreamTools.func_74796_a(new FileInputStream(file));
            } catch (IOException e) {
                // A read failure aborts the login, while the game logs it and starts the player
                // fresh.
                throw new UncheckedIOException(e);
            }
        }
        EntityPlayerMP player = new EntityPlayerMP(server, server.func_71218_a(nbt == null ? 0 : nbt.func_74762_e("Dimension")), name);
        if (nbt != null) {
            player.func_70020_e(nbt);
            getStats(player.func_110124_au()).read(nbt.func_74775_l("Stats"));
        } else {
            // New players start at a fixed point, while the game places them at the world spawn.
            player.func_70634_a(0.5, 64.0, 0.5);
        }
        players.add(player);
        player.field_70170_p.func_72838_d(player);
        return player;
    }

    public void logout(EntityPlayerMP player) {
        save(player);
        player.field_70170_p.func_72900_e(player);
        players.remove(player);
    }

    /** Swaps in the player object made on respawn. */
    public void replace(EntityPlayerMP old, EntityPlayerMP player) {
        players.set(players.indexOf(old), player);
        old.field_70170_p.func_72900_e(old);
        player.field_70170_p.func_72838_d(player);
    }

    public void saveAll() {
        for (EntityPlayerMP p : players) save(p);
    }

    private void save(EntityPlayerMP player) {
        NBTTagCompound nbt = player.func_189511_e(new NBTTagCompound());
        nbt.func_74768_a("Dimension", player.field_70170_p.field_73011_w.getDimension());
        // Stats live in the player file, while the game keeps a separate stats JSON.
        nbt.func_74782_a("Stats", getStats(player.func_110124_au()).write());
        playerDir.mkdirs();
        try {
            // This writes in place and throws on failure, while the game renames a temporary file
            // and logs failures.
            CompressedStreamTools.func_74799_a(nbt, new FileOutputStream(fileOf(player.func_110124_au())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File fileOf(UUID uuid) { return new File(playerDir, uuid + ".dat"); }
}
