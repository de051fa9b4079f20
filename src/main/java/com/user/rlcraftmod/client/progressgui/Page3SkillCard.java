/*
 * Draws one skill card of fixed 74 px height and returns its bottom Y, so the caller can stack
 * cards. The header, subtitle, optional detail, status and cooldown lines are laid out downward
 * from the top. The progress bar and unlock hint are anchored to the bottom, and the ON/OFF/LOCK
 * button to the top-right corner. Text comes from the SkillDef and the Page3SkillDefs helpers. For
 * unlocked skills only, the button rectangle is scaled by UI_SCALE and appended to the caller's
 * skillToggleRegions list, and the page uses that list to map clicks to skill IDs.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;

/**
 * Renders a single skill card panel on the Skills Hub page.
 *
 * Returns the bottom Y coordinate of the drawn card.
 */
public class Page3SkillCard {

    public static int draw(GuiScreen screen, FontRenderer fr,
                           Page3SkillDefs.SkillDef sd, int cardX, int cardY, int cardW,
                           IPlayerAchievementData data,
                           boolean isUnlocked,
                           List<MobProgressGuiPage3.SkillToggleRegion> skillToggleRegions,
                           float UI_SCALE) {
        // Because the && short-circuits, data is dereferenced here only when the skill is
        // unlocked; a locked skill is never reported as enabled.
        boolean isEnabled = isUnlocked && data.isAbilityEnabled(sd.id);
        // The height does not depend on content, so dropping the detail line leaves empty space
        // instead of a shorter card.
        int cardH = 74;

        Gui.func_73734_a(cardX, cardY, cardX + cardW, cardY + cardH, 0xAA0A1828);
        // The mask caps the stripe's alpha while keeping the RGB bits; for example, 0xFFD070FF
        // becomes 0xCCD070FF.
        Gui.func_73734_a(cardX, cardY, cardX + cardW, cardY + 2, sd.color & 0xCCFFFFFF);
        Gui.func_73734_a(cardX, cardY, cardX + 1, cardY + cardH, 0x605060A0);
        Gui.func_73734_a(cardX + cardW - 1, cardY, cardX + cardW, cardY + cardH, 0x605060A0);
        Gui.func_73734_a(cardX, cardY + cardH - 1, cardX + cardW, cardY + cardH, 0x605060A0);

        int textX = cardX + 6;
        int textY = cardY + 5;

        screen.func_73731_b(fr, sd.icon + " " + sd.name, textX, textY, sd.color);
        textY += 12;
        screen.func_73731_b(fr, "  " + sd.subtitle, textX, textY, 0xFFCCCCCC);
        textY += 11;

        // An empty detail skips this line, and the status and cooldown lines shift up 10 px.
        if (!sd.detail.isEmpty()) {
            screen.func_73731_b(fr, "  " + sd.detail, textX, textY, 0xFF9999CC);
            textY += 10;
        }

        String unlockState   = isUnlocked ? "Unlocked" : "Locked";
        String activeState   = isUnlocked ? (isEnabled ? "ON" : "OFF") : "N/A";
        int statusColor      = isUnlocked ? 0xFF88FFAA : 0xFFFFAA88;
        screen.func_73731_b(fr, "  Status: " + unlockState + " | Active: " + activeState, textX, textY, statusColor);
        textY += 10;

        // The cooldown line is the last top-anchored line, so textY is not advanced after it.
        String cooldownStatus = Page3SkillDefs.getSkillCooldownStatus(sd.id, isUnlocked, isEnabled);
        if (!cooldownStatus.isEmpty()) {
            screen.func_73731_b(fr, "  " + cooldownStatus, textX, textY, 0xFFAACCEE);
        }

        int requiredKills  = Page3SkillDefs.getSkillUnlockRequirement(sd.id);
        int currentKills   = Page3SkillDefs.getSkillUnlockProgress(data, sd.id);
        // A requirement of zero or less hides both the bar and its label; the helper returns 0 for
        // unknown IDs. The shown count is capped at the requirement, so 37 kills against 25
        // displays "25/25" with a full bar.
        if (requiredKills > 0) {
            int progressX = cardX + 8;
            int progressY = cardY + cardH - 9;
            int progressW = cardW - 16;
            int progressColor = isUnlocked ? 0xFF66CC66 : 0xFFFF9944;
            MobProgressGuiUtils.drawProgressBar(screen, progressX, progressY, progressW, 4,
                    Math.min(currentKills, requiredKills), requiredKills, 0x80202030, progressColor);
            screen.func_73731_b(fr, "Progress: " + Math.min(currentKills, requiredKills) + "/" + requiredKills + " kills",
                    cardX + 8, progressY - 8, 0xFFAAAAAA);
        }

        if (!sd.unlockHint.isEmpty()) {
            // The hint's text width is subtracted to right-align it 6 px from the card edge, 19 px
            // above the bottom, just over the progress bar.
            int hintX = cardX + cardW - fr.func_78256_a(sd.unlockHint) - 6;
            screen.func_73731_b(fr, sd.unlockHint, hintX, cardY + cardH - 19, 0xFF888888);
        }

        int btnW = 36, btnH = 13;
        // The button is inset 5 px from the top-right corner, in the same band as the name line.
        int btnX = cardX + cardW - btnW - 5;
        int btnY = cardY + 5;

        // There are three button looks: grey LOCK when locked, green ON when enabled, and red OFF
        // otherwise. Each has a lighter 1 px top and left edge.
        if (!isUnlocked) {
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + btnH, 0xCC3A3A3A);
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + 1, 0xFF888888);
            Gui.func_73734_a(btnX, btnY, btnX + 1, btnY + btnH, 0xFF888888);
            screen.func_73731_b(fr, "LOCK", btnX + 5, btnY + 2, 0xFFCCCCCC);
        } else if (isEnabled) {
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + btnH, 0xCC1A5C1A);
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + 1, 0xFF44CC44);
            Gui.func_73734_a(btnX, btnY, btnX + 1, btnY + btnH, 0xFF44CC44);
            screen.func_73731_b(fr, "\u25CF ON", btnX + 4, btnY + 2, 0xFF66FF66);
        } else {
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + btnH, 0xCC3C1010);
            Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + 1, 0xFFCC4444);
            Gui.func_73734_a(btnX, btnY, btnX + 1, btnY + btnH, 0xFFCC4444);
            screen.func_73731_b(fr, "\u25CB OFF", btnX + 3, btnY + 2, 0xFFFF6666);
        }

        // Locked cards register no region, so clicking LOCK matches nothing. Coordinates are
        // multiplied by UI_SCALE and truncated; for example, a btnX of 201 at scale 1.5 becomes
        // 301.
        if (isUnlocked) {
            skillToggleRegions.add(new MobProgressGuiPage3.SkillToggleRegion(
                    (int)(btnX * UI_SCALE), (int)(btnY * UI_SCALE),
                    (int)((btnX + btnW) * UI_SCALE), (int)((btnY + btnH) * UI_SCALE),
                    sd.id));
        }

        // The value returned is always cardY plus the fixed 74 px height, whatever content was
        // drawn.
        return cardY + cardH;
    }
}
