/*
 * Draws a three-page progress panel for the player's achievement data and handles the keyboard,
 * wheel and click input that changes it. Each frame, func_73863_a draws under a UI_SCALE
 * transform. backgroundView draws the shared frame, header and column blocks and returns the
 * column geometry, which one of the three page classes then fills. Drawing and input share state:
 * hit boxes and region lists are rebuilt while drawing and read by func_73864_a on the next click,
 * and the scroll offsets and currentPage set by input decide what the next frame draws.
 */
package com.user.rlcraftmod.client;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.client.progressgui.MobProgressGuiPage1;
import com.user.rlcraftmod.client.progressgui.MobProgressGuiPage2;
import com.user.rlcraftmod.client.progressgui.MobProgressGuiPage3;
import com.user.rlcraftmod.client.progressgui.MobProgressGuiUtils;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.ToggleSkillPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Hit boxes for the page and badge toggles are stored already multiplied by UI_SCALE, so click
 * handlers compare them directly against unscaled mouse coordinates.
 */
public class GuiMobProgressScreen extends GuiScreen {
    private final MobProgressData data;
    private final IPlayerAchievementData achievementData;
    private int killScrollOffset = 0;
    private int achievementScrollOffset = 0;
    private boolean championTierListExpanded = false;
    private int championToggleX = 0;
    private int championToggleY = 0;
    private int championToggleWidth = 0;
    private int championToggleHeight = 0;
    private int pageToggleX = 0;
    private int pageToggleY = 0;
    private int pageToggleWidth = 0;
    private int pageToggleHeight = 0;
    private int badgeToggleX = 0;
    private int badgeToggleY = 0;
    private int badgeToggleWidth = 0;
    private int badgeToggleHeight = 0;
    /**
     * Index of the visible page, 0 to PAGE_COUNT - 1; the click handler advances it modulo
     * PAGE_COUNT.
     */
    private int currentPage = 0;
    private static final int MAX_VISIBLE_KILL_LINES = 10;
    private static final int PAGE_COUNT = 3;
    private static final float UI_SCALE = 0.82f;
    private static final String[] CHAMPION_TIER_NAMES = {"Minor", "Elite", "Superior", "Master", "Grandmaster", "Dread"};
    /**
     * The render pass clears hoverRegions and badgeToggleRegions before a page draw receives them,
     * so hit tests only see regions from the latest frame.
     */
    private final List<MobProgressGuiUtils.HoverRegion> hoverRegions = new ArrayList<>();
    private final List<MobProgressGuiPage3.SkillToggleRegion> skillToggleRegions = new ArrayList<>();
    private final List<MobProgressGuiUtils.BadgeToggleRegion> badgeToggleRegions = new ArrayList<>();

    public GuiMobProgressScreen(MobProgressData data, IPlayerAchievementData achievementData) {
        this.data = data;
        this.achievementData = achievementData;
    }

