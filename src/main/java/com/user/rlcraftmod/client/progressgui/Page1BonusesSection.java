/*
 * Renders the "Bonuses" column of the progress screen's first page from a player's achievement
 * data and the client-side config values, and records a tooltip hover region for each bonus row. A
 * single static method carries a running y coordinate down the column: a header, three kill-count
 * summary lines, a streak line, then one block per bonus made of a text line, an optional progress
 * bar and a hover region sized to what was drawn. The caller owns the hover list; this method only
 * appends to it, in drawing order. A config milestone or cap of zero or less hides the matching
 * suffix or bar instead of showing it. The walk-distance and hit-count rows appear only when their
 * enable flags are set.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.AchievementConfigClient;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

/**
 * Draws the bonuses section of page 1 of the progress GUI.
 */
public class Page1BonusesSection {

    /**
     * Draws top to bottom from contentTop at x = leftCol. Every bar and hover region is leftWidth
     * - 12 wide, and UI_SCALE is passed unchanged to each addHover call.
     */
    public static void draw(GuiScreen screen, FontRenderer fr, IPlayerAchievementData data,
            int leftCol, int leftWidth, int contentTop,
            List<MobProgressGuiUtils.HoverRegion> hoverRegions, float UI_SCALE) {

        // y is the only layout state; each step adds the height it used, so moving or removing a
        // row shifts everything below it by that amount.
        int y = contentTop;
        MobProgressGuiUtils.drawSectionHeader(screen, fr, "Bonuses", leftCol, y);
        // 18 pixels leaves room for the section header before the first text line.
        y += 18;

        // With no data yet, only a placeholder line is drawn and no hover regions are added, so
        // the caller's list stays as it was for that frame.
        if (data == null) {
            fr.func_175063_a("Loading data...", leftCol, y, 0xFFAAAAAA);
            return;
        }

        // Stat summary line
        fr.func_175063_a("Total: " + data.getTotalKills() + "  Hostile: " + data.getHostileKills() + "  CP: " + data.getCombatPoints(),
                leftCol, y, 0xFFB5FFB5);
        // Summary lines are spaced 11 pixels apart; the streak line after the third one gets 13 to
        // separate it from the bonus rows.
        y += 11;
        fr.func_175063_a("Blight: " + data.getBlightKills() + "  Para: " + data.getParasiteKills()
                + "  Inf: " + data.getInfernalKills() + "  Champ: " + data.getChampionKills(), leftCol, y, 0xFFFFC780);
        y += 11;
        fr.func_175063_a("Fire: " + data.getFireDragonKills() + "  Ice: " + data.getIceDragonKills()
                + "  Lightning: " + data.getLightningDragonKills(), leftCol, y, 0xFFDD88FF);
        y += 11;
        // A threshold of zero or less in config falls back to 10, so the streak line still has a
        // cutoff to colour against.
        int streak = data.getCurrentKillStreak();
        int streakThreshold = AchievementConfigClient.killstreakDamageBonusThreshold > 0
                ? AchievementConfigClient.killstreakDamageBonusThreshold : 10;
        // Gold only when the streak is strictly above the threshold: with threshold 10, a streak
        // of 11 is gold and 10 is light blue. This matches the strict comparison used by the
        // streak indicator at the bottom.
        int streakColor = streak > streakThreshold ? 0xFFFFD700 : 0xFFB7D8FF;
        screen.func_73731_b(fr, "Streak: " + streak, leftCol, y, streakColor);
        y += 13;

        // ===== DAMAGE REDUCTION BONUS (Hostile Mob Kills) =====
        int drY = y; int currentDr = data.getDamageReductionBonus();
        // The flat label shows the current value from the player data. "/cap" is added only when a
        // cap is configured above zero, and the "per N kills" suffix only when both milestone and
        // bonus are positive, so a zero setting never prints "+0" or "per 0".
        String drText = "\u25b8 DR Bonus: +" + currentDr;
        if (AchievementConfigClient.hostileDamageReductionMax > 0) drText += "/" + AchievementConfigClient.hostileDamageReductionMax;
        if (AchievementConfigClient.hostileKillMilestone > 0 && AchievementConfigClient.hostileDamageReductionBonus > 0) {
            drText += "  (+" + AchievementConfigClient.hostileDamageReductionBonus + "% per " + AchievementConfigClient.hostileKillMilestone + " kills)";
        }
        screen.func_73731_b(fr, drText, leftCol, y, 0xFF66FFAA);
        // Each bonus text line takes 10 pixels.
        y += 10;
        // The bar is drawn, and its 5-pixel height plus 3 pixels of gap added, only when a
        // milestone exists. So a row is 10 pixels tall without a bar and 18 with one.
        if (AchievementConfigClient.hostileKillMilestone > 0) {
            // Progress within the current milestone comes from the shared helper, using hostile
            // kills against the hostile milestone.
            int dp = MobProgressGuiUtils.getKillProgress(data.getHostileKills(), AchievementConfigClient.hostileKillMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, dp, AchievementConfigClient.hostileKillMilestone, 0x80202030, 0xFF66FFAA);
            y += 8;
        }
        // The region's height is y - drY, so it covers exactly the text and the bar if one was
        // drawn. Unlike the label, the tooltip always lists the cap and the milestone values, even
        // when they are zero. The section-sign sequences are Minecraft formatting codes that
        // colour the tooltip text.
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, drY, leftWidth - 12, (y - drY), UI_SCALE,
                "\u00a7aDamage Reduction Bonus",
                "\u00a77Current: \u00a7a+" + currentDr + "%  \u00a77Cap: \u00a7c+" + AchievementConfigClient.hostileDamageReductionMax + "%",
                "\u00a77Source: \u00a7fHostile mob kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.hostileKillMilestone + "\u00a77 kills \u00a7a+" + AchievementConfigClient.hostileDamageReductionBonus + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getHostileKills(), AchievementConfigClient.hostileKillMilestone) + "\u00a77/" + AchievementConfigClient.hostileKillMilestone);

        // ===== LIFESTEAL BONUS (Blight Mob Kills) =====
        int lsY = y; int currentLs = data.getLifestealPercent();
        // Lifesteal follows the same layout rules as the damage reduction row but reads the
        // lifesteal percentage, its own cap and its own milestone.
        String lsText = "\u25b8 Lifesteal: +" + currentLs + "%";
        if (AchievementConfigClient.blightLifestealBonusMax > 0) lsText += "/" + AchievementConfigClient.blightLifestealBonusMax + "%";
        if (AchievementConfigClient.blightLifestealMilestone > 0 && AchievementConfigClient.blightLifestealBonusPerMilestone > 0) {
            lsText += "  (+" + AchievementConfigClient.blightLifestealBonusPerMilestone + "% per " + AchievementConfigClient.blightLifestealMilestone + " blight kills)";
        }
        screen.func_73731_b(fr, lsText, leftCol, y, 0xFFDD55FF);
        y += 10;
        // The bar counts blight kills against the lifesteal milestone, which is set apart from the
        // blight damage milestone below, so the two bars can fill at different rates from the same
        // kill count.
        if (AchievementConfigClient.blightLifestealMilestone > 0) {
            int lsp = MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightLifestealMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, lsp, AchievementConfigClient.blightLifestealMilestone, 0x80202030, 0xFFDD55FF);
            y += 8;
        }
        // The tooltip works out progress again with the same arguments as the bar, so both show
        // the same number.
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, lsY, leftWidth - 12, (y - lsY), UI_SCALE,
                "\u00a7dLifesteal Bonus",
                "\u00a77Current: \u00a7d+" + currentLs + "%  \u00a77Cap: \u00a7d+" + AchievementConfigClient.blightLifestealBonusMax + "%",
                "\u00a77Source: \u00a76Blight mob kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.blightLifestealMilestone + "\u00a77 blight kills \u00a7d+" + AchievementConfigClient.blightLifestealBonusPerMilestone + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightLifestealMilestone) + "\u00a77/" + AchievementConfigClient.blightLifestealMilestone);

