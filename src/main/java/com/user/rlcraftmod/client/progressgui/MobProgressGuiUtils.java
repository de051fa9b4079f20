/*
 * Shared helpers for the progress screen pages: section headers, progress bars, hover and
 * badge-toggle hit regions, mob id formatting, kill sorting, the achievement list and the perk
 * list. The pages pass layout coordinates. The hit-region helpers append to lists the caller owns,
 * storing each rectangle multiplied by UI_SCALE; their contains checks take points in that scaled
 * space. drawAchievementProgress combines the player's IPlayerAchievementData with the milestones
 * and boss ids held in EventConfigClient and with badge visibility from HudConfig.
 */
package com.user.rlcraftmod.client.progressgui;

import com.user.rlcraftmod.ProgressionMilestone;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.EventConfigClient;
import com.user.rlcraftmod.client.HudConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;

public class MobProgressGuiUtils {
    public static final class HoverRegion {
        public final int x1, y1, x2, y2;
        public final List<String> tooltip;
        public HoverRegion(int x1, int y1, int x2, int y2, List<String> tooltip) {
            this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2; this.tooltip = tooltip;
        }
        public boolean contains(int mx, int my) {
            return mx >= x1 && mx <= x2 && my >= y1 && my <= y2;
        }
    }

    /**
     * Click area for a claimed milestone's ON/OFF button, keyed by milestoneId. Bounds are stored
     * already scaled by UI_SCALE and, as with HoverRegion, tested inclusively on all four edges.
     */
    public static final class BadgeToggleRegion {
        public final int x1, y1, x2, y2;
        public final String milestoneId;

        public BadgeToggleRegion(int x1, int y1, int x2, int y2, String milestoneId) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.milestoneId = milestoneId;
        }

