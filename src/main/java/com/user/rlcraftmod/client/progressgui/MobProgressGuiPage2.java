/*
 * Draws the second page of the progress screen as three columns that all start at contentTop. The
 * left column is a kill summary. The centre column is a kill list that also gets the panel bounds
 * and killScrollOffset. The right column lists unlocked milestone perks. The page keeps no state
 * of its own; every value it uses is passed in by the caller.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/**
 * Page 2: Kill Summary (left column), Kill List
 * (center column), Unlocked Perks (right column).
 */
public class MobProgressGuiPage2 {

    public static void draw(GuiScreen screen, FontRenderer fr,
                            IPlayerAchievementData data,
                            int contentTop, int panelY, int panelHeight,
                            int leftCol, int centerCol, int rightCol,
                            int leftWidth, int centerWidth, int rightWidth,
                            int killScrollOffset,
                            float UI_SCALE) {
        // ── LEFT COLUMN: Kill Summary ────────────────────────────────
        Page2KillSummarySection.draw(screen, fr, data, leftCol, leftWidth, contentTop);

        // ── CENTER COLUMN: Kill List (scrollable) ────────────────────
        Page2KillListSection.draw(screen, fr, data, centerCol, centerWidth, contentTop,
                panelY, panelHeight, killScrollOffset);

        // ── RIGHT COLUMN: Unlocked Perks ─────────────────────────────
        int rightY = contentTop;
        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Unlocked Perks", rightCol, rightY);
        // The header draws rows contentTop to contentTop+14, so advancing 18 leaves a small gap
        // before the perk lines.
        rightY += 18;
        if (data == null) {
            screen.func_73731_b(fr, "Loading data...", rightCol, rightY, 0xFFAAAAAA);
        } else {
            MobProgressGuiUtils.drawUnlockedPerks(screen, fr, rightCol, rightY, data, rightWidth);
        }
    }
}
