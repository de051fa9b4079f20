/*
 * Server-side helpers for the achievement system: showing rewards through title, subtitle,
 * action-bar text and sound, syncing progress to clients, running configured kill triggers,
 * tracking kill streaks and finding which player caused a death. Player state lives in
 * IPlayerAchievementData and settings in EventConfig; the helpers read and update them and keep no
 * state of their own.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.EventConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.MobProgressSyncPacket;
import com.user.rlcraftmod.network.packet.TitleSyncPacket;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketTitle;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class utils {
    /**
     * Sends a gray "[DEBUG]" chat line to one player; a null player or message is ignored.
     */
    public static void sendDebugMessage(EntityPlayerMP player, String message) {
        if (player == null || message == null) {
            return;
        }
        player.func_145747_a(new TextComponentString(TextFormatting.DARK_GRAY + "[DEBUG] " + TextFormatting.RESET + message));
    }
    /**
     * Sends the player their counters plus the full serialized data, then sends a new list copied
     * from their claimed milestones to every player tracking them; with no claimed milestones only
     * the first packet goes out.
     */
    public static void syncProgress(EntityPlayerMP player, IPlayerAchievementData data) {
        MobProgressSyncPacket packet = new MobProgressSyncPacket(
            data.getTotalKills(),
            data.getHostileKills(),
            data.getBlightRewardKills(),
            data.getCombatPoints(),
            data.getDamageReductionBonus(),
            data.getDamageBonusPercent(),
            data.writeToNBT(new NBTTagCompound())
        );
        NetworkHandler.NETWORK.sendTo(packet, player);

        // sync titles to all tracking players
        if (data.getClaimedMilestones() != null && !data.getClaimedMilestones().isEmpty()) {
            TitleSyncPacket titlePacket = new TitleSyncPacket(player.func_110124_au(), new ArrayList<>(data.getClaimedMilestones()));
            NetworkHandler.NETWORK.sendToAllTracking(titlePacket, player);
        }
    }
        /**
         * Expects a non-null player. Timing goes first, then subtitle, then title, so the title
         * shows with an 8-tick fade-in, 60-tick stay and 25-tick fade-out and with its subtitle;
         * the same text also goes to the action bar, and a sound plays at the player's position.
         */
        public static void unlockAchievement(EntityPlayerMP player, String title, String reward) { // title, action bar and sound
                player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(SPacketTitle.Type.TIMES, null, 8, 60, 25));
                player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(SPacketTitle.Type.SUBTITLE, new TextComponentString(TextFormatting.GREEN + reward)));
                player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(SPacketTitle.Type.TITLE, new TextComponentString(TextFormatting.GOLD + "" + TextFormatting.BOLD + title)));

                String actionBar = TextFormatting.GOLD + "[Survival Instinct] " + TextFormatting.YELLOW + title + TextFormatting.GRAY + " - " + TextFormatting.GREEN + reward;
                player.func_146105_b(new TextComponentString(actionBar), true);
                player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                                SoundEvents.field_194228_if, SoundCategory.PLAYERS, 0.7f, 1.0f);
        }
    public static void applyKillTrigger(EntityPlayerMP player, String triggerKey) {
        if (player == null || triggerKey == null) {
            return;
        }

        // Keys used in this code are "milestone_reached" and "parasite_kill"; a key with no
        // configured trigger does nothing.
        EventConfig.KillTrigger trigger = EventConfig.onKillTriggers.get(triggerKey);
        if (trigger == null) {
            return;
        }

        // apply status effects
        if (trigger.effects != null) {
            for (com.user.rlcraftmod.EventConfig.Effect effect : trigger.effects) {
                if (effect == null || effect.id == null) {
                    continue;
                }
                @SuppressWarnings("deprecation")
                net.minecraft.potion.Potion potionType = net.minecraft.potion.Potion.func_180142_b(effect.id);
                if (potionType != null) {
                    // Durations are in seconds, e.g. 5 becomes 100 ticks; zero or negative gives
                    // 0, and negative amplifiers are raised to 0.
                    net.minecraft.potion.PotionEffect potion = new net.minecraft.potion.PotionEffect(
                        potionType,
                        effect.duration > 0 ? effect.duration * 20 : 0, // seconds to ticks
                        Math.max(0, effect.amplifier)
                    );
                    player.func_70690_d(potion);
                }
            }
        }

        if (trigger.titleDisplay) {
            // Falls back to the trigger key when no title is configured.
            String displayTitle = (trigger.title != null && !trigger.title.isEmpty()) ? trigger.title : triggerKey;
            player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(
                SPacketTitle.Type.TIMES, null, 8, 50, 20
            ));
            player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(
                SPacketTitle.Type.SUBTITLE, new TextComponentString(TextFormatting.AQUA + "Milestone activated!")
            ));
            player.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPacketTitle(
                SPacketTitle.Type.TITLE, new TextComponentString(TextFormatting.GOLD + "" + TextFormatting.BOLD + displayTitle)
            ));
        }

        // play configured sound event
        if (trigger.sound != null && !trigger.sound.isEmpty()) {
            // The sound name is parsed as a resource location and looked up; a name that gives
            // null plays nothing.
            SoundEvent sound = SoundEvent.field_187505_a.func_82594_a(new ResourceLocation(trigger.sound));
            if (sound != null) {
                player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    sound, SoundCategory.PLAYERS, 1.0f, 1.0f);
            }
        }
        MinecraftServer server = player.func_184102_h();
        // broadcast announcement to all players
        if (trigger.broadcast && server != null) {
            // The broadcast is a fixed action-bar text sent to every online player, including the
            // one who reached the milestone, and never names the player or the trigger.
            for (EntityPlayerMP online : server.func_184103_al().func_181057_v()) {
                online.func_146105_b(new TextComponentString(TextFormatting.GOLD + "[Global] " + TextFormatting.WHITE + "A milestone has been reached!"), true);
            }
        }
    }
    /**
     * A kill within streakTimeoutTicks of the last one extends the streak, otherwise it restarts
     * at 1. Example: timeout 100, last kill at tick 1000, a kill at 1080 takes the streak from 3
     * to 4, while one at 1150 resets it to 1.
     */
    public static void updateKillstreak(EntityPlayerMP player, IPlayerAchievementData data) {
        if (player == null || data == null || EventConfig.killstreakSystem == null || !EventConfig.killstreakSystem.enabled) {
            return;
        }

        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        long currentTick = server.func_71259_af();
        long lastKillTick = data.getLastKillTick();
        int currentStreak = data.getCurrentKillStreak();

        // check if within timeout window
        if (currentTick - lastKillTick <= EventConfig.killstreakSystem.streakTimeoutTicks) {
            currentStreak++;
        } else {
            currentStreak = 1;
        }

        // update streak
        data.setCurrentKillStreak(currentStreak);
        data.setLastKillTick(currentTick);

        // check for frenzy state activation (first matching state only)
        if (EventConfig.killstreakSystem.frenzyStates != null) {
            // Matches on exact equality, so a state fires only on the kill that reaches its
            // requiredKills, not on later ones; if several states share a count, only the first in
            // list order applies.
            for (EventConfig.FrenzyState state : EventConfig.killstreakSystem.frenzyStates) {
                if (state == null) {
                    continue;
                }
                if (currentStreak == state.requiredKills) {
                    effectUtils.applyFrenzyState(player, state);
                    break;
                }
            }
        }
    }
    /**
     * Returns the player credited with a death, or null. It tries in order the two entities the
     * damage source reports, then the shooter of an arrow or fireball, then the thrower of a
     * throwable.
     */
    public static EntityPlayerMP resolveKillerPlayer(LivingDeathEvent event) {
        if (event == null || event.getSource() == null) {
            return null;
        }

        if (event.getSource().func_76346_g() instanceof EntityPlayerMP) {
            return (EntityPlayerMP) event.getSource().func_76346_g();
        }

        if (event.getSource().func_76364_f() instanceof EntityPlayerMP) {
            return (EntityPlayerMP) event.getSource().func_76364_f();
        }

        net.minecraft.entity.Entity immediate = event.getSource().func_76364_f();

        if (immediate instanceof net.minecraft.entity.projectile.EntityArrow) {
            net.minecraft.entity.projectile.EntityArrow arrow = (net.minecraft.entity.projectile.EntityArrow) immediate;
            if (arrow.field_70250_c instanceof EntityPlayerMP) {
                return (EntityPlayerMP) arrow.field_70250_c;
            }
        }


        if (immediate instanceof net.minecraft.entity.projectile.EntityFireball) {
            net.minecraft.entity.projectile.EntityFireball fireball = (net.minecraft.entity.projectile.EntityFireball) immediate;
            if (fireball.field_70235_a instanceof EntityPlayerMP) {
                return (EntityPlayerMP) fireball.field_70235_a;
            }
        }


        if (immediate instanceof net.minecraft.entity.projectile.EntityThrowable) {
            net.minecraft.entity.projectile.EntityThrowable throwable = (net.minecraft.entity.projectile.EntityThrowable) immediate;
            if (throwable.func_85052_h() instanceof EntityPlayerMP) {
                return (EntityPlayerMP) throwable.func_85052_h();
            }
        }

        return null;
    }
    /**
     * Shows an action-bar line, e.g. milestone 500 at 503 kills reads "Milestone reached: 500
     * kills (503 total)"; a null player is ignored.
     */
    public static void announceMilestone(EntityPlayerMP player, int milestone, int totalKills) {
        if (player == null) {
            return;
        }
        String message = TextFormatting.GOLD + "Milestone reached: " + TextFormatting.WHITE + milestone + " kills (" + totalKills + " total)";
        player.func_146105_b(new TextComponentString(message), true);
    }
    
}
