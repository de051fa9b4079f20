package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/**
 * Page 3 — Skills
 *
 * Shows the known skills as cards, unlocked or still locked, followed by
 * any other unlocked abilities, until the panel runs out of space.
 */
public class MobProgressGuiPage3 {
    /**
     * Click-hit region for a skill toggle button.
     */
    public static final class SkillToggleRegion {
        public final int x1, y1, x2, y2;
        public final String abilityId;
        public SkillToggleRegion(int x1, int y1, int x2, int y2, String abilityId) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.abilityId = abilityId;
        }
        /**
         * Bounds are inclusive on all four sides.
         */
        public boolean contains(int mx, int my) {
            return mx >= x1 && mx <= x2 && my >= y1 && my <= y2;
        }
    }

    // ── Entry point ──────────────────────────────────────────────────────────

    public static void draw(GuiScreen screen, FontRenderer fr,
                            int         contentTop,
                            int         panelX,
                            int         panelWidth,
                            int         sectionPadding,
                            int         panelBottom,
                            IPlayerAchievementData data,
                            List<SkillToggleRegion> skillToggleRegions,
                            float       UI_SCALE) {
        // Regions are rebuilt on every draw; clearing first keeps clicks from landing on cards
        // from an earlier frame or layout.
        skillToggleRegions.clear();

        int curY   = contentTop;
        int left   = panelX + sectionPadding;
        // For example, panelWidth 300 and padding 10 give cards starting at panelX+10 that are 280
        // wide.
        int width  = panelWidth - sectionPadding * 2;

        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Skills", left, curY);
        curY += 18;

        if (data == null) {
            screen.func_73731_b(fr, "Loading...", left, curY, 0xFFAAAAAA);
            // With no data, no toggle regions exist, so skill clicks do nothing until data
            // arrives.
            return;
        }

        Set<String> unlocked = data.getUnlockedAbilities();
        List<Page3SkillDefs.SkillDef> knownSkills = Page3SkillDefs.buildKnownSkills();

        // Draw every known skill
        int shownCount = 0;
        // A card is drawn first and the space check runs afterwards. With panelBottom 400 and
        // padding 10, the list stops once curY passes 324.
        for (Page3SkillDefs.SkillDef sd : knownSkills) {
            boolean isUnlocked = unlocked.contains(sd.id);
            curY = Page3SkillCard.draw(screen, fr, sd, left, curY, width, data, isUnlocked, skillToggleRegions, UI_SCALE);
            curY += 5;
            shownCount++;

            // Stop if the next card would run off the panel
            if (curY + 66 > panelBottom - sectionPadding) break;
        }

        // Also show any unlocked abilities not covered by known skills
        for (String abilityId : unlocked) {
            // Damage-cap entries never get a card of their own.
            if (abilityId.startsWith("damagecap:")) continue;
            boolean isKnown = false;
            for (Page3SkillDefs.SkillDef sd : knownSkills) {
                if (sd.id.equals(abilityId)) { isKnown = true; break; }
            }
            if (!isKnown) {
                // Abilities not in the known list get a generic card, always drawn as unlocked.
                Page3SkillDefs.SkillDef unknown = new Page3SkillDefs.SkillDef(abilityId,
                    Page3SkillDefs.formatAbilityId(abilityId),
                    "Special Skill", "", "", 0xFFCCCCCC, "◆");
                curY = Page3SkillCard.draw(screen, fr, unknown, left, curY, width, data, true, skillToggleRegions, UI_SCALE);
                curY += 5;
                shownCount++;
                // As with the known skills, the card is drawn first and the space check runs
                // afterwards, so the first of these cards is drawn even when the panel is full.
                if (curY + 66 > panelBottom - sectionPadding) break;
            }
        }

        // Zero only when there are no known skills and no unlocked ability other than damage-cap
        // entries.
        if (shownCount == 0) {
            screen.func_73731_b(fr, "No skills to display yet.", left, curY, 0xFFAAAAAA);
            curY += 14;
            screen.func_73731_b(fr, "Tip: kill 100 Blight -> Blight Shield,  kill 200 Blight -> Blight Sense.", left, curY, 0xFF888888);
        }
    }
}
