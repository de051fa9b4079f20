// Stand-in for Minecraft 1.12.2's StatisticsManager: one player's statistic counts.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class StatisticsManager {
    private final Map<String, Integer> counts = new HashMap<>();

    public int func_77444_a(StatBase stat) { return counts.getOrDefault(stat.field_75975_e, 0); }

    public void increase(StatBase stat, int amount) { counts.merge(stat.field_75975_e, amount, Integer::sum); }

    public NBTTagCompound write() {
        NBTTagCompound nbt = new NBTTagCompound();
        for (Map.Entry<String, Integer> e : counts.entrySet()) nbt.func_74768_a(e.getKey(), e.getValue());
        return nbt;
    }

    public void read(NBTTagCompound nbt) {
        for (String key : nbt.func_150296_c()) counts.put(key, nbt.func_74762_e(key));
    }
}