        public boolean contains(int mx, int my) {
            return mx >= x1 && mx <= x2 && my >= y1 && my <= y2;
        }
    }
    /**
     * Draws the title with a leading diamond, then two one-pixel strips at rows y+12 and y+13.
     * Their width is the measured title width plus 6, so the underline follows the title's length.
     * Callers advance 18 pixels past this header.
     */
    public static void drawSectionHeader(GuiScreen screen, FontRenderer fr, String title, int x, int y) {
        fr.func_175063_a("\u25c6 " + title, x, y, 0xFFFFD700);
        int underlineWidth = fr.func_78256_a("\u25c6 " + title) + 6;
        Gui.func_73734_a(x, y + 12, x + underlineWidth, y + 13, 0xFF8050CC);
        Gui.func_73734_a(x, y + 13, x + underlineWidth, y + 14, 0x406030A0);
    }

    /**
     * The frame one pixel outside the track and the dark track are drawn before any check, so a
     * bar whose maxValue is zero or less still shows as an empty outline.
     */
    public static void drawProgressBar(GuiScreen screen, int x, int y, int width, int height, int value, int maxValue, int bgColor, int fillColor) {
        Gui.func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0x80FFFFFF);
        Gui.func_73734_a(x, y, x + width, y + height, 0x80060810);
        if (maxValue <= 0) return;
        // Fill is the value's share of width, clamped to 0..width. Width 100, value 30 and
        // maxValue 120 give 25 pixels; a value above the maximum fills the bar, and a negative one
        // leaves it empty.
        int fill = Math.max(0, Math.min(width, (int)(width * ((float)value / maxValue))));
        if (fill > 0) {
            Gui.func_73734_a(x, y, x + fill, y + height, fillColor);
            Gui.func_73734_a(x, y, x + fill, y + 1, 0x40FFFFFF);
        }
    }

    /**
     * Returns the kills counted toward the next repeat of a milestone, always in 0..milestone.
     */
    public static int getKillProgress(int currentKills, int milestone) {
        if (milestone <= 0) {
            return 0;
        }

        int progress = currentKills % milestone;
        // An exact multiple reports a full bar instead of zero. With milestone 100, 250 kills
        // gives 50, 200 gives 100, and 0 kills gives 0.
        if (currentKills > 0 && progress == 0) {
            return milestone;
        }
        return progress;
    }

    /**
     * Copies the tip lines into a new list and stores the rectangle multiplied by UI_SCALE, with
     * truncation. lx 100, ly 40, lw 20 and lh 10 at scale 1.5 give 150,60 to 180,75.
     */
    public static void addHover(List<HoverRegion> hoverRegions, int lx, int ly, int lw, int lh, float UI_SCALE, String... tip) {
        List<String> lines = new ArrayList<String>();
        for (String s : tip) lines.add(s);
        hoverRegions.add(new HoverRegion(
            (int)(lx * UI_SCALE), (int)(ly * UI_SCALE),
            (int)((lx + lw) * UI_SCALE), (int)((ly + lh) * UI_SCALE),
            lines));
    }

    /**
     * Lowercases, drops everything up to the first colon, turns underscores into spaces, and
     * capitalizes only the first letter: "minecraft:zombie_pigman" becomes "Zombie pigman". Null
     * or empty input gives "Unknown".
     */
    public static String prettifyMobId(String rawId) {
        if (rawId == null || rawId.isEmpty()) return "Unknown";
        String normalized = rawId.toLowerCase();
        int colon = normalized.indexOf(':');
        // A colon that is the last character is kept, so "foo:" becomes "Foo:" rather than an
        // empty string.
        if (colon >= 0 && colon < normalized.length() - 1) {
            normalized = normalized.substring(colon + 1);
        }
        normalized = normalized.replace('_', ' ');
        if (normalized.length() > 0) {
            return Character.toUpperCase(normalized.charAt(0)) + normalized.substring(1);
        }
        return normalized;
    }

    /**
     * Returns a new list of the kill map's entries ordered by count, highest first. When there is
     * no data or no kills it returns Collections.emptyList, which cannot be modified.
     */
    public static List<Map.Entry<String, Integer>> getSortedMobKills(IPlayerAchievementData data) {
        if (data == null || data.getKillsByType() == null || data.getKillsByType().isEmpty()) {
            return Collections.emptyList();
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(data.getKillsByType().entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
                // The arguments are swapped to sort in descending order. Collections.sort is
                // stable, so equal counts keep the map's iteration order.
                return Integer.compare(second.getValue().intValue(), first.getValue().intValue());
            }
        });
        return entries;
    }

    /**
     * Walks the configured milestones in order, starting scrollOffset usable entries in. A claimed
     * milestone gets a one-line row with a badge toggle; an unclaimed one gets a block of progress
     * lines. The bottom 105 pixels above maxY are filled with locked bosses. It adds one
     * BadgeToggleRegion per visible claimed row and draws a scrollbar when more than six
     * milestones are configured.
     */
    public static int drawAchievementProgress(GuiScreen screen, FontRenderer fr, int x, int y, int width, IPlayerAchievementData data, List<BadgeToggleRegion> badgeToggleRegions, float UI_SCALE, int scrollOffset, int maxY) {
        if (data == null) {
            screen.func_73731_b(fr, "Loading achievements...", x, y, 0xFFAAAAAA);
            return y + 16;
        }

        if (EventConfigClient.progressionMilestones == null || EventConfigClient.progressionMilestones.isEmpty()) {
            screen.func_73731_b(fr, "No achievements configured.", x, y, 0xFFAAAAAA);
            return y + 16;
        }

        System.out.println("[drawAchievementProgress] x=" + x + ", y=" + y + ", width=" + width + ", maxY=" + maxY + ", scrollOffset=" + scrollOffset);
        System.out.println("[drawAchievementProgress] Space available: " + (maxY - y) + " pixels");
        if (data.getClaimedMilestones() != null && !data.getClaimedMilestones().isEmpty()) {
            System.out.println("[drawAchievementProgress] Claimed: " + data.getClaimedMilestones().size() + " | Avail: " + EventConfigClient.progressionMilestones.size());
        } else {
            System.out.println("[drawAchievementProgress] No claimed milestones!");
        }

        // At most six entries are visible. An entry may start only while its first line ends above
        // achievementAreaBottom, which reserves bossSectionHeight pixels for the boss list.
        int startY = y;
        int lineHeight = 12;
        int shown = 0;
        int claimedShown = 0;
        int totalShown = 0;
        int maxVisibleItems = 6;
        int bossSectionHeight = 105;
        int achievementAreaBottom = maxY - bossSectionHeight;
        int totalAchievements = EventConfigClient.progressionMilestones.size();
        
        for (int idx = 0; idx < EventConfigClient.progressionMilestones.size(); idx++) {
            ProgressionMilestone milestone = EventConfigClient.progressionMilestones.get(idx);
            if (milestone == null || milestone.id == null) {
                continue;
            }

            // Skipping counts only entries that passed the null check, so scrollOffset indexes
            // usable milestones rather than list positions.
            if (totalShown < scrollOffset) {
                totalShown++;
                continue;
            }

            // Both limits are tested before an entry is drawn. The space test covers only the
            // entry's first 12 pixels.
            if (shown >= maxVisibleItems || y + lineHeight > achievementAreaBottom) {
                break;
            }

            boolean isClaimed = data.getClaimedMilestones() != null && data.getClaimedMilestones().contains(milestone.id);

            if (isClaimed) {
                String claimedTitle = milestone.name != null ? milestone.name : milestone.id;
                System.out.println("[drawAchievementProgress] Drawing claimed: " + milestone.id + " at x=" + x + ", y=" + y + ", width=" + width);
                boolean badgeOn = HudConfig.isBadgeVisible(milestone.id);
                fr.func_175063_a("\u2714 " + claimedTitle, x, y, 0xFF80D060);
                String btnText = badgeOn ? "ON" : "OFF";
                int btnBg = badgeOn ? 0xFF1A5C2A : 0xFF5C1A1A;
                // The button width is measured from "OFF" for both labels, so the button keeps its
                // size when toggled. It ends 15 pixels in from the right edge, clear of the
                // 6-pixel scrollbar at width-8.
                int btnW = fr.func_78256_a("OFF") + 6;
                int btnX = x + width - btnW - 15;
                int btnY = y - 1;
                Gui.func_73734_a(btnX - 1, btnY - 1, btnX + btnW + 1, btnY + 11, 0xFF303060);
                Gui.func_73734_a(btnX, btnY, btnX + btnW, btnY + 10, btnBg);
                screen.func_73732_a(fr, btnText, btnX + btnW / 2, btnY + 1, 0xFFFFFFFF);
                // The click region is scaled by UI_SCALE with truncation, as in addHover. It
                // covers the 10-pixel button face but not its one-pixel border.
                int sx = (int)(btnX * UI_SCALE), sy = (int)(btnY * UI_SCALE);
                badgeToggleRegions.add(new BadgeToggleRegion(sx, sy, sx + (int)(btnW * UI_SCALE), sy + (int)(10 * UI_SCALE), milestone.id));
                claimedShown++;
                y += lineHeight;
                shown++;
                totalShown++;
                continue;
            }

            String title = milestone.name != null ? milestone.name : milestone.id;
            fr.func_175063_a("\u25b6 " + title, x, y, 0xFFFFE080);
            // An unclaimed entry takes 14 pixels for its title, 12 per condition or reward line,
            // and a 6-pixel gap at the end.
            y += 14;

            if (milestone.conditions != null) {
                // Each progress count is capped at its target, so a player who has passed it sees
                // 50/50 rather than 73/50.
                if (milestone.conditions.totalKills > 0) {
                    int progress = Math.min(data.getTotalKills(), milestone.conditions.totalKills);
                    fr.func_175063_a("  Total kills: " + progress + "/" + milestone.conditions.totalKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.parasiteKills > 0) {
                    int progress = Math.min(data.getParasiteKills(), milestone.conditions.parasiteKills);
                    fr.func_175063_a("  Parasite kills: " + progress + "/" + milestone.conditions.parasiteKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.blightKills > 0) {
                    int progress = Math.min(data.getBlightKills(), milestone.conditions.blightKills);
                    fr.func_175063_a("  Blight kills: " + progress + "/" + milestone.conditions.blightKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.infernalKills > 0) {
                    int progress = Math.min(data.getInfernalKills(), milestone.conditions.infernalKills);
                    fr.func_175063_a("  Infernal kills: " + progress + "/" + milestone.conditions.infernalKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.championKills > 0) {
                    int progress = Math.min(data.getChampionKills(), milestone.conditions.championKills);
                    fr.func_175063_a("  Champion kills: " + progress + "/" + milestone.conditions.championKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.dragonKills > 0) {
                    // Dragon progress sums the three dragon counters: 2 fire, 1 ice and 0
                    // lightning against a target of 5 shows 3/5.
                    int totalDragons = data.getFireDragonKills() + data.getIceDragonKills() + data.getLightningDragonKills();
                    int progress = Math.min(totalDragons, milestone.conditions.dragonKills);
                    fr.func_175063_a("  Dragon kills: " + progress + "/" + milestone.conditions.dragonKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.hostileKills > 0) {
                    int progress = Math.min(data.getHostileKills(), milestone.conditions.hostileKills);
                    fr.func_175063_a("  Hostile kills: " + progress + "/" + milestone.conditions.hostileKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
                if (milestone.conditions.bossKills > 0) {
                    // Boss kills are summed from the per-type kill map, looking up each configured
                    // boss id in lowercase. Unlike the other conditions, this total is not capped
                    // at the target.
                    int bossCount = 0;
                    if (EventConfigClient.bossIds != null && data.getKillsByType() != null) {
                        for (String bossId : EventConfigClient.bossIds) {
                            Integer v = data.getKillsByType().get(bossId.toLowerCase());
                            if (v != null) bossCount += v.intValue();
                        }
                    }
                    fr.func_175063_a("  Boss kills: " + bossCount + "/" + milestone.conditions.bossKills, x, y, 0xFFAAAAAA);
                    y += lineHeight;
                }
            }

            if (milestone.rewards != null && milestone.rewards.description != null) {
                fr.func_175063_a("  " + milestone.rewards.description, x, y, 0xFF99DDFF);
                y += lineHeight;
            }

            y += 6;
            shown++;
            totalShown++;
        }

        if (totalAchievements > maxVisibleItems) {
            int scrollbarX = x + width - 8;
            int scrollbarTop = startY + 2;
            int scrollbarHeight = (achievementAreaBottom - startY - 4);
            int maxScroll = Math.max(1, totalAchievements - maxVisibleItems);
            
            Gui.func_73734_a(scrollbarX, scrollbarTop, scrollbarX + 6, scrollbarTop + scrollbarHeight, 0x80000000);
            
            // Thumb height is the visible share of the track, at least 5 pixels, and the thumb's
            // position scales scrollOffset over maxScroll. With 10 milestones and a 191-pixel
            // track, maxScroll is 4 and the thumb is 114 pixels tall. Offset 4 places it 77 pixels
            // down, so it ends at the track bottom.
            int thumbHeight = Math.max(5, (int)((float)(scrollbarHeight * maxVisibleItems) / totalAchievements));
            int thumbY = scrollbarTop + (int)((float)(scrollOffset * (scrollbarHeight - thumbHeight)) / maxScroll);
            
            Gui.func_73734_a(scrollbarX, thumbY, scrollbarX + 6, thumbY + thumbHeight, 0xFF8050CC);
            Gui.func_73734_a(scrollbarX, thumbY, scrollbarX + 5, thumbY + 1, 0xFFA070F0);
        }

        // The boss section starts at a fixed spot two pixels below achievementAreaBottom, not
        // below the last entry drawn.
        int finalBossY = achievementAreaBottom + 2;

        // shown stays zero when no entry was drawn, for example when scrollOffset skips every
        // usable milestone.
        if (shown == 0) {
            String allDoneMsg = claimedShown > 0 ? "All achievements completed!" : "All achievements completed.";
            int allDoneColor = claimedShown > 0 ? 0xFFFFD700 : 0xFFAAAAAA;
            fr.func_175063_a(allDoneMsg, x, finalBossY, allDoneColor);
            finalBossY += 14;
        }

        fr.func_175063_a("\u25c6 Bosses Locked:", x, finalBossY, 0xFFFFD700);
        finalBossY += 14;
        if (!EventConfigClient.bossIds.isEmpty()) {
            int bossShown = 0;
            for (String bossId : EventConfigClient.bossIds) {
                if (bossId == null) continue;
                // A boss counts as unlocked when its id, as written in config, is among the
                // player's unlocked abilities. Up to five locked bosses are listed, stopping early
                // if the next line would pass maxY.
                if (data.getUnlockedAbilities() != null && data.getUnlockedAbilities().contains(bossId)) continue;
                fr.func_175063_a("  " + prettifyMobId(bossId), x, finalBossY, 0xFFCCCCCC);
                finalBossY += lineHeight;
                bossShown++;
                if (bossShown >= 5 || finalBossY + 12 > maxY) break;
            }
            if (bossShown == 0) {
                fr.func_175063_a("  All bosses unlocked.", x, finalBossY, 0xFFAAAAAA);
            }
        } else {
            fr.func_175063_a("  No bosses configured.", x, finalBossY, 0xFFAAAAAA);
        }
        // Returns maxY whatever was drawn, so the result does not mark where the list ended.
        return maxY;
    }

    /**
     * Lists every claimed milestone in config order with its reward description, perks, damage cap
     * and viral resistance. Each item takes a 12-pixel line, milestones are 4 pixels apart, and
     * the method returns the y below the last line.
     */
    public static int drawUnlockedPerks(GuiScreen screen, FontRenderer fr, int x, int y, IPlayerAchievementData data, int panelWidth) {
        if (data == null) {
            screen.func_73731_b(fr, "Loading data...", x, y, 0xFFAAAAAA);
            return y + 14;
        }

        // The width is floored at 80, so a 60-pixel panel still passes 80 along with the
        // description and perk lines.
        int contentWidth = Math.max(80, panelWidth - 12);
        boolean hasEntries = false;

        if (data.getClaimedMilestones() != null && EventConfigClient.progressionMilestones != null && !EventConfigClient.progressionMilestones.isEmpty()) {
            for (ProgressionMilestone milestone : EventConfigClient.progressionMilestones) {
                if (milestone == null || milestone.id == null) {
                    continue;
                }
                if (!data.getClaimedMilestones().contains(milestone.id)) {
                    continue;
                }
                hasEntries = true;
                String title = milestone.name != null ? milestone.name : milestone.id;
                fr.func_175063_a("\u2714 " + title, x, y, 0xFF80D060);
                y += 12;

                if (milestone.rewards != null && milestone.rewards.description != null && !milestone.rewards.description.trim().isEmpty()) {
                    fr.func_175063_a(fr.func_78269_a(milestone.rewards.description, contentWidth), x, y, 0xFF99DDFF);
                    y += 12;
                }
                if (milestone.rewards != null && milestone.rewards.perks != null && !milestone.rewards.perks.isEmpty()) {
                    String perkLine = "Perks: " + String.join(", ", milestone.rewards.perks);
                    fr.func_175063_a(fr.func_78269_a(perkLine, contentWidth), x, y, 0xFFFFE080);
                    y += 12;
                }
                // The damage cap prints with one decimal, so 12.34 shows as 12.3; a cap of zero or
                // less is omitted.
                if (milestone.rewards != null && milestone.rewards.damageCap > 0.0) {
                    fr.func_175063_a(String.format("Damage cap: %.1f", milestone.rewards.damageCap), x, y, 0xFFFFAA88);
                    y += 12;
                }
                if (milestone.rewards != null && milestone.rewards.viralResistance > 0.0) {
                    // viralResistance is a fraction shown as a whole percent: 0.25 prints as 25%.
                    fr.func_175063_a(String.format("Viral resist: %.0f%%", milestone.rewards.viralResistance * 100.0), x, y, 0xFF88CCFF);
                    y += 12;
                }
                y += 4;
            }
        }

        // Reached when data has no claimed set, no milestones are configured, or none of them has
        // been claimed.
        if (!hasEntries) {
            fr.func_175063_a("No milestone perks unlocked.", x, y, 0xFFAAAAAA);
            y += 14;
        }

        return y;
    }
}
