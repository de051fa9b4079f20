/*
 * Applies a configured frenzy state to a player. Each listed potion effect whose id resolves is
 * added, and then the state's overlay text, if any, is shown in red on the action bar.
 */
package com.user.rlcraftmod.utils;

import com.user.rlcraftmod.EventConfig;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class effectUtils {
    
    /**
     * Apply a frenzy state to a player, including effects and visuals
     */
    public static void applyFrenzyState(EntityPlayerMP player, EventConfig.FrenzyState state) {
        if (player == null || state == null) return;
        
        // Apply potion effects
        if (state.effects != null) {
            for (EventConfig.Effect effect : state.effects) {
                if (effect != null && effect.id != null && !effect.id.isEmpty()) {
                    // An id that does not resolve gives null and that effect is skipped.
                    Potion potionType = Potion.func_180142_b(effect.id);
                    if (potionType != null) {
                        // Duration is configured in seconds and converted at 20 ticks per second,
                        // so 5 becomes 100 ticks, and zero or negative gives 0. Negative
                        // amplifiers are raised to 0.
                        int duration = (effect.duration > 0) ? (effect.duration * 20) : 0;
                        int amplifier = Math.max(0, effect.amplifier);
                        player.func_70690_d(new PotionEffect(potionType, duration, amplifier));
                    }
                }
            }
        }
        
        // Display overlay text if specified
        if (state.visuals != null && state.visuals.overlayText != null) {
            player.func_146105_b(new TextComponentString(TextFormatting.RED + state.visuals.overlayText), true);
        }
    }
}
