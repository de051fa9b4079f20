// Stand-in for Minecraft 1.12.2's MapStorage: loads saved data by name through the class's (String)
// constructor and readFromNBT, and writes dirty data to <folder>/<name>.dat on save.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {
    private final File folder;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<>();

    public MapStorage(File folder) { this.folder = folder; }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        if (data != null) return data;
        File file = new File(folder, name + ".dat");
        if (!file.exists()) return null;
        try {
            data = type.getConstructor(String.class).newInstance(name);
            data.func_76184_a(CompressedStreamTools.func_74796_a(new FileInputStream(file)).func_74775_l("data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + name, e);
        }
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) { loaded.put(name, data); }

    public void func_75744_a() {
        for (WorldSavedData data : loaded.values()) {
            if (!data.func_76188_b()) continue;
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", data.func_189551_b(new NBTTagCompound()));
            folder.mkdirs();
            try {
                CompressedStreamTools.func_74799_a(root, new FileOutputStream(new File(folder, data.field_76190_i + ".dat")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.func_76186_a(false);
        }
    }
}
