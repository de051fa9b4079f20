package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/**
 * Page 1: Passive Bonuses (left column), Active Achievements
 * (center column), Elite Mobs (right column).
 */
public class MobProgressGuiPage1 {

    /**
     * The three columns are drawn side by side and each one starts at contentTop on its own, so a
     * tall column never pushes another one down.
     */
    public static void draw(GuiScreen screen, FontRenderer fr,
                            IPlayerAchievementData data,
                            int contentTop,
                            int leftCol, int centerCol, int rightCol,
                            int leftWidth, int centerWidth, int rightWidth,
                            List<MobProgressGuiUtils.HoverRegion> hoverRegions,
                            List<MobProgressGuiUtils.BadgeToggleRegion> badgeToggleRegions,
                            float UI_SCALE,
                            int achievementScrollOffset, int panelHeight, int panelY) {

        // ── LEFT COLUMN: Bonuses ─────────────────────────────────────
        Page1BonusesSection.draw(screen, fr, data, leftCol, leftWidth, contentTop, hoverRegions, UI_SCALE);

        // ── CENTER COLUMN: Active Achievements ───────────────────────
        int centerY = contentTop;
        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Active Achievements", centerCol, centerY);
        // 18 px clears the header: the title text plus the two underline rows at y+12 and y+13.
        centerY += 18;

        // Achievement list is bounded by the bottom of the panel
        int panelBottom = panelY + panelHeight;
        // The panel bottom goes in as maxY; the achievement list keeps its bottom 105 px for the
        // boss list, and the return value is not used here.
        MobProgressGuiUtils.drawAchievementProgress(screen, fr, centerCol, centerY, centerWidth,
                data, badgeToggleRegions, UI_SCALE, achievementScrollOffset, panelBottom);

        // ── RIGHT COLUMN: Elite Mobs ─────────────────────────────────
        Page1EliteMobsSection.draw(screen, fr, data, rightCol, rightWidth, contentTop);
    }
}
