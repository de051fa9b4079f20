/*
 * Server-side Forge event handlers that apply achievement-unlocked abilities and configured hard
 * limits to players. A staggered player tick scans for special mobs for players with blight_sense,
 * marks them with a glowing effect, and sends a warning message and sound. Two LOW-priority hurt
 * handlers reduce and cap incoming damage, and amplify outgoing damage with armor penetration and
 * lifesteal. Login, clone, dimension change and throttled damage events clear per-player caches,
 * recompute derived attributes and re-clamp base attack damage and max health. Death and respawn
 * hooks save dropped items and give them back, and a toss handler restores held items.
 */
package com.user.rlcraftmod;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.utils.mobUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class SystemOverrideHandler {

    // Blight Sense: track last-used tick per player to enforce warn cooldown
    private static final Map<UUID, Long> blightSenseLastWarnTick = new ConcurrentHashMap<>();

    // Last tick when enforceSystemOverrides was called per player (PERF: avoids every-hit overhead)
    private static final Map<UUID, Long> lastEnforcedTick = new ConcurrentHashMap<>();
    /**
     * 40 ticks is two seconds at 20 ticks per second; onLivingDamage compares it against world
     * time.
     */
    private static final long ENFORCE_INTERVAL_TICKS = 40; // once per 2 seconds

    // Saved inventories for keep_inventory_soulbound (saveAllDrops approach)
    private static final Map<UUID, List<ItemStack>> savedInventories = new ConcurrentHashMap<>();

    // Per-player damage cap resolved from claimed milestones
    private static final Map<UUID, Float> cachedDamageCap = new ConcurrentHashMap<>();

    /** Invalidate cached damage cap when milestones are claimed/configs reloaded. */
    public static void invalidateDamageCapCache(UUID playerUUID) {
        // Removing the entry makes the next onLivingHurt for this player rescan the claimed
        // milestones and cache a fresh cap.
        cachedDamageCap.remove(playerUUID);
    }

    // 
    // BLIGHT SENSE TickEvent (throttled by cooldown)
    //  Warns about nearby special mobs AND highlights them via the glowing effect so they're visible
    //    through terrain.
    // 

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; only END is handled, so the work runs
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof EntityPlayerMP)) return;
        // PERF: only scan/warn once every 40 ticks, staggered per player by UUID
        long worldTime = event.player.field_70170_p.func_82737_E();
        // Offset in 0..39 comes from the UUID's low bits, with the sign bit masked so the modulo
        // is never negative; players with different offsets scan on different ticks. Example: an
        // offset of 7 scans when worldTime is 33, 73, 113, and so on.
        long uuidOffset = (event.player.func_110124_au().getLeastSignificantBits() & 0x7fffffffL) % 40L;
        if ((worldTime + uuidOffset) % 40L != 0L) return;

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null || !data.isAbilityEnabled("blight_sense")) return;

        long currentTick = player.field_70170_p.func_82737_E();
        Long lastWarn = blightSenseLastWarnTick.get(player.func_110124_au());
        // Seconds converted to ticks: a 10-second cooldown becomes 200 ticks.
        long cooldownTicks = (long) AchievementConfig.blightSenseWarnCooldownSeconds * 20;

        // Throttled: don't scan at all if on warn cooldown
        if (lastWarn != null && (currentTick - lastWarn) < cooldownTicks) return;

        double range = AchievementConfig.blightSenseDetectionRange;
        // The player's bounding box grown by range on every axis, so the scan covers a cube and
        // its corners reach farther than range.
        net.minecraft.util.math.AxisAlignedBB aabb = player.func_174813_aQ().func_72314_b(range, range, range);
        java.util.List<net.minecraft.entity.EntityLivingBase> nearby =
                player.field_70170_p.func_72872_a(net.minecraft.entity.EntityLivingBase.class, aabb);

        String warningType = null;
        // Glow duration: cooldown length + 3 extra seconds so effect persists between scans
        int glowTicks = (int) cooldownTicks + 60;

        for (net.minecraft.entity.EntityLivingBase entity : nearby) {
            // Only hostile IMob entities other than the player are considered, and only those
            // mobUtils classifies as special.
            if (entity == player || !(entity instanceof IMob)) continue;
            String type = mobUtils.getSpecialMobType(entity);
            if (type == null) continue;

            // Record warning type for chat message
            if (warningType == null) warningType = type;

            // Apply GLOW: makes mob visible through terrain.
            entity.func_70690_d(new net.minecraft.potion.PotionEffect(
                    net.minecraft.init.MobEffects.field_188423_x,  // glowing potion effect
                    glowTicks, 0, false, false));
        }

        // The cooldown starts only when at least one special mob was found, so a player with none
        // nearby is rescanned every 40 ticks.
        if (warningType == null) return;
        blightSenseLastWarnTick.put(player.func_110124_au(), currentTick);

        String label;
        // The label comes from the first special mob in scan order, even if others of different
        // types are nearby; unknown types fall back to a generic yellow label.
        switch (warningType) {
            case "blight":    label = net.minecraft.util.text.TextFormatting.DARK_PURPLE + "\u2620 Blight";  break;
            case "champion":  label = net.minecraft.util.text.TextFormatting.GOLD + "\u2694 Champion";        break;
            case "infernal":  label = net.minecraft.util.text.TextFormatting.RED + "Infernal";               break;
            case "parasite":  label = net.minecraft.util.text.TextFormatting.GREEN + "Parasite";             break;
            case "dragon":    label = net.minecraft.util.text.TextFormatting.AQUA + "\uD83D\uDC09 Dragon!";  break;
            default:          label = net.minecraft.util.text.TextFormatting.YELLOW + "Special mob";          break;
        }

        // The range in the text is truncated to whole blocks, e.g. 32.5 shows as 32.
        player.func_146105_b(new net.minecraft.util.text.TextComponentString(
                net.minecraft.util.text.TextFormatting.YELLOW + "[Blight Sense] " + label 
                + net.minecraft.util.text.TextFormatting.YELLOW + " within " + (int) range + " blocks!"), true);

        player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u,
                player.field_70161_v, net.minecraft.init.SoundEvents.field_189107_dL,
                net.minecraft.util.SoundCategory.PLAYERS, 0.6f, 2.0F);
    }

    // 
    // Login / clone / dimension change resync
    // 

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Clear state caches on login
        cachedDamageCap.remove(player.func_110124_au());
        lastEnforcedTick.remove(player.func_110124_au());
        // Recompute all achievement-derived attributes and re-apply limit breaker
        PlayerStatsUtils.updateAchievementDerivedAttributes(player);
        // Enforcement follows the recompute, so the caps are checked against the attributes as
        // they stand after it.
        enforceSystemOverrides(player);
        BlightShieldSkill.syncToClient(player);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        // Clear cached state for the new player entity
        cachedDamageCap.remove(player.func_110124_au());
        lastEnforcedTick.remove(player.func_110124_au());
        PlayerStatsUtils.updateAchievementDerivedAttributes(player);
        enforceSystemOverrides(player);
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Same reset and resync as login, applied to the player in the new dimension.
        UUID uuid = player.func_110124_au();
        cachedDamageCap.remove(uuid);
        lastEnforcedTick.remove(uuid);
        PlayerStatsUtils.updateAchievementDerivedAttributes(player);
        enforceSystemOverrides(player);
        BlightShieldSkill.syncToClient(player);
    }

    /**
     * Runs LOW priority: apply incoming damage reduction and check Blight Shield absorb.
     * Blight Shield is checked BEFORE other reductions; if it absorbs the hit, the hit is canceled.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onLivingHurt(LivingHurtEvent event) {
        // This and onMobHurt both subscribe to LivingHurtEvent; this one handles only player
        // victims and onMobHurt only non-player victims, so each hit reaches at most one of them.
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();

        // 0. Blight Shield absorb check (absorbs raw incoming damage before everything)
        if (BlightShieldSkill.tryAbsorb(player, event.getAmount())) {
            // Canceling the event stops the hurt, so none of the reductions below run and no
            // damage is taken.
            event.setCanceled(true);
            return;
        }

        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;

        // 1. Magic Resistance: reduce magic/indirect damage
        int magicResist = data.getMagicResistanceBonus();
        // Applies only to sources that pass any of the four checks; the bonus is a percent capped
        // at 95, so 40 turns 10 damage into 6.
        if (magicResist > 0) {
            DamageSource src = event.getSource();
            if (src.func_82725_o() || src.func_76352_a() || src.func_94541_c() || src.func_76347_k()) {
                float reduction = Math.min(magicResist / 100.0f, 0.95f);
                event.setAmount(event.getAmount() * (1.0f - reduction));
            }
        }

        // 2. Flat percent damage reduction from achievements & progression
        int drBonus = data.getDamageReductionBonus();
        // Stacks multiplicatively after magic resistance: with 40 magic and 50 flat, 10 magic
        // damage becomes 10 × 0.6 × 0.5 = 3.
        if (drBonus > 0) {
            float drFraction = Math.min(drBonus / 100.0f, 0.95f);
            event.setAmount(event.getAmount() * (1.0f - drFraction));
        }

        // 3. Milestone damage cap, cached per player from claimed milestones
        if (EventConfig.progressionMilestones == null) return;

        // The cap is computed once per player and reused until invalidated. Float.MAX_VALUE,
        // meaning no claimed milestone sets a cap, is cached too, so the scan is not repeated.
        UUID uuid = player.func_110124_au();
        Float cap = cachedDamageCap.get(uuid);
        if (cap == null) {
            // Resolve damage cap from CLAIMED milestones only
            cap = Float.MAX_VALUE;
            for (EventConfig.ProgressionMilestone m : EventConfig.progressionMilestones) {
                if (m == null || m.rewards == null) continue;
                // The lowest positive cap among claimed milestones wins: claimed caps of 30 and 20
                // give 20. Milestones with a damageCap of 0 or less are ignored.
                if (m.rewards.damageCap > 0 && data.getClaimedMilestones().contains(m.id)) {
                    cap = Math.min(cap, (float) m.rewards.damageCap);
                }
            }
            cachedDamageCap.put(uuid, cap);
        }
        // Capping comes last, after both reductions; e.g. 50 damage reduced to 30 and then capped
        // at 20 ends at 20.
        if (cap < Float.MAX_VALUE && event.getAmount() > cap) {
            event.setAmount(cap);
        }
    }

    /**
     * LOW-priority: amplify outgoing attacks and apply lifesteal BEFORE armor calculations.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onMobHurt(LivingHurtEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayerMP) return;
        if (event.getSource() == null) return;
        Entity sourceEntity = event.getSource().func_76346_g();
        // Only hits whose source entity is a server player are amplified; player victims are left
        // to onLivingHurt.
        if (!(sourceEntity instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) sourceEntity;
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data == null) return;

        float amount = event.getAmount();
        int dmgBonus = data.getDamageBonusPercent();
        // The killstreak bonus needs a streak strictly above the threshold and adds to the
        // percent: 20% plus 10% turns 10 damage into 10 × 1.3 = 13.
        if (AchievementConfig.enableKillstreakDamageBonus
                && data.getCurrentKillStreak() > AchievementConfig.killstreakDamageBonusThreshold) {
            dmgBonus += AchievementConfig.killstreakDamageBonusPercent;
        }
        if (dmgBonus > 0) amount *= (1.0f + dmgBonus / 100.0f);

        // Armor Penetration: bypass a % of the target's armor before armor is applied.
        int armorPen = data.getArmorPenetrationBonus();
        if (armorPen > 0) {
            net.minecraft.entity.EntityLivingBase victim = event.getEntityLiving();
            float armor = victim.func_70658_aO();
            float toughness = (float) victim.func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e();
            float damageAfterArmor = net.minecraft.util.CombatRules.func_189427_a(amount, armor, toughness);
            // The share of damage the victim's armor would remove from the boosted amount,
            // computed with the vanilla armor formula; e.g. if armor would cut 13 down to 8, 5 is
            // absorbed.
            float armorAbsorbed = amount - damageAfterArmor;
            // Capped at 100%, so penetration never adds more than the full absorbed amount; 50% of
            // the 5 above adds 2.5, giving 15.5.
            float penFraction = Math.min(armorPen / 100.0f, 1.0f);
            amount += armorAbsorbed * penFraction;
        }

        if (amount != event.getAmount()) event.setAmount(amount);

        // Lifesteal uses the amount as modified here, before armor is applied.
        PlayerStatsUtils.applyLifestealOnAttack(player, event.getAmount());
    }

    // 
    // Death hooks
    // 

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerDrops(PlayerDropsEvent event) {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        IPlayerAchievementData data =
                PlayerStatsUtils.getAchievementData((EntityPlayerMP) event.getEntityPlayer());
        if (data == null || !data.isAbilityEnabled("keep_inventory_soulbound")) return;
        // Canceling keeps the items from being spawned in the world; copies of every non-empty
        // stack are kept for respawn.
        event.setCanceled(true);
        List<ItemStack> saved = new ArrayList<>();
        for (EntityItem drop : event.getDrops()) {
            ItemStack stack = drop.func_92059_d();
            if (!stack.func_190926_b()) saved.add(stack.func_77946_l());
        }
        // A player who dropped nothing stores no entry, so respawn has nothing to restore.
        if (!saved.isEmpty()) savedInventories.put(event.getEntityPlayer().func_110124_au(), saved);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingDamage(LivingDamageEvent event) {
        // Runs on every player damage event while limit breaker is on, but enforcement is
        // throttled per player by world time.
        if (!EventConfig.systemOverrides.enableLimitBreaker) return;
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        long worldTick = player.field_70170_p.func_82737_E();
        Long lastTick = lastEnforcedTick.get(player.func_110124_au());
        // PERF: only re-enforce once every 2 seconds, not every damage tick
        if (lastTick != null && (worldTick - lastTick) < ENFORCE_INTERVAL_TICKS) return;
        // The tick is stored before enforcing, so enforcement runs at most once per 40 ticks; hits
        // at ticks 100, 120 and 141 enforce at 100 and 141 only.
        lastEnforcedTick.put(player.func_110124_au(), worldTick);
        enforceSystemOverrides(player);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        UUID uuid = event.player.func_110124_au();
        // Clearing the throttle lets the first damage after respawn enforce at once.
        lastEnforcedTick.remove(uuid);
        List<ItemStack> saved = savedInventories.remove(uuid);
        if (saved == null) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        for (ItemStack stack : saved) {
            // A saved stack that cannot be added back to the inventory is dropped at the player
            // instead.
            if (!player.field_71071_by.func_70441_a(stack)) player.func_71019_a(stack, false);
        }
    }

    /**
     * Applies hard caps on base attack damage and max health from the system overrides config.
     */
    private void enforceSystemOverrides(EntityPlayerMP player) {
        // Only base values are compared and lowered, and a configured max of 0 or less disables
        // that cap.
        if (EventConfig.systemOverrides == null) return;

        IAttributeInstance attackDamage = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attackDamage != null) {
            double base = attackDamage.func_111125_b();
            double max = EventConfig.systemOverrides.maxAttackDamage;
            if (max > 0 && base > max) attackDamage.func_111128_a(max);
        }

        IAttributeInstance maxHealth = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (maxHealth != null) {
            double base = maxHealth.func_111125_b();
            double max = EventConfig.systemOverrides.maxHealth;
            if (max > 0 && base > max) {
                maxHealth.func_111128_a(max);
                // Current health is lowered as well when it exceeds the new cap: base 40, cap 30
                // and health 35 ends at 30 health.
                if (player.func_110143_aJ() > max) player.func_70606_j((float) max);
            }
        }
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getPlayer();
        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(player);
        if (data != null && data.isAbilityEnabled("anti_sticky")) {
            ItemStack tossed = event.getEntityItem().func_92059_d();
            ItemStack mainhand = player.func_184614_ca();
            ItemStack offhand  = player.func_184592_cb();
            // Tossing a stack equal to the main-hand or off-hand item is canceled while
            // anti_sticky is unlocked and switched on. The tossed stack has already left the
            // inventory, so it is put back.
            if (ItemStack.func_77989_b(tossed, mainhand) || ItemStack.func_77989_b(tossed, offhand)) {
                event.setCanceled(true);
                player.field_71071_by.func_70441_a(tossed);
            }
        }
    }
}
