/*
 * Draws the elite-mob progress column as one top-to-bottom stack of groups: Blight, Infernal plus
 * Champion, Parasite, and Dragon. Each group has a heading with its kill count near the right
 * edge. Under the heading sit bonus rows, each a "current/max" label and a 4 px progress bar,
 * shown only when the matching AchievementConfigClient value is positive. A single y cursor
 * carries the layout: it moves 11 px after a heading, 9 after a label, 7 after a bar and 4 between
 * groups. Config fields are read fresh on every call, so config changes show on the next frame.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.AchievementConfigClient;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/**
 * Renders all Elite Mobs progress content:
 *   Blight, Infernal, Champion, Parasite, Dragon entries.
 */
public class Page1EliteMobsSection {

    public static void draw(GuiScreen screen, FontRenderer fr,
                            IPlayerAchievementData data,
                            int rightCol, int rightWidth, int contentTop) {
        // With no data nothing is drawn at all, not even the headings.
        if (data == null) return;
        int y = contentTop + 18;
        // Bars leave 14 px of the column empty; for example, a rightWidth of 120 gives bars 106 px
        // wide.
        int barW = rightWidth - 14;

        int blightMilestone = AchievementConfigClient.blightKillMilestone;
        int parasiteMilestone = AchievementConfigClient.parasiteKillMilestone;
        int infernalMilestone = AchievementConfigClient.infernalArmorKillMilestone;
        int lightningDragonMilestone = AchievementConfigClient.lightningDragonMilestone;

        fr.func_175063_a("\u2726 Blight", rightCol, y, 0xFFFF9944);
        // The count is placed 24 px in from the column's right edge, the same offset used by every
        // group heading below.
        fr.func_175063_a(String.valueOf(data.getBlightKills()), rightCol + rightWidth - 24, y, 0xFFFFCC88);
        y += 11;

        // A milestone of zero or less hides both the label and the bar, and the cursor does not
        // move for this row.
        if (blightMilestone > 0) {
            fr.func_175063_a("DMG +" + data.getDamageBonusPercent() + "%/" + AchievementConfigClient.blightDamageBonusMax + "%", rightCol, y, 0xFFFF7777);
            y += 9;
            // The bar's value comes from getKillProgress(kills, milestone), and the milestone
            // itself is passed as the bar's maximum.
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, MobProgressGuiUtils.getKillProgress(data.getBlightKills(), blightMilestone), blightMilestone, 0x80202030, 0xFFFF7777);
            y += 7;
        }

