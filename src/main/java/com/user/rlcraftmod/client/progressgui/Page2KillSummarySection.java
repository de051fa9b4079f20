/*
 * Draws the left-column kill summary as one fixed vertical stack of text lines. It starts with
 * totals and the current streak, then an Elite Mobs block with per-tier Champion counts, then a
 * Dragons block. Each block is introduced by a 1 px tinted divider and a heading. The header is
 * drawn even when data is missing, in which case a "Loading data..." placeholder stands in for
 * everything below it.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.AchievementConfig;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;

/**
 * Renders the left-column kill summary: normal kills, elite mobs, dragons.
 */
public class Page2KillSummarySection {

    /**
     * Tier names are looked up by zero-based tier position, so tier 1 maps to "Minor".
     */
    private static final String[] CHAMPION_TIER_NAMES = {
            "Minor", "Elite", "Superior", "Master", "Grandmaster", "Dread"
    };

    public static void draw(GuiScreen screen, FontRenderer fr,
                            IPlayerAchievementData data,
                            int leftCol, int leftWidth, int contentTop) {
        int y = contentTop;
        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Kill Summary", leftCol, y);
        y += 18;

        if (data == null) {
            screen.func_73731_b(fr, "Loading data...", leftCol, y, 0xFFAAAAAA);
            return;
        }

        screen.func_73731_b(fr, "Total:   " + data.getTotalKills(), leftCol, y, 0xFFB5FFB5);
        y += 12;
        screen.func_73731_b(fr, "Hostile: " + data.getHostileKills(), leftCol, y, 0xFFB5FFB5);
        y += 12;

        int streak = data.getCurrentKillStreak();
        // The gold color appears only when the streak is strictly above the shared
        // AchievementConfig threshold. With a threshold of 10, a streak of 10 stays purple and 11
        // turns gold.
        int streakCol = (streak > AchievementConfig.killstreakDamageBonusThreshold)
                ? 0xFFFFD700 : 0xFFB798FF;
        screen.func_73731_b(fr, "Streak:  " + streak, leftCol, y, streakCol);
        y += 14;

        // A 1 px line is drawn just above the heading. It spans from 2 px left of the column to 8
        // px short of its right edge.
        Gui.func_73734_a(leftCol - 2, y - 2, leftCol + leftWidth - 8, y - 1, 0x60FF9944);
        screen.func_73731_b(fr, "\u2605 Elite Mobs", leftCol, y, 0xFFFFCC66);
        y += 13;

        screen.func_73731_b(fr, "Blight:   " + data.getBlightKills(),  leftCol, y, 0xFFFF9944);
        y += 12;
        screen.func_73731_b(fr, "Infernal: " + data.getInfernalKills(), leftCol, y, 0xFFFF4444);
        y += 12;
        screen.func_73731_b(fr, "Champion: " + data.getChampionKills(), leftCol, y, 0xFFFF88FF);
        y += 12;
        screen.func_73731_b(fr, "Parasite: " + data.getParasiteKills(), leftCol, y, 0xFF88FF88);
        y += 12;

        int[] tierKills = {
                data.getChampionTier1Kills(), data.getChampionTier2Kills(),
                data.getChampionTier3Kills(), data.getChampionTier4Kills(),
                data.getChampionTier5Kills()
        };
        // Each tier line is indented two spaces and spaced 10 px apart. Any index beyond the name
        // array falls back to "T" plus the one-based tier number.
        for (int ti = 0; ti < tierKills.length; ti++) {
            String tierName = ti < CHAMPION_TIER_NAMES.length ? CHAMPION_TIER_NAMES[ti] : "T" + (ti + 1);
            screen.func_73731_b(fr, "  " + tierName + ": " + tierKills[ti], leftCol, y, 0xFFCC88FF);
            y += 10;
        }
        // Two extra pixels are added so the next divider does not touch the last tier line.
        y += 2;

        Gui.func_73734_a(leftCol - 2, y - 2, leftCol + leftWidth - 8, y - 1, 0x60DD88FF);
        screen.func_73731_b(fr, "\u2605 Dragons", leftCol, y, 0xFFDD88FF);
        y += 13;

        screen.func_73731_b(fr, "Fire:      " + data.getFireDragonKills(),      leftCol, y, 0xFFFF6633);
        y += 12;
        screen.func_73731_b(fr, "Ice:       " + data.getIceDragonKills(),       leftCol, y, 0xFF88CCFF);
        y += 12;
        screen.func_73731_b(fr, "Lightning: " + data.getLightningDragonKills(), leftCol, y, 0xFFFFFF88);
    }
}