        // ===== DAMAGE BONUS (Blight Mob Kills) =====
        int dmgY = y; int currentDmg = data.getDamageBonusPercent();
        // Damage bonus also comes from blight kills but uses blightKillMilestone and its own
        // per-milestone and cap settings.
        String dmgText = "\u25b8 DMG Bonus: +" + currentDmg + "%";
        if (AchievementConfigClient.blightDamageBonusMax > 0) dmgText += "/" + AchievementConfigClient.blightDamageBonusMax + "%";
        if (AchievementConfigClient.blightKillMilestone > 0 && AchievementConfigClient.blightDamageBonusPerMilestone > 0) {
            dmgText += "  (+" + AchievementConfigClient.blightDamageBonusPerMilestone + "% per " + AchievementConfigClient.blightKillMilestone + " kills)";
        }
        screen.func_73731_b(fr, dmgText, leftCol, y, 0xFFFF7777);
        y += 10;
        // Progress is counted from blight kills against blightKillMilestone. For example, if the
        // helper keeps the remainder past the last milestone, 57 kills with a milestone of 25
        // would show 7 of 25.
        if (AchievementConfigClient.blightKillMilestone > 0) {
            int dp = MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightKillMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, dp, AchievementConfigClient.blightKillMilestone, 0x80202030, 0xFFFF7777);
            y += 8;
        }
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, dmgY, leftWidth - 12, (y - dmgY), UI_SCALE,
                "\u00a7cDamage Bonus",
                "\u00a77Current: \u00a7c+" + currentDmg + "%  \u00a77Cap: \u00a7c+" + AchievementConfigClient.blightDamageBonusMax + "%",
                "\u00a77Source: \u00a76Blight mob kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.blightKillMilestone + "\u00a77 blight kills \u00a7c+" + AchievementConfigClient.blightDamageBonusPerMilestone + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightKillMilestone) + "\u00a77/" + AchievementConfigClient.blightKillMilestone);

        // ===== ATTACK SPEED BONUS (Parasite Mob Kills) =====
        int atkY = y; int currentAtk = data.getAttackSpeedBonus();
        // Attack speed from parasite kills; the label, bar and tooltip follow the same pattern as
        // the rows above.
        String atkText = "\u25b8 Atk Spd: +" + currentAtk + "%";
        if (AchievementConfigClient.parasiteAttackSpeedBonusMax > 0) atkText += "/" + AchievementConfigClient.parasiteAttackSpeedBonusMax + "%";
        if (AchievementConfigClient.parasiteKillMilestone > 0 && AchievementConfigClient.parasiteAttackSpeedBonus > 0) {
            atkText += "  (+" + AchievementConfigClient.parasiteAttackSpeedBonus + "% per " + AchievementConfigClient.parasiteKillMilestone + " kills)";
        }
        screen.func_73731_b(fr, atkText, leftCol, y, 0xFF88FFAA);
        y += 10;
        // Only parasite kills count here, against the parasite milestone.
        if (AchievementConfigClient.parasiteKillMilestone > 0) {
            int ap = MobProgressGuiUtils.getKillProgress(data.getParasiteKills(), AchievementConfigClient.parasiteKillMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, ap, AchievementConfigClient.parasiteKillMilestone, 0x80202030, 0xFF88FFAA);
            y += 8;
        }
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, atkY, leftWidth - 12, (y - atkY), UI_SCALE,
                "\u00a7aAttack Speed Bonus",
                "\u00a77Current: \u00a7a+" + currentAtk + "%  \u00a77Cap: \u00a7a+" + AchievementConfigClient.parasiteAttackSpeedBonusMax + "%",
                "\u00a77Source: \u00a7fParasite kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.parasiteKillMilestone + "\u00a77 parasite kills \u00a7a+" + AchievementConfigClient.parasiteAttackSpeedBonus + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getParasiteKills(), AchievementConfigClient.parasiteKillMilestone) + "\u00a77/" + AchievementConfigClient.parasiteKillMilestone);

        // ===== WALK DISTANCE BONUS (Move Speed) =====
        if (AchievementConfigClient.enableBlocksWalkedMoveSpeedReward) {
            // The walk row records its own start y, so its hover region covers nothing when the
            // feature is turned off and the row is skipped.
            int walkY = y;
            int blocksWalkedClaimed = data.getBlocksWalkedMilestonesClaimed();
            // The stored total is divided by 100 before display and before progress is worked out.
            // For example, a stored total of 12345 becomes 123 blocks.
            long blocksWalked = data.getBlocksWalkedTotal() / 100L;
            int milestoneSize = AchievementConfigClient.blocksWalkedPerMilestone;
            // Progress toward the next milestone is the remainder: 123 blocks with a milestone of
            // 50 gives 23. A milestone of zero or less gives 0, which also keeps the modulo from
            // dividing by zero.
            long progressInCurrent = milestoneSize > 0 ? (blocksWalked % milestoneSize) : 0L;
            // The shown bonus is claimed milestones times the per-milestone bonus. For example, 3
            // milestones at 2% shows +6%. It is not held to the cap; the cap only appears as the
            // "/max" suffix.
            String walkText = "\u25b8 Walk Dist: +" + (blocksWalkedClaimed * AchievementConfigClient.blocksWalkedMoveSpeedBonus) + "% Move Spd";
            if (AchievementConfigClient.blocksWalkedMoveSpeedBonusMax > 0) walkText += "/" + AchievementConfigClient.blocksWalkedMoveSpeedBonusMax + "%";
            screen.func_73731_b(fr, walkText, leftCol, y, 0xFFAAFF55);
            y += 10;
            // The remainder is always below milestoneSize, so narrowing it to int for the bar
            // keeps its value.
            if (milestoneSize > 0) {
                MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, (int) progressInCurrent, milestoneSize,
                        0x80202030, 0xFFAAFF55);
                y += 8;
            }
            // The tooltip shows the scaled block count, the claimed milestones and the
            // per-milestone reward, rather than a current/cap pair.
            MobProgressGuiUtils.addHover(hoverRegions, leftCol, walkY, leftWidth - 12, (y - walkY), UI_SCALE,
                    "\u00a7aWalk Distance Bonus",
                    "\u00a77Blocks walked: \u00a7f" + blocksWalked,
                    "\u00a77Milestones earned: \u00a7f" + blocksWalkedClaimed,
                    "\u00a77Every \u00a7f" + milestoneSize + "\u00a77 blocks \u00a7a+" + AchievementConfigClient.blocksWalkedMoveSpeedBonus + "% Move Spd",
                    "\u00a77Progress: \u00a7f" + progressInCurrent + "\u00a77/" + milestoneSize);
        }

        // ===== HIT COUNT BONUS (Attack Speed) =====
        if (AchievementConfigClient.enableAttackHitsMoveSpeedReward) {
            // The hit-count row appears only when its flag is set and lays itself out the same way
            // as the walk row.
            int hitY = y;
            int hitsClaimed = data.getAttackHitsMilestonesClaimed();
            long hitsTotal = data.getAttackHitsTotal();
            int hitMilestone = AchievementConfigClient.attackHitsPerMilestone;
            // The modulo is taken on the long total before the cast, so the result is below
            // hitMilestone and fits in an int. For example, 1234 hits with a milestone of 500
            // gives 234.
            int progressInHitMilestone = hitMilestone > 0 ? (int) (hitsTotal % hitMilestone) : 0;
            // As with walking, the label multiplies claimed milestones by the per-milestone bonus
            // and does not clamp it to the cap.
            String hitText = "\u25b8 Hit Count: +" + (hitsClaimed * AchievementConfigClient.attackHitsAttackSpeedBonus) + "% Atk Spd";
            if (AchievementConfigClient.attackHitsAttackSpeedBonusMax > 0) hitText += "/" + AchievementConfigClient.attackHitsAttackSpeedBonusMax + "%";
            screen.func_73731_b(fr, hitText, leftCol, y, 0xFFFFAA33);
            y += 10;
            if (hitMilestone > 0) {
                MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, progressInHitMilestone, hitMilestone,
                        0x80202030, 0xFFFFAA33);
                y += 8;
            }
            // The total number of hits is shown unscaled, unlike the walk distance.
            MobProgressGuiUtils.addHover(hoverRegions, leftCol, hitY, leftWidth - 12, (y - hitY), UI_SCALE,
                    "\u00a76Hit Count Bonus",
                    "\u00a77Total hits: \u00a7f" + hitsTotal,
                    "\u00a77Milestones earned: \u00a7f" + hitsClaimed,
                    "\u00a77Every \u00a7f" + hitMilestone + "\u00a77 hits \u00a76+" + AchievementConfigClient.attackHitsAttackSpeedBonus + "% Atk Spd",
                    "\u00a77Progress: \u00a7f" + progressInHitMilestone + "\u00a77/" + hitMilestone);
        }

        // ===== MAGIC RESISTANCE BONUS (Blight Mob Kills) =====
        int magY = y; int currentMag = data.getMagicResistanceBonus();
        // Magic resistance is the third bonus fed by blight kills, with its own milestone,
        // per-milestone bonus and cap.
        String magText = "\u25b8 Magic Res: +" + currentMag + "%";
        if (AchievementConfigClient.blightMagicResistanceBonusMax > 0) magText += "/" + AchievementConfigClient.blightMagicResistanceBonusMax + "%";
        if (AchievementConfigClient.blightMagicResistanceMilestone > 0 && AchievementConfigClient.blightMagicResistanceBonus > 0) {
            magText += "  (+" + AchievementConfigClient.blightMagicResistanceBonus + "% per " + AchievementConfigClient.blightMagicResistanceMilestone + " kills)";
        }
        screen.func_73731_b(fr, magText, leftCol, y, 0xFF88D0FF);
        y += 10;
        if (AchievementConfigClient.blightMagicResistanceMilestone > 0) {
            // Progress uses blight kills against the magic resistance milestone, so the lifesteal,
            // damage and magic bars all read the same kill count through different milestones.
            int mp = MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightMagicResistanceMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, mp, AchievementConfigClient.blightMagicResistanceMilestone, 0x80202030, 0xFF88D0FF);
            y += 8;
        }
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, magY, leftWidth - 12, (y - magY), UI_SCALE,
                "\u00a79Magic Resistance",
                "\u00a77Current: \u00a79+" + currentMag + "%  \u00a77Cap: \u00a79+" + AchievementConfigClient.blightMagicResistanceBonusMax + "%",
                "\u00a77Source: \u00a76Blight kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.blightMagicResistanceMilestone + "\u00a77 blight kills \u00a79+" + AchievementConfigClient.blightMagicResistanceBonus + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getBlightKills(), AchievementConfigClient.blightMagicResistanceMilestone) + "\u00a77/" + AchievementConfigClient.blightMagicResistanceMilestone);

        // ===== ARMOR BONUS (Infernal + Champion Kills) =====
        int armorY = y; int currentArmor = data.getArmorBonus();
        // Armor is a flat value, so its label, suffix and tooltip print no percent signs.
        String armorText = "\u25b8 Armor: +" + currentArmor;
        if (AchievementConfigClient.infernalArmorBonusMax > 0) armorText += "/" + AchievementConfigClient.infernalArmorBonusMax;
        if (AchievementConfigClient.infernalArmorKillMilestone > 0 && AchievementConfigClient.infernalArmorBonus > 0) {
            armorText += "  (+" + AchievementConfigClient.infernalArmorBonus + " per " + AchievementConfigClient.infernalArmorKillMilestone + " kills)";
        }
        screen.func_73731_b(fr, armorText, leftCol, y, 0xFF88CCFF);
        y += 10;
        if (AchievementConfigClient.infernalArmorKillMilestone > 0) {
            // Infernal and champion kills are added together into one pool before progress is
            // worked out. For example, 7 infernal and 3 champion kills count as 10.
            int totalArmorKills = data.getInfernalKills() + data.getChampionKills();
            int armorProgress = MobProgressGuiUtils.getKillProgress(totalArmorKills, AchievementConfigClient.infernalArmorKillMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, armorProgress, AchievementConfigClient.infernalArmorKillMilestone, 0x80202030, 0xFF88CCFF);
            y += 8;
        }
        // The sum is worked out again outside the bar's block, so the tooltip has it even when no
        // milestone is configured and no bar was drawn.
        int totalArmorKillsH = data.getInfernalKills() + data.getChampionKills();
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, armorY, leftWidth - 12, (y - armorY), UI_SCALE,
                "\u00a7bArmor Bonus",
                "\u00a77Current: \u00a7b+" + currentArmor + "  \u00a77Cap: \u00a7b+" + AchievementConfigClient.infernalArmorBonusMax,
                "\u00a77Source: \u00a7cInfernal \u00a77+ \u00a7dChampion \u00a77kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.infernalArmorKillMilestone + "\u00a77 kills \u00a7b+" + AchievementConfigClient.infernalArmorBonus,
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(totalArmorKillsH, AchievementConfigClient.infernalArmorKillMilestone) + "\u00a77/" + AchievementConfigClient.infernalArmorKillMilestone);

        // ===== ARMOR PENETRATION BONUS (Lightning Dragon Kills) =====
        int penY = y; int currentPen = data.getArmorPenetrationBonus();
        // Armor penetration counts lightning dragon kills only, even though the summary line also
        // tracks fire and ice dragons.
        String penText = "\u25b8 Armor Pen: +" + currentPen + "%";
        if (AchievementConfigClient.lightningDragonArmorPenetrationBonusMax > 0) penText += "/" + AchievementConfigClient.lightningDragonArmorPenetrationBonusMax + "%";
        if (AchievementConfigClient.lightningDragonMilestone > 0 && AchievementConfigClient.lightningDragonArmorPenetrationBonus > 0) {
            penText += "  (+" + AchievementConfigClient.lightningDragonArmorPenetrationBonus + "% per " + AchievementConfigClient.lightningDragonMilestone + " kills)";
        }
        screen.func_73731_b(fr, penText, leftCol, y, 0xFFFFBB88);
        y += 10;
        if (AchievementConfigClient.lightningDragonMilestone > 0) {
            // Progress toward the next penetration step uses lightning dragon kills against the
            // lightning dragon milestone.
            int pp = MobProgressGuiUtils.getKillProgress(data.getLightningDragonKills(), AchievementConfigClient.lightningDragonMilestone);
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, pp, AchievementConfigClient.lightningDragonMilestone, 0x80202030, 0xFFFFBB88);
            y += 8;
        }
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, penY, leftWidth - 12, (y - penY), UI_SCALE,
                "\u00a76Armor Penetration",
                "\u00a77Current: \u00a76+" + currentPen + "%  \u00a77Cap: \u00a76+" + AchievementConfigClient.lightningDragonArmorPenetrationBonusMax + "%",
                "\u00a77Source: \u00a7eLightning Dragon kills",
                "\u00a77Every \u00a7f" + AchievementConfigClient.lightningDragonMilestone + "\u00a77 lightning kills \u00a76+" + AchievementConfigClient.lightningDragonArmorPenetrationBonus + "%",
                "\u00a77Progress: \u00a7f" + MobProgressGuiUtils.getKillProgress(data.getLightningDragonKills(), AchievementConfigClient.lightningDragonMilestone) + "\u00a77/" + AchievementConfigClient.lightningDragonMilestone);

        // ===== HEALTH BONUS (Fire/Ice/Lightning Dragon Kills) =====
        int hpBonY = y; int currentHp = data.getMaxHealthBonus();
        // Max health has no kill milestone; the label shows the current bonus and, when
        // configured, the cap.
        String hpText = "\u25b8 Max HP: +" + currentHp;
        if (AchievementConfigClient.maxHealthBonusMax > 0) hpText += "/" + AchievementConfigClient.maxHealthBonusMax;
        // The stage 4 and stage 5 suffix appears when either bonus is positive, and then shows
        // both values, including a zero.
        if (AchievementConfigClient.dragonStage4HealthBonus > 0 || AchievementConfigClient.dragonStage5HealthBonus > 0) {
            hpText += "  (Dragon S4/S5: +" + AchievementConfigClient.dragonStage4HealthBonus + "/+" + AchievementConfigClient.dragonStage5HealthBonus + ")";
        }
        screen.func_73731_b(fr, hpText, leftCol, y, 0xFFFFAA66);
        y += 10;
        // This bar fills by the current bonus against the cap, not by progress inside a milestone.
        // For example, +6 with a cap of 20 shows 6 of 20. It is drawn only when a cap is set.
        if (AchievementConfigClient.maxHealthBonusMax > 0) {
            MobProgressGuiUtils.drawProgressBar(screen, leftCol, y, leftWidth - 12, 5, currentHp, AchievementConfigClient.maxHealthBonusMax, 0x80202030, 0xFFFFAA66);
            y += 8;
        }
        // The tooltip lists the per-kill health amounts for stage 4 and for stage 5 and above,
        // instead of a progress line.
        MobProgressGuiUtils.addHover(hoverRegions, leftCol, hpBonY, leftWidth - 12, (y - hpBonY), UI_SCALE,
                "\u00a76Max Health Bonus",
                "\u00a77Current: \u00a76+" + currentHp + "  \u00a77Cap: \u00a76+" + AchievementConfigClient.maxHealthBonusMax,
                "\u00a77Source: \u00a7dFire/Ice/Lightning Dragon kills",
                "\u00a77Stage 4: \u00a76+" + AchievementConfigClient.dragonStage4HealthBonus + " HP\u00a77 per kill",
                "\u00a77Stage 5+: \u00a76+" + AchievementConfigClient.dragonStage5HealthBonus + " HP\u00a77 per kill");

        // Killstreak status indicator
        if (AchievementConfigClient.enableKillstreakDamageBonus
                && AchievementConfigClient.killstreakDamageBonusThreshold > 0
                && data.getCurrentKillStreak() > AchievementConfigClient.killstreakDamageBonusThreshold) {
            // Shown only when the feature is enabled, its configured threshold is above zero and
            // the current streak is strictly greater. Unlike the streak colour above, there is no
            // fallback to 10 here. It is drawn at the final y and nothing follows it, so y is not
            // advanced.
            screen.func_73731_b(fr, "\u2605 Streak active! +" + AchievementConfigClient.killstreakDamageBonusPercent + "% DMG", leftCol, y, 0xFFFFD700);
        }
    }
}