    /**
     * Works in the scaled coordinate space, so the panel size passed in is already divided by
     * UI_SCALE. It records the page and badge hit boxes as a side effect, which means clicks only
     * line up with what was last drawn.
     */
    private int[] backgroundView(int x, int y, int panelWidth, int panelHeight) {
        // Field width divided by UI_SCALE gives the scaled width used to centre the titles; for
        // example 820 / 0.82 = 1000, so titles centre at 500.
        int scaledW = (int)(this.field_146294_l / UI_SCALE);
        func_73734_a(x, y, x + panelWidth, y + panelHeight, 0xEE08101C);
        func_73734_a(x, y, x + panelWidth, y + 2, 0xFF6030B0);
        func_73734_a(x, y + panelHeight - 2, x + panelWidth, y + panelHeight, 0xFF6030B0);
        func_73734_a(x, y + 2, x + 2, y + panelHeight - 2, 0xFF6030B0);
        func_73734_a(x + panelWidth - 2, y + 2, x + panelWidth, y + panelHeight - 2, 0xFF6030B0);
        func_73734_a(x + 2, y + 2, x + panelWidth - 2, y + 3, 0xFF9060D0);
        func_73734_a(x + 2, y + panelHeight - 3, x + panelWidth - 2, y + panelHeight - 2, 0xFF9060D0);
        func_73734_a(x + 2, y + 3, x + 3, y + panelHeight - 3, 0xFF9060D0);
        func_73734_a(x + panelWidth - 3, y + 3, x + panelWidth - 2, y + panelHeight - 3, 0xFF9060D0);
        // The header band ends at y + 48, just above contentTop at y + 50, where the columns
        // start.
        func_73734_a(x + 3, y + 3, x + panelWidth - 3, y + 48, 0xCC150830);
        func_73734_a(x + 3, y + 47, x + panelWidth - 3, y + 48, 0xFF8050CC);
        func_73734_a(x + 2, y + 2, x + 7, y + 7, 0xFFFFD700);
        func_73734_a(x + panelWidth - 7, y + 2, x + panelWidth - 2, y + 7, 0xFFFFD700);
        func_73734_a(x + 2, y + panelHeight - 7, x + 7, y + panelHeight - 2, 0xFFFFD700);
        func_73734_a(x + panelWidth - 7, y + panelHeight - 7, x + panelWidth - 2, y + panelHeight - 2, 0xFFFFD700);

        int titleY = y + 12;
        this.func_73732_a(this.field_146289_q, "★ SURVIVAL INSTINCT ★", scaledW / 2, titleY, 0xFFFFD700);
        titleY += 16;
        this.func_73732_a(this.field_146289_q, "Current Bonuses  ◆  Active Achievements  ◆  Most Killed Mobs", scaledW / 2, titleY, 0xFFB08AF0);

        int contentTop = y + 50;
        int sectionPadding = 12;
        int innerWidth = panelWidth - sectionPadding * 2;
        // Left and right columns each get 28% of the inner width, and the centre takes the rest
        // minus two 8-unit gaps. With panelWidth 920: innerWidth 896, left and right 250 (integer
        // division drops .88), centre 896 - 500 - 16 = 380, centerCol = leftCol + 258, rightCol =
        // centerCol + 388.
        int leftWidth = innerWidth * 28 / 100;
        int rightWidth = innerWidth * 28 / 100;
        int centerWidth = innerWidth - leftWidth - rightWidth - 16;
        int leftCol = x + sectionPadding;
        int centerCol = leftCol + leftWidth + 8;
        int rightCol = centerCol + centerWidth + 8;
        // Height left below the header after the bottom padding; with panelHeight 520 this is 520
        // - 50 - 12 = 458.
        int sectionHeight = panelHeight - (contentTop - y) - sectionPadding;

        // The third page (index 2) gets one block spanning all three columns instead of three
        // separate blocks, matching Page3's full-width layout.
        if (currentPage == 2) {
            func_73734_a(leftCol - 4, contentTop - 4, rightCol + rightWidth + 8, contentTop + sectionHeight, 0xAA0A1828);
            func_73734_a(leftCol - 4, contentTop - 4, rightCol + rightWidth + 8, contentTop - 2, 0xFF5030A0);
        } else {
            func_73734_a(leftCol - 4, contentTop - 4, leftCol + leftWidth + 8, contentTop + sectionHeight, 0xAA0A1828);
            func_73734_a(leftCol - 4, contentTop - 4, leftCol + leftWidth + 8, contentTop - 2, 0xFF5030A0);
            func_73734_a(centerCol - 4, contentTop - 4, centerCol + centerWidth + 8, contentTop + sectionHeight, 0xAA0A1828);
            func_73734_a(centerCol - 4, contentTop - 4, centerCol + centerWidth + 8, contentTop - 2, 0xFF5030A0);
            func_73734_a(rightCol - 4, contentTop - 4, rightCol + rightWidth + 8, contentTop + sectionHeight, 0xAA0A1828);
            func_73734_a(rightCol - 4, contentTop - 4, rightCol + rightWidth + 8, contentTop - 2, 0xFF5030A0);
            func_73734_a(centerCol - 6, contentTop - 2, centerCol - 5, contentTop + sectionHeight - 2, 0x505070C0);
            func_73734_a(rightCol - 6, contentTop - 2, rightCol - 5, contentTop + sectionHeight - 2, 0x505070C0);
        }

        int pageIndicatorY = y + 30;
        String pageText = "Page " + (currentPage + 1) + " / " + PAGE_COUNT + "  [Click to switch]";
        // The text is drawn at unscaled position x + sectionPadding, so the hit box is scaled down
        // to match mouse space. The width adds 4 units of slack after scaling, while the height is
        // a fixed 9 and is not scaled.
        this.pageToggleX = (int)((x + sectionPadding) * UI_SCALE);
        this.pageToggleY = (int)(pageIndicatorY * UI_SCALE);
        this.pageToggleWidth = (int)(this.field_146289_q.func_78256_a(pageText) * UI_SCALE) + 4;
        this.pageToggleHeight = 9;
        this.func_73731_b(this.field_146289_q, pageText, x + sectionPadding, pageIndicatorY, 0xFF88EEFF);

        // Badge toggle button (top-right corner)
        String badgeText = "Badge: " + (HudConfig.showFloatingBadge ? "ON" : "OFF");
        int badgeBtnColor = HudConfig.showFloatingBadge ? 0xFF22BB44 : 0xFF993333;
        // Right-aligns the button against the panel's inner padding by subtracting the text width
        // plus the 6-unit margin that badgeBtnW also adds.
        int badgeBtnX = x + panelWidth - sectionPadding - this.field_146289_q.func_78256_a(badgeText) - 6;
        int badgeBtnY = y + 27;
        int badgeBtnW = this.field_146289_q.func_78256_a(badgeText) + 6;
        int badgeBtnH = 14;
        func_73734_a(badgeBtnX - 1, badgeBtnY - 1, badgeBtnX + badgeBtnW + 1, badgeBtnY + badgeBtnH + 1, 0xFF303060);
        func_73734_a(badgeBtnX, badgeBtnY, badgeBtnX + badgeBtnW, badgeBtnY + badgeBtnH, badgeBtnColor);
        this.func_73732_a(this.field_146289_q, badgeText, badgeBtnX + badgeBtnW / 2, badgeBtnY + 3, 0xFFFFFFFF);
        // Unlike the page toggle, all four badge values are scaled, including the height, so 14
        // becomes 11.
        this.badgeToggleX = (int)(badgeBtnX * UI_SCALE);
        this.badgeToggleY = (int)(badgeBtnY * UI_SCALE);
        this.badgeToggleWidth = (int)(badgeBtnW * UI_SCALE);
        this.badgeToggleHeight = (int)(badgeBtnH * UI_SCALE);

        // Callers unpack this array by index, so the order contentTop, sectionPadding, leftCol,
        // centerCol, rightCol, leftWidth, centerWidth, rightWidth must stay in step with
        // func_73863_a.
        return new int[] {contentTop, sectionPadding, leftCol, centerCol, rightCol, leftWidth, centerWidth, rightWidth};
    }


    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        hoverRegions.clear();
        badgeToggleRegions.clear();