        int blightResMilestone = AchievementConfigClient.blightMagicResistanceMilestone;
        if (blightResMilestone > 0) {
            fr.func_175063_a("MagRes +" + data.getMagicResistanceBonus() + "%/" + AchievementConfigClient.blightMagicResistanceBonusMax + "%", rightCol, y, 0xFF88D0FF);
            y += 9;
            // This row uses the same Blight kill count as the damage row but measures it against
            // its own milestone.
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, MobProgressGuiUtils.getKillProgress(data.getBlightKills(), blightResMilestone), blightResMilestone, 0x80202030, 0xFF88D0FF);
            y += 7;
        }

        if (AchievementConfigClient.enableBlightShield) {
            int shieldKills = data.getBlightKills();
            int shieldReq = AchievementConfigClient.blightShieldKillsRequired;
            // Kills are compared with the raw requirement. For example, 12 kills of 20 draws
            // "12/20" and a bar fed the plain count, not getKillProgress. A requirement of zero or
            // less shows UNLOCKED as soon as the kill count is non-negative.
            if (shieldKills >= shieldReq) {
                fr.func_175063_a("\u26CA Shield: UNLOCKED", rightCol, y, 0xFFD070FF);
            } else {
                fr.func_175063_a("\u26CA Shield: " + shieldKills + "/" + shieldReq, rightCol, y, 0xFF886699);
                y += 9;
                MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, shieldKills, shieldReq, 0x80202030, 0xFFD070FF);
            }
            // The unlocked branch takes 9 px in total, while the locked branch takes 18 px: 9 for
            // the label, then 9 more after its bar.
            y += 9;
        }

        y += 4;

        int infKills   = data.getInfernalKills();
        int champKills = data.getChampionKills();

        // From here on, text is drawn through the screen instead of directly through the font
        // renderer.
        screen.func_73731_b(fr, "\u2726 Infernal", rightCol, y, 0xFFFF4444);
        screen.func_73731_b(fr, String.valueOf(infKills), rightCol + rightWidth - 24, y, 0xFFFFAAAA);
        y += 11;

        screen.func_73731_b(fr, "\u2726 Champion", rightCol, y, 0xFFFF88FF);
        screen.func_73731_b(fr, String.valueOf(champKills), rightCol + rightWidth - 24, y, 0xFFFFCCFF);
        y += 11;

        // The armor bar counts Infernal and Champion kills together; for example, 3 Infernal plus
        // 2 Champion kills give 5 toward infernalMilestone.
        if (infernalMilestone > 0) {
            screen.func_73731_b(fr, "Armor +" + data.getArmorBonus() + "/" + AchievementConfigClient.infernalArmorBonusMax, rightCol, y, 0xFF88CCFF);
            y += 9;
            int totalArmorKills = infKills + champKills;
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, MobProgressGuiUtils.getKillProgress(totalArmorKills, infernalMilestone), infernalMilestone, 0x80202030, 0xFF88CCFF);
            y += 7;
        }

        y += 4;

        screen.func_73731_b(fr, "\u2726 Parasite", rightCol, y, 0xFF88FF88);
        screen.func_73731_b(fr, String.valueOf(data.getParasiteKills()), rightCol + rightWidth - 24, y, 0xFFAAFFAA);
        y += 11;

        if (parasiteMilestone > 0) {
            screen.func_73731_b(fr, "AtkSpd +" + data.getAttackSpeedBonus() + "%/" + AchievementConfigClient.parasiteAttackSpeedBonusMax + "%", rightCol, y, 0xFF88FFAA);
            y += 9;
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, MobProgressGuiUtils.getKillProgress(data.getParasiteKills(), parasiteMilestone), parasiteMilestone, 0x80202030, 0xFF88FFAA);
            y += 7;
        }

        y += 4;

        int fireK  = data.getFireDragonKills();
        int iceK   = data.getIceDragonKills();
        int lightningK = data.getLightningDragonKills();

        // All three dragon kill counts share one heading line, so there is no right-aligned count
        // for this group.
        screen.func_73731_b(fr, "\u2726 Dragon  F:" + fireK + " I:" + iceK + " L:" + lightningK,
                rightCol, y, 0xFFDD88FF);
        y += 11;

        // This row is gated on the bonus cap, not on a kill milestone. The bar is fed the bonus
        // value directly, so a bonus of 4 with a max of 10 fills it 40%.
        if (AchievementConfigClient.maxHealthBonusMax > 0) {
            screen.func_73731_b(fr, "MaxHP +" + data.getMaxHealthBonus() + "/" + AchievementConfigClient.maxHealthBonusMax, rightCol, y, 0xFFFFAA66);
            y += 9;
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, data.getMaxHealthBonus(), AchievementConfigClient.maxHealthBonusMax, 0x80202030, 0xFFFFAA66);
            y += 7;
        }

        // This is the last row, so y is not advanced after its bar.
        if (lightningDragonMilestone > 0) {
            screen.func_73731_b(fr, "ArmPen +" + data.getArmorPenetrationBonus() + "%/" + AchievementConfigClient.lightningDragonArmorPenetrationBonusMax + "%", rightCol, y, 0xFFFFBB88);
            y += 9;
            MobProgressGuiUtils.drawProgressBar(screen, rightCol, y, barW, 4, MobProgressGuiUtils.getKillProgress(lightningK, lightningDragonMilestone), lightningDragonMilestone, 0x80202030, 0xFFFFBB88);
        }
    }
}
