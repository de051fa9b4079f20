// Stand-in for Minecraft 1.12.2's StatList: the statistics the mod reads and the stand-in game counts.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;

public class StatList {
    private static final Map<String, StatBase> ALL = new HashMap<>();
    public static final StatBase field_188069_A = get("stat.deaths");
    public static final StatBase field_188070_B = get("stat.mobKills");
    public static final StatBase field_188097_g = get("stat.playOneMinute");
    public static final StatBase WALK_ONE_CM = get("stat.walkOneCm");

    /** A statistic by id, made on first use. */
    public static StatBase get(String id) { return ALL.computeIfAbsent(id, StatBase::new); }

    /** The "blocks of this kind mined" statistic. */
    public static StatBase func_188055_a(Block block) { return get("stat.mineBlock." + block.getRegistryName()); }
}
