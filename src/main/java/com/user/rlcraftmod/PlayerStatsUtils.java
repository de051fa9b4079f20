package com.user.rlcraftmod;

import com.sun.management.OperatingSystemMXBean;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.capability.PlayerAchievementProvider;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;
import net.minecraft.stats.StatisticsManager;
import net.minecraft.stats.StatisticsManagerServer;
import net.minecraft.util.CombatRules;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.ForgeVersion;

/**
 * Static helpers for player stats and achievement-derived bonuses. The two block-stat caches are
 * built lazily on first use and then shared by every caller.
 */
public class PlayerStatsUtils {
    
    private static final String MOB_KILL_ROOT_TAG = "RLCraftMobKillStats";
    private static final String DR_BONUS_TAG = "DamageReductionBonus";
    private static final String DMG_BONUS_TAG = "DamageBonusPercent";
    private static List<StatBase> ORE_BLOCK_STATS_CACHE;
    private static List<StatBase> ALL_BLOCK_STATS_CACHE;
    private static final OperatingSystemMXBean osBean = 
        (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    
    /**
     * Initialize the attribute cap removals.
     * Called statically when class is first loaded.
     */
    static {
        // Remove vanilla attribute caps using reflection
        unlockAttributeCap(SharedMonsterAttributes.field_111264_e, 1000000.0D);
        unlockAttributeCap(SharedMonsterAttributes.field_111267_a, 1000000.0D);
        unlockAttributeCap(SharedMonsterAttributes.field_188791_g, 1000000.0D);
    }

    /**
     * Applies lifesteal healing to a player after dealing damage
     * @param player The player who dealt damage
     * @param damageDealt The amount of damage dealt
     */
    public static void applyLifestealOnAttack(EntityPlayer player, float damageDealt) {
        // The EntityPlayer overload is chosen here, so no legacy migration runs on this path.
        IPlayerAchievementData data = getAchievementData(player);
        if (data == null) return;
        
        int lifesteal = data.getLifestealPercent();
        if (lifesteal > 0 && damageDealt > 0 && player.func_110143_aJ() < player.func_110138_aP()) {
            // Example: 8 damage at 25% lifesteal heals 2.0. Heals only while func_110143_aJ is
            // below func_110138_aP.
            float heal = damageDealt * lifesteal / 100.0F;
            if (heal > 0) {
                player.func_70691_i(heal);
            }
        }
    }
    
    /**
     * Unlocks an attribute's maximum value using reflection
     */
    private static void unlockAttributeCap(IAttribute attribute, double newMax) {
        try {
            Field f = RangedAttribute.class.getDeclaredField("maximumValue");
            
            // Make the field accessible
            f.setAccessible(true);
            
            // If it's a final field, remove the final modifier
            Field modifiers = Field.class.getDeclaredField("modifiers");
            modifiers.setAccessible(true);
            modifiers.setInt(f, f.getModifiers() & ~Modifier.FINAL);
            
            // Set the new maximum value on the attribute
            f.setDouble(attribute, newMax);
        } catch (Exception e) {
            System.err.println("[SlayerAscendance] Failed to unlock attribute cap for " 
                + attribute.func_111108_a() + ": " + e.getMessage());
        }
    }
    
    /**
     * Gets current CPU usage percentage
     * @return CPU usage as a percentage (0-100)
     */
    public static double getCpuUsage() {
        // getSystemCpuLoad returns 0.0 to 1.0, or a negative value when unavailable. Example:
        // 0.374 becomes 37.
        double cpuLoad = osBean.getSystemCpuLoad();
        // If the value is negative, the CPU load is unavailable
        if (cpuLoad < 0) {
            cpuLoad = 0.0;
        }
        // Convert to percentage and round to the nearest whole number
        return Math.round(cpuLoad * 100);
    }
    
    /**
     * Gets current memory usage as a formatted string
     * @return Memory usage as "used/max MB" string
     */
    public static String getMemoryUsage() {
        try {
            Runtime runtime = Runtime.getRuntime();
            // 1048576 = 1024 * 1024. Integer division truncates, so 1,572,864 bytes shows as 1.
            long usedMem = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L; // In MB
            long maxMem = runtime.maxMemory() / 1048576L; // In MB
            return usedMem + "/" + maxMem + " MB";
        } catch (Exception e) {
            // This should not happen, but as a fallback, return a default message
            System.err.println("Error while fetching memory usage: " + e.getMessage());
            return "Memory info unavailable";
        }
    }
    
    /**
     * Gets the player's highest skill information for display
     * @param player The player to check
     * @return Always "[Skills disabled]", skills are disabled
     */
    public static String getHighestSkillDisplay(EntityPlayerMP player) {
            return "[Skills disabled]";

    }
    
    /**
     * Gets the player's level for a specific skill
     * @param player The player to check
     * @param skillName The skill name from config
     * @return Always 0, skills are disabled
     */
    public static int getPlayerSkillLevel(EntityPlayerMP player, String skillName) {
        return 0;
    }
    
    /**
     * Gets the player's death count from Minecraft statistics
     * @param player The player to check
     * @return The number of times the player has died
     */
    public static int getDeathCount(EntityPlayerMP player) {
        StatisticsManagerServer stats = player.func_147099_x();
        return stats.func_77444_a(StatList.field_188069_A);
    }

    /**
     * Gets the current TPS (Ticks Per Second) of the server.
     * @param player The player to check
     * @return The current TPS, up to 20
     */
    public static double getTPS(EntityPlayerMP player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return 0.0D;
        
        // The array holds nanoseconds, turned into milliseconds here. An empty array falls back to
        // 50 ms, which yields exactly 20.
        double meanTickTime = Arrays.stream(server.field_71311_j).average().orElse(5.0E7D) * 1.0E-6D;
        // Example: a mean of 62.5 ms gives 16.0. A mean of 0 gives Infinity, which the cap below
        // turns into 20.
        double tps = 1000.0D / meanTickTime;
        if (tps > 20.0D) tps = 20.0D;
        // Round to two decimal places for display
        return Math.round(tps * 100) / 100.0D;
    }

    /**
     * Gets how long the server has been running, formatted as a string.
     * @param player The player to check
     * @return A string like "2h 45m"
     */
    public static String getUptime(EntityPlayerMP player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return "Unknown";
        
        long ticksElapsed = server.func_71259_af(); // Total ticks since server start
        // Assumes 20 ticks per second. Example: 198,000 ticks is 9,900 s, shown as "2h 45m".
        // Partial minutes are dropped and hours never roll into days.
        long totalSeconds = ticksElapsed / 20;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        return hours + "h " + minutes + "m";
    }

    /**
     * Gets the number of chunks currently loaded in the player's world.
     * @param player The player to check
     * @return The number of loaded chunks
     */
    public static int getLoadedChunks(EntityPlayerMP player) {
        WorldServer world = player.func_71121_q();
        ChunkProviderServer chunkProvider = world.func_72863_F();
        return chunkProvider.func_189548_a().size();
    }

    /**
     * Gets the number of entities currently alive in the player's world.
     * @param player The player to check
     * @return The count of living entities
     */
    public static int getLivingEntities(EntityPlayerMP player) {
        int livingEntities = 0;
        for (int i = 0; i < player.field_70170_p.field_72996_f.size(); i++) {
            if (player.field_70170_p.field_72996_f.get(i).func_70089_S()) {
                livingEntities++;
            }
        }
        return livingEntities;
    }

    /**
     * Gets the total number of entities loaded in the player's world.
     * @param player The player to check
     * @return The total count of loaded entities
     */
    public static int getTotalEntities(EntityPlayerMP player) {
        return player.field_70170_p.field_72996_f.size();
    }
    
    /**
     * Gets the server's Minecraft and Forge version for display.
     * @param player The player viewing the info
     * @return A string like "&lt;minecraft version&gt; - Forge 1.12.2-&lt;forge version&gt;"
     */
    public static String getServerVersion(EntityPlayerMP player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return "Unknown";
        
        String minecraftVersion = server.func_71249_w();
        String forgeVersion = "1.12.2-" + ForgeVersion.getVersion();

        return minecraftVersion + " - Forge " + forgeVersion;
    }
    
    /**
     * Gets the total number of ore blocks mined by the player
     * @param player The player to check
     * @return The total number of ore blocks mined
     */
    public static int getTotalOreBlocksMined(EntityPlayerMP player) {
        int totalMined = 0;
        StatisticsManagerServer stats = player.func_147099_x();

        // Each stat is listed once, so blocks sharing a stat are not counted twice. Negative
        // counts are skipped.
        List<StatBase> oreStats = getOreBlockStatsCache();
        for (int i = 0; i < oreStats.size(); i++) {
            int blockMined = stats.func_77444_a(oreStats.get(i));
            if (blockMined > 0) {
                totalMined += blockMined;
            }
        }
        return totalMined;
    }

    /**
     * Gets the total number of blocks mined by the player.
     * @param player The player to check
     * @return The total number of blocks mined
     */
    public static int getTotalBlocksMined(EntityPlayerMP player) {
        int totalMined = 0;
        StatisticsManagerServer stats = player.func_147099_x();

        List<StatBase> blockStats = getAllBlockStatsCache();
        for (int i = 0; i < blockStats.size(); i++) {
            int blockMined = stats.func_77444_a(blockStats.get(i));
            if (blockMined > 0) {
                totalMined += blockMined;
            }
        }
        return totalMined;
    }

    /**
     * Gets total blocks walked, in whole meters.
     * @param player The player to check
     * @return Total distance walked in meters
     */
    public static long getTotalBlocksWalked(EntityPlayerMP player) {
        IPlayerAchievementData data = getAchievementData(player);
        // The stored value is divided by 100 and truncated. Example: 12,345 gives 123. With no
        // capability this returns 0.
        return data != null ? (data.getBlocksWalkedTotal() / 100L) : 0L;
    }

    // Any block harvested with a pickaxe counts as an ore block
    private static boolean isOreBlock(Block block) {
        IBlockState state = block.func_176223_P();
        return "pickaxe".equals(block.getHarvestTool(state));
    }

    /**
     * Returns a cached list of unique statistics for pickaxe-harvested blocks.
     */
    private static List<StatBase> getOreBlockStatsCache() {
        // Fast path: the field is read once into a local, so a non-null value is returned without
        // taking the lock.
        List<StatBase> cachedStats = ORE_BLOCK_STATS_CACHE;
        if (cachedStats != null) return cachedStats;

        synchronized (PlayerStatsUtils.class) {
            // Re-checked under the class lock so only one thread builds the list. Registry entries
            // with a null stat or an already-seen stat are skipped.
            if (ORE_BLOCK_STATS_CACHE == null) {
                Set<StatBase> seen = new HashSet<StatBase>();
                List<StatBase> stats = new ArrayList<StatBase>();

                for (Block block : Block.field_149771_c) {
                    if (!isOreBlock(block)) continue;

                    StatBase stat = StatList.func_188055_a(block);
                    if (stat != null && seen.add(stat)) {
                        stats.add(stat);
                    }
                }

                // Assigned only after the list is fully built. It is never rebuilt, so blocks
                // registered after the first call are not included.
                ORE_BLOCK_STATS_CACHE = stats;
            }
            return ORE_BLOCK_STATS_CACHE;
        }
    }

    /**
     * Returns a cached list of all block statistics for total block mined scans.
     */
    private static List<StatBase> getAllBlockStatsCache() {
        List<StatBase> cachedStats = ALL_BLOCK_STATS_CACHE;
        if (cachedStats != null) return cachedStats;

        synchronized (PlayerStatsUtils.class) {
            // Same build-once pattern as the ore cache, but with no harvest-tool filter.
            if (ALL_BLOCK_STATS_CACHE == null) {
                Set<StatBase> seen = new HashSet<StatBase>();
                List<StatBase> stats = new ArrayList<StatBase>();

                for (Block block : Block.field_149771_c) {
                    StatBase stat = StatList.func_188055_a(block);
                    if (stat != null && seen.add(stat)) {
                        stats.add(stat);
                    }
                }

                ALL_BLOCK_STATS_CACHE = stats;
            }
            return ALL_BLOCK_STATS_CACHE;
        }
    }
    
    /**
     * Gets the player's total play time in minutes
     * @param player The player to check
     * @return The total play time in minutes
     */
    public static int getPlayTime(EntityPlayerMP player) {
        // Read the "play one minute" statistic, which is stored in ticks.
        // 20 ticks per second * 60 seconds per minute = 1200 ticks per minute.
        int playTimeTicks = player.func_147099_x().func_77444_a(StatList.field_188097_g);
        // Example: 30,000 ticks gives 25 minutes, with the remainder truncated.
        return playTimeTicks / 1200;
    }
    
    /**
     * Gets the player's mob kill count from Minecraft statistics
     * @param player The player to check
     * @return The total number of mobs killed
     */
    public static int getMobKills(EntityPlayerMP player) {
        StatisticsManager stats = player.func_147099_x();
        
        return stats.func_77444_a(StatList.field_188070_B);
    }
    
    /**
     * Calculates total damage reduction percentage including armor, potions, and enchantments
     * @param player The player to check
     * @return Total damage reduction percentage (0-95, capped at 95%)
     */
    public static int calculateTotalDamageReduction(EntityPlayerMP player) {
        // Reduction is measured by running a fixed 10-point hit through the damage steps. Example:
        // 3.2 final damage gives 0.68, which is 68%.
        float referenceIncomingDamage = 10.0F;
        float finalDamage = calculateFinalDamageTaken(player, referenceIncomingDamage);
        float reduction = 1.0F - (finalDamage / referenceIncomingDamage);
        // Clamped so the base percent always stays within 0 to 100.
        reduction = Math.max(0.0F, Math.min(1.0F, reduction));
        int baseReductionPercent = Math.round(reduction * 100.0F);

        int achievementBonus = getAchievementDamageReductionBonus(player);
        // The bonus is never negative, since the getter clamps it. The sum is capped at 95 even if
        // the bonus alone exceeds it.
        return Math.min(95, baseReductionPercent + achievementBonus);
    }
    
    /**
     * Calculates the player's estimated damage per hit.
     * This is the raw damage before random variance.
     * @param player The player to check
     * @return The calculated damage value
     */
    public static float calculateEstimatedDamageDealt(EntityPlayerMP player) {
        if (player == null) return 0.0F;

        float attackDamage = (float) player.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        ItemStack heldItem = player.func_184614_ca();
        float enchantBonus = EnchantmentHelper.func_152377_a(heldItem, EnumCreatureAttribute.UNDEFINED);

        // The attack-damage attribute already holds Strength and Weakness through their
        // modifiers, so they are not added again. Example: attack 7 and enchant bonus 0 give 7.
        float estimatedDamage = Math.max(0.0F, attackDamage + enchantBonus);

        int dmgBonusPercent = getAchievementDamageBonusPercent(player);
        IPlayerAchievementData data = getAchievementData(player);
        if (AchievementConfig.enableKillstreakDamageBonus
                && data != null
                && data.getCurrentKillStreak() > AchievementConfig.killstreakDamageBonusThreshold) {
            dmgBonusPercent += AchievementConfig.killstreakDamageBonusPercent;
        }
        // Example: a 20% total bonus turns 13 into 15.6.
        estimatedDamage *= (1.0F + dmgBonusPercent / 100.0F);

        // Simulate the damage cap from the server event system
        if (EventConfig.systemOverrides.enableLimitBreaker && EventConfig.systemOverrides.maxAttackDamage > 0) {
            estimatedDamage = Math.min(estimatedDamage, (float) EventConfig.systemOverrides.maxAttackDamage);
        }

        // Rounded to one decimal place. Example: 15.64 becomes 15.6.
        return Math.round(estimatedDamage * 10.0F) / 10.0F;
    }
    
    /**
     * Steps run in this order, each scaling the previous result: armor and toughness, then
     * resistance, then enchantment protection.
     */
    private static float calculateFinalDamageTaken(EntityPlayerMP player, float incomingDamage) {
        float armor = player.func_70658_aO();
        float toughness = (float) player.func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e();
        float damage = CombatRules.func_189427_a(incomingDamage, armor, toughness);

        if (player.func_70644_a(MobEffects.field_76429_m)) {
            PotionEffect resistance = player.func_70660_b(MobEffects.field_76429_m);
            if (resistance != null) {
                int resistanceLevel = resistance.func_76458_c() + 1;
                // Each resistance level removes 5/25. Example: level 2 keeps 15/25 = 60%. Level 5
                // or above sets damage to 0.
                int multiplier = Math.max(0, 25 - (resistanceLevel * 5));
                damage = (damage * multiplier) / 25.0F;
            }
        }

        int epf = EnchantmentHelper.func_77508_a(player.func_184193_aE(), DamageSource.field_76377_j);
        // EPF is clamped to 0 to 20 before it is passed on.
        epf = Math.max(0, Math.min(epf, 20));
        damage = CombatRules.func_188401_b(damage, epf);
        return Math.max(0.0F, damage);
    }

    /**
     * Returns null when there is no player or no capability. Every lookup through this overload
     * also runs the legacy migration.
     */
    public static IPlayerAchievementData getAchievementData(EntityPlayerMP player) {
        if (player == null || !player.hasCapability(PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null)) {
            return null;
        }
        IPlayerAchievementData data = player.getCapability(PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
        if (data == null) {
            return null;
        }
        migrateLegacyAchievementData(player, data);
        return data;
    }

    /**
     * Unlike the EntityPlayerMP overload, this one never migrates. Overload choice follows the
     * static type of the argument.
     */
    public static IPlayerAchievementData getAchievementData(EntityPlayer player) {
        if (player == null || !player.hasCapability(PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null)) {
            return null;
        }
        return player.getCapability(PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY, null);
    }

    /**
     * When the legacy tag is present and non-empty, its contents are read into data once; the tag
     * is then removed so later calls keep the progress made since.
     */
    public static void migrateLegacyAchievementData(EntityPlayerMP player, IPlayerAchievementData data) {
        NBTTagCompound persisted = player.getEntityData().func_74775_l(MOB_KILL_ROOT_TAG);
        if (persisted == null || persisted.func_82582_d()) {
            return;
        }
        data.readFromNBT(persisted);
        player.getEntityData().func_82580_o(MOB_KILL_ROOT_TAG);
    }

    public static int getAchievementDamageReductionBonus(EntityPlayerMP player) {
        IPlayerAchievementData data = getAchievementData(player);
        return data != null ? Math.max(0, data.getDamageReductionBonus()) : 0;
    }

    public static int getAchievementDamageBonusPercent(EntityPlayerMP player) {
        IPlayerAchievementData data = getAchievementData(player);
        return data != null ? Math.max(0, data.getDamageBonusPercent()) : 0;
    }

    /**
     * These UUIDs must stay fixed. Removal finds earlier modifiers by UUID, so changing one would
     * leave old modifiers stuck on players.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("e1d78f69-9c1f-4a3a-b0a9-2345a9b8fa7b");
    private static final UUID MOVE_SPEED_MODIFIER_UUID = UUID.fromString("f7c3a21b-8d4e-4b19-a2f0-9e34c7d1b582");
    private static final UUID ARMOR_MODIFIER_UUID = UUID.fromString("7b52118a-82b1-4d3f-88e4-5a6b2d8b9c13");
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("c32f4e71-312f-4f27-bb98-1f1e8fdebaa6");
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("a3e8c091-4b2f-4d7a-9f3c-6e12d8b0a445");

    public static void updateAchievementDerivedAttributes(EntityPlayerMP player) {
        // Runs on the server only. It returns early when field_72995_K is set.
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }
        IPlayerAchievementData data = getAchievementData(player);
        if (data == null) {
            return;
        }

        // All five modifiers are removed first, so repeated calls never stack. The damage modifier
        // is only ever removed here, never re-added.
        removeModifierSilently(player, SharedMonsterAttributes.field_111264_e, DAMAGE_MODIFIER_UUID);
        removeModifierSilently(player, SharedMonsterAttributes.field_188790_f, ATTACK_SPEED_MODIFIER_UUID);
        removeModifierSilently(player, SharedMonsterAttributes.field_111263_d, MOVE_SPEED_MODIFIER_UUID);
        removeModifierSilently(player, SharedMonsterAttributes.field_188791_g, ARMOR_MODIFIER_UUID);
        removeModifierSilently(player, SharedMonsterAttributes.field_111267_a, HEALTH_MODIFIER_UUID);

        int armorBonus = data.getArmorBonus();
        if (armorBonus > 0) {
            // Operation 0 adds the amount flat. Zero or negative bonuses leave the attribute
            // without a modifier.
            applyAttributeModifier(player, SharedMonsterAttributes.field_188791_g, ARMOR_MODIFIER_UUID, "slayer_ascendance:armor_bonus", armorBonus, 0);
        }
        int atkSpdBonus = data.getAttackSpeedBonus();
        if (atkSpdBonus > 0) {
            // Operation 2 multiplies the total by 1 + amount. Example: a bonus of 15 becomes 0.15,
            // which is x1.15.
            applyAttributeModifier(player, SharedMonsterAttributes.field_188790_f, ATTACK_SPEED_MODIFIER_UUID, "slayer_ascendance:attack_speed_bonus", atkSpdBonus / 100.0, 2);
        }
        int moveSpdBonus = data.getMoveSpeedBonus();
        if (moveSpdBonus > 0) {
            applyAttributeModifier(player, SharedMonsterAttributes.field_111263_d, MOVE_SPEED_MODIFIER_UUID, "slayer_ascendance:move_speed_bonus", moveSpdBonus / 100.0, 2);
        }
        int healthBonus = data.getMaxHealthBonus();
        if (healthBonus > 0) {
            applyAttributeModifier(player, SharedMonsterAttributes.field_111267_a, HEALTH_MODIFIER_UUID, "slayer_ascendance:health_bonus", healthBonus, 0);
        }
    }

    private static void removeModifierSilently(EntityPlayerMP player, IAttribute attribute, UUID uuid) {
        IAttributeInstance inst = player.func_110148_a(attribute);
        if (inst == null) return;
        AttributeModifier mod = inst.func_111127_a(uuid);
        if (mod != null) {
            inst.func_111124_b(mod);
        }
    }

    private static void applyAttributeModifier(EntityPlayerMP player, IAttribute attribute, UUID modifierUuid, String name, double amount, int operation) {
        // Attributes the player lacks are skipped silently.
        if (player.func_110148_a(attribute) == null) return;
        IAttributeInstance instance = player.func_110148_a(attribute);
        AttributeModifier existing = instance.func_111127_a(modifierUuid);
        // Any modifier with the same UUID is removed first, so this call replaces it instead of
        // colliding with it.
        if (existing != null) {
            instance.func_111124_b(existing);
        }
        if (amount > 0) {
            instance.func_111121_a(new AttributeModifier(modifierUuid, name, amount, operation));
        }
    }
}