        // This call and func_179121_F after the page draw bracket every panel draw, so all of it
        // shares the UI_SCALE factor and the tooltip pass that follows is drawn outside it.
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(UI_SCALE, UI_SCALE, 1.0f);

        int scaledWidth = (int)(this.field_146294_l / UI_SCALE);
        int scaledHeight = (int)(this.field_146295_m / UI_SCALE);
        // The panel is capped at 920 by 520 scaled units and keeps at least 24 and 32 units of
        // margin per side. For a scaled width of 1000 the width is 920 and x = 40.
        int panelWidth = Math.min(scaledWidth - 48, 920);
        int panelHeight = Math.min(scaledHeight - 64, 520);
        int x = (scaledWidth - panelWidth) / 2;
        int y = (scaledHeight - panelHeight) / 2;

        int[] layout = backgroundView(x, y, panelWidth, panelHeight);
        int contentTop = layout[0];
        int sectionPadding = layout[1];
        int leftCol = layout[2];
        int centerCol = layout[3];
        int rightCol = layout[4];
        int leftWidth = layout[5];
        int centerWidth = layout[6];
        int rightWidth = layout[7];

        // Prefers the live data looked up from the player each frame, falling back to the instance
        // passed to the constructor when there is no player or the lookup returns null.
        IPlayerAchievementData currentAchievementData = this.field_146297_k.field_71439_g != null
            ? PlayerStatsUtils.getAchievementData(this.field_146297_k.field_71439_g)
            : null;
        if (currentAchievementData == null) {
            currentAchievementData = this.achievementData;
        }

