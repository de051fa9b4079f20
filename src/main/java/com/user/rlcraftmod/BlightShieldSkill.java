package com.user.rlcraftmod;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.BlightShieldSyncPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * Server-side logic for the Blight Shield defensive proc.
 *
 * Unlock condition: the skill is enabled in config and the player has at least
 * {@link AchievementConfig#blightShieldKillsRequired} Blight mob kills.
 *
 * Once unlocked and toggled on, taking a hit whose raw damage exceeds
 * {@link AchievementConfig#blightShieldMinDamagePercent} % of the player's max HP
 * absorbs the hit.  The absorb is gated by a per-player cooldown
 * ({@link AchievementConfig#blightShieldCooldownSeconds}).
 *
 * {@link #tryAbsorb} returns {@code true} when the hit was absorbed.
 */
public final class BlightShieldSkill {

    /** Number of blight-mob kills required to unlock this skill. */
    public static final int BLIGHT_KILLS_REQUIRED = 100;

    /** Cooldown period in server ticks (20 ticks = 1 s). */
    public static final int COOLDOWN_TICKS = 2400; // 2 minutes

    /** Per-player cooldown tracking: UUID → tick of last successful absorb. */
    private static final Map<UUID, Long> cooldownMap = new ConcurrentHashMap<>();

    /**
     * Holds only static state and helpers, so it is never instantiated.
     */
    private BlightShieldSkill() {}

    /** Returns the number of kills required to unlock (from config). */
    public static int getKillsRequired() {
        return AchievementConfig.blightShieldKillsRequired;
    }

    /** Returns the cooldown duration in ticks (from config). */
    public static int getCooldownTicks() {
        // Config seconds times 20 ticks per second; for example 120 s gives 2400 ticks.
        return AchievementConfig.blightShieldCooldownSeconds * 20;
    }

    /** Returns {@code true} when the player has unlocked the skill. */
    public static boolean isUnlocked(IPlayerAchievementData data) {
        // The enable flag is checked first, and a null data object counts as locked.
        return AchievementConfig.enableBlightShield && data != null
                && data.getBlightKills() >= getKillsRequired();
    }

    /** Returns {@code true} while the skill is on cooldown. */
    public static boolean isOnCooldown(EntityPlayerMP player) {
        return getCooldownTicksRemaining(player) > 0;
    }

    /** Returns how many ticks remain on the cooldown, or 0 if ready. */
    public static long getCooldownTicksRemaining(EntityPlayerMP player) {
        // The map lives in memory only, keyed by player UUID, and holds the tick of the last
        // absorb.
        Long last = cooldownMap.get(player.func_110124_au());
        if (last == null) return 0L;
        long elapsed = player.field_70170_p.func_82737_E() - last;
        // Clamped at 0. For example, a 2400-tick cooldown with the absorb at tick 1000, read at
        // tick 1600, leaves 1800.
        return Math.max(0L, getCooldownTicks() - elapsed);
    }

    /**
     * Attempts to absorb {@code rawDamage} for {@code player}.
     *
     * @param player    the receiving player (must be on the server side)
     * @param rawDamage the unmitigated damage amount from the hit
     * @return {@code true} if the hit was absorbed
     */
    public static boolean tryAbsorb(EntityPlayerMP player, float rawDamage) {
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        // isUnlocked rejects null data, so the toggle check below can dereference it.
        if (!isUnlocked(data)) return false;
        // Ability toggle check: player must have enabled blight_shield
        if (!data.isAbilityEnabled("blight_shield")) return false;
        if (isOnCooldown(player)) return false;

        // The hit must strictly exceed the threshold. With 20 max HP and 25 %, the limit is 5.0,
        // so a hit of exactly 5 does not proc.
        float maxHp = player.func_110138_aP();
        // Only proc if the incoming hit exceeds the threshold
        if (rawDamage <= maxHp * (AchievementConfig.blightShieldMinDamagePercent / 100.0f)) return false;

        // Absorb the hit
        cooldownMap.put(player.func_110124_au(), player.field_70170_p.func_82737_E());

        // Play sound
        player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                SoundEvents.field_191263_gW, net.minecraft.util.SoundCategory.PLAYERS, 1.0f, 0.8f);

        // Notify player
        player.func_145747_a(new TextComponentString(
                TextFormatting.LIGHT_PURPLE + "\u26ca " + TextFormatting.AQUA + "Blight Shield "
                        + TextFormatting.WHITE + "absorbed " + TextFormatting.RED
                        + (int) rawDamage + " damage"
                        + TextFormatting.GRAY + " (CD: " + AchievementConfig.blightShieldCooldownSeconds + "s)"));

        // Sync cooldown & unlock state to client
        long cdMs = getCooldownTicks() * 50L;
        // The first flag marks a fresh absorb and sends the full cooldown in ms (ticks times 50),
        // for example 2400 ticks as 120000 ms.
        NetworkHandler.NETWORK.sendTo(new BlightShieldSyncPacket(true, true, cdMs), player);
        return true;
    }

    /** Sends the current unlock and cooldown state to the player's client. */
    public static void syncToClient(EntityPlayerMP player) {
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        boolean unlocked = isUnlocked(data);
        // Sends only the remaining cooldown, converted to ms at 50 ms per tick, and the flag false
        // because no absorb happened.
        long cdMs = getCooldownTicksRemaining(player) * 50L;
        NetworkHandler.NETWORK.sendTo(new BlightShieldSyncPacket(false, unlocked, cdMs), player);
    }
}
