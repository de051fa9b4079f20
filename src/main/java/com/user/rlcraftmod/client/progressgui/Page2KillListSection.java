/*
 * Draws the scrollable "most killed" list in the center column. It fetches entries already sorted
 * by MobProgressGuiUtils and works out how many 12 px rows fit between contentTop+18 and 24 px
 * above the panel bottom. It then clamps the caller's scroll offset and draws only that slice,
 * with the name on the left and the count on the right. A proportional scrollbar is added only
 * when the entries overflow. The clamped offset is used locally and never handed back, so the
 * caller keeps its own unclamped value.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;

/**
 * Renders the full scrollable mob kill list in the center column.
 */
public class Page2KillListSection {

    public static void draw(GuiScreen screen, FontRenderer fr,
                            IPlayerAchievementData data,
                            int centerCol, int centerWidth, int contentTop,
                            int panelY, int panelHeight, int killScrollOffset) {
        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Most Killed Mobs", centerCol, contentTop);

        int listTop = contentTop + 18;
        int listBottom = panelY + panelHeight - 24;
        int lineHeight = 12;
        int listHeight = listBottom - listTop;

        List<Map.Entry<String, Integer>> allKills = MobProgressGuiUtils.getSortedMobKills(data);
        // At least one row is always shown, even when the area is shorter than a line; for
        // example, a list height of 130 fits 10 rows.
        int visibleLines = Math.max(1, listHeight / lineHeight);
        int totalLines = allKills.size();
        int maxOffset = Math.max(0, totalLines - visibleLines);
        // For example, 25 entries with 10 visible rows give a maxOffset of 15. An offset of 40
        // then becomes 15, and an offset of -3 becomes 0.
        int clampedOffset = Math.max(0, Math.min(killScrollOffset, maxOffset));

        Gui.func_73734_a(centerCol - 4, listTop - 4, centerCol + centerWidth + 4, listBottom + 4, 0x80102030);

        // The backing panel is drawn before this check, so an empty list still gets its box with
        // the message centered in it, and no scrollbar.
        if (allKills.isEmpty()) {
            screen.func_73732_a(fr, "No mob data available",
                    centerCol + centerWidth / 2, listTop + listHeight / 2 - 6, 0xFFAAAAAA);
            return;
        }

        int lineY = listTop;
        int colA = centerCol + 4;
        // The count column starts 36 px before the right edge, which leaves room for counts of
        // about that width.
        int colB = centerCol + centerWidth - 36;
        int endIndex = Math.min(totalLines, clampedOffset + visibleLines);
        for (int i = clampedOffset; i < endIndex; i++) {
            Map.Entry<String, Integer> entry = allKills.get(i);
            screen.func_73731_b(fr, MobProgressGuiUtils.prettifyMobId(entry.getKey()), colA, lineY, 0xFFFFFFFF);
            screen.func_73731_b(fr, String.valueOf(entry.getValue()), colB, lineY, 0xFFCCCCCC);
            lineY += lineHeight;
        }

        if (totalLines > visibleLines) {
            // The thumb height is proportional to the visible fraction, with a minimum of 10 px; a
            // list height of 120 with 10 of 40 rows visible gives 30.
            int scrollBarHeight = Math.max(10, (listHeight * visibleLines) / totalLines);
            int scrollTrackTop = listTop;
            int scrollTrackBottom = listBottom;
            int scrollRange = (scrollTrackBottom - scrollTrackTop) - scrollBarHeight;
            // This branch runs only when there are more rows than visible lines, so maxOffset is
            // at least 1 here and the division is safe. For example, a range of 90 with offset 15
            // of maxOffset 30 places the thumb 45 px down.
            int scrollBarY = scrollTrackTop + (scrollRange > 0 ? (scrollRange * clampedOffset) / maxOffset : 0);
            // The 4 px track sits 2 px right of the list area, inside the 4 px margin of the
            // background box.
            int scrollX = centerCol + centerWidth + 2;
            Gui.func_73734_a(scrollX, scrollTrackTop, scrollX + 4, scrollTrackBottom, 0x40FFFFFF);
            Gui.func_73734_a(scrollX, scrollBarY, scrollX + 4, scrollBarY + scrollBarHeight, 0xFFFFFFFF);
        }
    }
}