        // Each page gets a different slice of the layout. Page 3 uses the full panel span (x,
        // panelWidth) and its bottom edge y + panelHeight rather than the three column positions.
        if (currentPage == 0) {
            MobProgressGuiPage1.draw(this, this.field_146289_q, currentAchievementData, contentTop, leftCol, centerCol, rightCol,
                leftWidth, centerWidth, rightWidth, hoverRegions, badgeToggleRegions, UI_SCALE, achievementScrollOffset, panelHeight, y);
        } else if (currentPage == 1) {
            // Kill tracking page
            MobProgressGuiPage2.draw(this, this.field_146289_q, currentAchievementData, 
                contentTop, y, panelHeight,
                leftCol, centerCol, rightCol,
                leftWidth, centerWidth, rightWidth,
                killScrollOffset, UI_SCALE);
        } else {
            MobProgressGuiPage3.draw(this, this.field_146289_q, contentTop, x, panelWidth, sectionPadding, y + panelHeight, currentAchievementData, skillToggleRegions, UI_SCALE);
        }

        GlStateManager.func_179121_F();

        // Draw hover tooltips in unscaled coordinates
        for (MobProgressGuiUtils.HoverRegion hr : hoverRegions) {
            // Only the first matching region shows a tooltip, so when regions overlap the one
            // added earliest wins.
            if (hr.contains(mouseX, mouseY)) {
                this.drawHoveringText(hr.tooltip, mouseX, mouseY, this.field_146289_q);
                break;
            }
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Returning here skips the superclass key handling for the closing keys.
        if (keyCode == Keyboard.KEY_ESCAPE || keyCode == this.field_146297_k.field_71474_y.field_151445_Q.func_151463_i()) {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        // The arrow keys scroll the kill list on any page, unlike the wheel, which checks the page
        // first. Offsets are clamped to 0 to size - MAX_VISIBLE_KILL_LINES; with 14 kills the
        // largest offset is 4.
        if (keyCode == Keyboard.KEY_UP) {
            killScrollOffset = Math.max(0, killScrollOffset - 1);
        } else if (keyCode == Keyboard.KEY_DOWN) {
            List<Map.Entry<String, Integer>> allKills = MobProgressGuiUtils.getSortedMobKills(this.resolveCurrentAchievementData());
            int maxOffset = Math.max(0, allKills.size() - MAX_VISIBLE_KILL_LINES);
            killScrollOffset = Math.min(maxOffset, killScrollOffset + 1);
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // A positive wheel value scrolls up (offset decreases) and a negative one scrolls down,
        // one line per event regardless of magnitude.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            if (currentPage == 0) {
                IPlayerAchievementData data = this.resolveCurrentAchievementData();
                // Data is only checked for null here. The scroll range comes from the client
                // milestone config, not from the player's data.
                if (data != null && EventConfigClient.progressionMilestones != null && !EventConfigClient.progressionMilestones.isEmpty()) {
                    int totalAchievements = EventConfigClient.progressionMilestones.size();
                    // Six achievements fit at once, so with 9 milestones the offset tops out at 3.
                    int maxOffset = Math.max(0, totalAchievements - 6);
                    if (wheel > 0) {
                        achievementScrollOffset = Math.max(0, achievementScrollOffset - 1);
                    } else if (wheel < 0) {
                        achievementScrollOffset = Math.min(maxOffset, achievementScrollOffset + 1);
                    }
                }
            } else if (currentPage == 1) {
                List<Map.Entry<String, Integer>> allKills = MobProgressGuiUtils.getSortedMobKills(this.resolveCurrentAchievementData());
                if (!allKills.isEmpty()) {
                    int maxOffset = Math.max(0, allKills.size() - MAX_VISIBLE_KILL_LINES);
                    if (wheel > 0) {
                        killScrollOffset = Math.max(0, killScrollOffset - 1);
                    } else if (wheel < 0) {
                        killScrollOffset = Math.min(maxOffset, killScrollOffset + 1);
                    }
                }
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The superclass handler runs first, then each custom hit box is tested against the raw,
        // unscaled mouse position with inclusive edges.
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Page toggle — check in unscaled coordinates to match rendering
        if (mouseButton == 0 && mouseX >= pageToggleX && mouseX <= pageToggleX + pageToggleWidth
            && mouseY >= pageToggleY && mouseY <= pageToggleY + pageToggleHeight) {
            // Cycles 0 → 1 → 2 → 0. The page toggle is tested first, so it takes priority over any
            // region that overlaps it.
            currentPage = (currentPage + 1) % PAGE_COUNT;
            return;
        }

        // Champion tier toggle
        if (mouseButton == 0 && mouseX >= championToggleX && mouseX <= championToggleX + championToggleWidth
            && mouseY >= championToggleY && mouseY <= championToggleY + championToggleHeight) {
            // This branch does not return, so one click can also reach the checks below it.
            championTierListExpanded = !championTierListExpanded;
        }

        // Badge toggle button
        if (mouseButton == 0 && mouseX >= badgeToggleX && mouseX <= badgeToggleX + badgeToggleWidth
            && mouseY >= badgeToggleY && mouseY <= badgeToggleY + badgeToggleHeight) {
            // The flag is saved right away so the change persists, and the next frame redraws the
            // button label and colour from it.
            HudConfig.showFloatingBadge = !HudConfig.showFloatingBadge;
            HudConfig.save();
            return;
        }

        // Per-badge visibility toggle
        if (mouseButton == 0 && currentPage == 0) {
            for (MobProgressGuiUtils.BadgeToggleRegion region : badgeToggleRegions) {
                if (region.contains(mouseX, mouseY)) {
                    HudConfig.setBadgeVisible(region.milestoneId, !HudConfig.isBadgeVisible(region.milestoneId));
                    HudConfig.save();
                    return;
                }
            }
        }

        // Only abilities already in the unlocked set can be toggled. The local state is flipped
        // first so the next frame shows it, then the new state is sent to the server in a
        // ToggleSkillPacket.
        if (mouseButton == 0 && currentPage == 2) {
            for (MobProgressGuiPage3.SkillToggleRegion region : skillToggleRegions) {
                if (region.contains(mouseX, mouseY)) {
                    IPlayerAchievementData data = this.resolveCurrentAchievementData();
                    if (data != null && data.getUnlockedAbilities().contains(region.abilityId)) {
                        boolean newState = !data.isAbilityEnabled(region.abilityId);
                        data.setAbilityEnabled(region.abilityId, newState);
                        NetworkHandler.NETWORK.sendToServer(
                            new ToggleSkillPacket(region.abilityId, newState)
                        );
                    }
                    // The click is consumed by the first region hit, even when the ability is
                    // locked and nothing changes.
                    return;
                }
            }
        }
    }

    public boolean func_73868_f() {
        return false;
    }

    /**
     * Same fallback as in func_73863_a: live player data if available, otherwise the constructor's
     * instance, which may itself be null.
     */
    private IPlayerAchievementData resolveCurrentAchievementData() {
        if (this.field_146297_k.field_71439_g != null) {
            IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(this.field_146297_k.field_71439_g);
            if (data != null) {
                return data;
            }
        }
        return this.achievementData;
    }
}
